package tasks

import android.util.Log
import com.facebook.GraphRequest
import core.BatchTask
import core.DraggableState
import core.RequestBatch
import core.SdkState
import crashhandling.CrashHandler
import crashshield.CrashShield
import crashshield.ReportCallback
import crashshield.ReportFileFilter
import crashshield.ReportFiles
import crashshield.ShieldReport
import guard.CrashGuard
import mapping.Mapper
import org.json.JSONException
import org.json.JSONObject
import support.BatchValidator
import support.DataPolicy
import support.FeatureFlags
import threadcheck.ThreadChecker
import java.io.File

class CrashShieldEnabler: Mapper, FeatureFlags.Callback {
    override fun apply(obj: Any): Any {
        // True only when the list holds the Boolean value true.
        return (obj as List<*>).contains(true)
    }

    /**
     * Does nothing when enabled is false.
     */
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            // The check and the install happen under one lock, so two concurrent calls cannot both
            // install a handler.
            synchronized(CrashHandler.lock) {
                if (SdkState.isInitialized()) {
                    CrashHandler.Reporter.flush()
                }
                if (CrashHandler.instance != null) {
                    Log.w("ud.c", "Already enabled!")
                } else {
                    // The previous default handler is passed to the new one. A repeat call only
                    // logs a warning.
                    CrashHandler.instance = CrashHandler(Thread.getDefaultUncaughtExceptionHandler())
                    Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
                }
            }

            // CrashShield and CrashGuard are both switched on by this flag alone.
            if (FeatureFlags.isEnabled(FeatureFlags.Feature.CrashShield)) {
                CrashShield.enabled = true
                // Stored reports are sent only after the SDK is initialized and when data use is
                // not restricted. The guard is still enabled either way.
                if (SdkState.isInitialized() && !DataPolicy.isRestricted()) {
                    val listFiles =
                        ReportFiles.directory()?.listFiles(ReportFileFilter()) ?: arrayOf<File>()
                    val arrayList = ArrayList<GraphRequest>()
                    for (file in listFiles) {
                        val report =
                            ShieldReport(file)
                        // Invalid reports are skipped without being sent.
                        if (report.isValid()) {
                            val json = JSONObject()
                            try {
                                // If serializing one report fails, only that report is dropped and
                                // the rest are still sent.
                                json.put("crash_shield", report.toString())
                                arrayList.add(
                                    GraphRequest.newPostRequest(
                                        null,
                                        String.format(
                                            "%s/instruments",
                                            DraggableState.applicationId()
                                        ),
                                        json,
                                        ReportCallback(report)
                                    )
                                )
                            } catch (e: JSONException) {
                            }
                        }
                    }
                    // A batch is built only when at least one request was made, so no empty batch
                    // runs.
                    if (!arrayList.isEmpty()) {
                        val batch = RequestBatch(arrayList)
                        // The batch is validated before it runs on the SDK executor.
                        BatchValidator.validate(batch)
                        BatchTask(batch).executeOnExecutor(DraggableState.executor())
                    }
                }
                CrashGuard.enabled = true
            }
            if (FeatureFlags.isEnabled(FeatureFlags.Feature.ThreadCheck)) {
                ThreadChecker.state
            }

        }
    }
}
