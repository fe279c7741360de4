package crashhandling

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONArray
import org.json.JSONObject

/**
 * The default handler of uncaught exceptions while crash reporting is on: a crash that comes from
 * the Facebook SDK is saved as a crash report, then the exception goes on to [previous], the
 * handler that was installed before.
 */
class CrashHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, e: Throwable) {
        if (InstrumentUtility.isSDKRelatedException(e)) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashReport).save()
        }
        previous?.uncaughtException(thread, e)
    }

    companion object {
        /**
         * Guards installing the handler.
         */
        @JvmField
        val lock = Any()

        /**
         * The installed handler, or null before the first install.
         */
        @JvmStatic
        var instance: CrashHandler? = null
    }

    /**
     * Sends at most [MAX_REPORTS] of the crash reports saved so far, and deletes them once
     * the server took them.
     */
    object Reporter {
        private const val MAX_REPORTS = 5

        @JvmStatic
        fun flush() {
            if (FacebookSdk.getLimitEventAndDataUsage(FacebookSdk.getApplicationContext())) return
            val reports = InstrumentUtility.listExceptionReportFiles()
                .map { InstrumentData.Builder.load(it) }
                .filter { it.isValid() }
                .sortedWith { a, b -> a.compareTo(b) }
                .take(MAX_REPORTS)
            if (reports.isEmpty()) return
            val payload = JSONArray()
            reports.forEach { payload.put(JSONObject(it.toString())) }
            InstrumentUtility.sendReports("crash_reports", payload, GraphRequest.Callback { response ->
                if (response.error == null && response.jsonObject?.optBoolean("success") == true) {
                    reports.forEach { it.clear() }
                }
            })
        }
    }
}
