/*
 * Holds four optional integer margins, each defaulting to 0, and reads each one back as a Float,
 * with a null margin giving 0f.
 */
package com.network.core.dto.pages

import android.content.Context
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentMargin(val right: Int? = 0,
val top: Int? = 0,
val left: Int? = 0,
val bottom: Int? = 0) {
  fun getRight(context: Context): Float {
    return right?.toFloat() ?: 0f
  }

  fun getLeft(context: Context): Float {
    return left?.toFloat() ?: 0f
  }

  fun getTop(context: Context): Float {
    return top?.toFloat() ?: 0f
  }

  fun getBottom(context: Context): Float {
    return bottom?.toFloat() ?: 0f
  }
}
