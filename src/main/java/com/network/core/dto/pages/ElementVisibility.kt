/*
 * Checks whether the current wall-clock time falls inside an optional visibility window; a null
 * window counts as visible.
 */
package com.network.core.dto.pages

import java.util.Calendar

object ElementVisibility {
    // return true the element rendering on the screen
    fun isWithinTimeFrame(
        frame: ElementVisibleTimeFrame?,
    ): Boolean {
        val currentTime = Calendar.getInstance().timeInMillis
        frame ?: return true
        // An absent start means zero and an absent end means unbounded; the start is inclusive and
        // the end exclusive.
        return (frame.startTime?.toLong() ?: 0L) <= currentTime &&
                (frame.endTime?.toLong() ?: Long.MAX_VALUE) > currentTime
    }
}
