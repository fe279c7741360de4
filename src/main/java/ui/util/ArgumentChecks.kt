package ui.util

import android.content.res.TypedArray

/** Requires that the attribute at [index] is defined. */
fun TypedArray.requireAttribute(
    index: Int
) {
    // Throws IllegalArgumentException if the attribute is absent.
    require(hasValue(index)) {
        "Attribute not defined in set."
    }
}


/** Requires that the [argName] is not negative. */
fun requireNonNegative(argName: String, value: Long) {
    // Zero passes. The message names the argument and its value.
    require(value >= 0L) {
        "$argName ($value) must be >= 0"
    }
}
