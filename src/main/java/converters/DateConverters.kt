package converters

import java.util.Date

/**
 * Room type conversions for dates, stored as milliseconds since the epoch. Null stays null both
 * ways.
 */
object DateConverters {

    @JvmStatic
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @JvmStatic
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
