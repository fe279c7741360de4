package app.util

import android.content.Context
import app.context.ActivityUtils
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Turns the timestamps the review services and the store send into the day shown on screen, such
 * as "05 Mar 2024".
 */
object DateFormatter {

    private const val DISPLAY_PATTERN = "dd MMM yyyy"

    /**
     * Reads [date] with [pattern], taking it as UTC unless the pattern carries a zone, and writes the
     * day in the app's language. Throws ParseException when [date] does not match [pattern].
     */
    fun format(context: Context, date: String, pattern: String): String {
        val parser = SimpleDateFormat(pattern, Locale.ENGLISH)
        parser.timeZone = TimeZone.getTimeZone("UTC")
        val locale = Locale.forLanguageTag(ActivityUtils.getLanguage(context))
        return SimpleDateFormat(DISPLAY_PATTERN, locale).format(parser.parse(date)!!)
    }

    fun formatDate(context: Context, date: String, pattern: String): String = format(context, date, pattern)

    /**
     * The day of an ISO 8601 timestamp such as "2024-03-05T10:15:30.000+03:00", in the device's
     * language.
     */
    fun format(date: String): String =
        SimpleDateFormat(DISPLAY_PATTERN, Locale.getDefault()).format(DateTime.parse(date).toDate())
}

/** The order screens format the day an order was placed through this. */
fun formatDate(date: String): String = DateFormatter.format(date)
