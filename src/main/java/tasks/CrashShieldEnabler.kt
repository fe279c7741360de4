/*
 * Installs crash handling and instrumentation once a feature check reports them enabled. apply
 * turns a list of results into whether any of them is true. onCompleted first installs a
 * CrashHandler under CrashHandler.lock, flushing pending reports if the SDK is initialized. When
 * CrashShield is enabled, it then sends the stored valid instrument reports as one batched Graph
 * request and turns on crash shielding. ThreadCheck is switched on separately, by its own flag.
 */
package tasks

import android.util.Log
import androidx.arch.core.util.Function
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.GraphRequestBatch
import com.facebook.internal.FeatureManager
import com.facebook.internal.Validate
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.internal.instrument.threadcheck.ThreadCheckHandler
import crashhandling.CrashHandler
import crashshield.ReportCallback
import crashshield.ReportFileFilter
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class CrashShieldEnabler: Function<Any, Any>, FeatureManager.Callback {
    override fun apply(obj: Any): Any {
        // True if any element equals true, so [false, true] gives true and an empty list gives
        // false; an argument that is not a List throws ClassCastException.
        return (obj as List<*>).contains(true)
    }

    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            // The lock makes the check and the install one step, so two concurrent callbacks
            // cannot both install a handler.
            synchronized(CrashHandler.lock) {
                if (FacebookSdk.isInitialized()) {
                    CrashHandler.Reporter.flush()
                }
                if (CrashHandler.instance != null) {
                    Log.w("ud.c", "Already enabled!")
                } else {
                    // The new handler receives the current default handler; the null check above
                    // keeps a second call from wrapping an already installed CrashHandler.
                    CrashHandler.instance = CrashHandler(Thread.getDefaultUncaughtExceptionHandler())
                    Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
                }
            }

            if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                ExceptionAnalyzer.enable()
                // The upload is skipped if the SDK is not initialized or event and data usage is
                // limited, but CrashShieldHandler is still enabled below.
                if (FacebookSdk.isInitialized() && !FacebookSdk.getLimitEventAndDataUsage(FacebookSdk.getApplicationContext())) {
                    val listFiles =
                        InstrumentUtility.getInstrumentReportDir()?.listFiles(ReportFileFilter()) ?: arrayOf<File>()
                    val arrayList = ArrayList<GraphRequest>()
                    for (file in listFiles) {
                        val report =
                            InstrumentData.Builder.load(file)
                        // Invalid reports are skipped and not sent.
                        if (report.isValid()) {
                            val json = JSONObject()
                            try {
                                // A JSONException drops only this report, and the loop goes on to
                                // the next file.
                                json.put("crash_shield", report.toString())
                                arrayList.add(
                                    GraphRequest.newPostRequest(
                                        null,
                                        String.format(
                                            "%s/instruments",
                                            FacebookSdk.getApplicationId()
                                        ),
                                        json,
                                        ReportCallback(report)
                                    )
                                )
                            } catch (e: JSONException) {
                            }
                        }
                    }
                    // Only non-empty batches are executed; the Validate call rejects an empty or
                    // null-containing batch.
                    if (!arrayList.isEmpty()) {
                        val batch = GraphRequestBatch(arrayList)
                        Validate.notEmptyAndContainsNoNulls(batch, "requests")
                        GraphRequestAsyncTask(batch).executeOnExecutor(FacebookSdk.getExecutor())
                    }
                }
                CrashShieldHandler.enable()
            }
            if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                ThreadCheckHandler.enable()
            }

        }
    }
}
