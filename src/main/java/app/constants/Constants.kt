/*
 * Holds the zero that ActivityTracker uses as the start value and lower bound of its
 * started-activity count.
 */
package app.constants

object Constants {
    const val DEFAULT_VALUE = 0
}
