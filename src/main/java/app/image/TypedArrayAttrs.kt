package app.image

import android.content.res.TypedArray

// Attribute readers of the stories widget: each gives null when the attribute is not set or
// cannot be read as the wanted type.

fun TypedArray.getBooleanAttr(index: Int): Boolean? = AttrUtils.getBooleanOrNull(this, index)

fun TypedArray.getColorAttr(index: Int): Int? = AttrUtils.getColorOrNull(this, index)

fun TypedArray.getDimensionAttr(index: Int): Int? = AttrUtils.getDimensionPixelSizeOrNull(this, index)

fun TypedArray.getIntAttr(index: Int): Int? = AttrUtils.getIntOrNull(this, index)

fun TypedArray.getStringAttr(index: Int): String? = AttrUtils.getStringOrNull(this, index)
