/*
 * Runnable that picks its work by kind and casts target and argument to the types that kind
 * expects, so a wrong pairing throws ClassCastException. Kind 0 offers a capture result to the
 * pending waiters. Kind 2 sends one logged event as custom app events. Every other kind, 1
 * included, records a gauge reading.
 */
package tasks

import android.hardware.camera2.TotalCaptureResult
import com.google.firebase.perf.util.Timer
import events.LoggedEvent
import eventupload.EventLogger
import eventupload.EventUploader
import gauges.GaugeCollector
import safety.CrashGuard
import lookup.WishlistLookup

class MultiTaskRunnable(val kind: Int, val target: Any, val argument: Any) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> {
                val dispatcher: ScriptResultHandler.Dispatcher = target as ScriptResultHandler.Dispatcher
                val totalCaptureResult: TotalCaptureResult = argument as TotalCaptureResult
                // Matched waiters are gathered here and removed after the loop, because removing
                // them while iterating could throw ConcurrentModificationException.
                val matched: HashSet<ScriptResultHandler.ResultWaiter> = HashSet()
                for (next: Any? in dispatcher.waiters) {
                    // A waiter returning true is finished and gets dropped; one returning false
                    // stays for later results.
                    if ((next as ScriptResultHandler.ResultWaiter).onResult(totalCaptureResult)) {
                        matched.add(next as ScriptResultHandler.ResultWaiter)
                    }

                }
                if (!matched.isEmpty()) {
                    dispatcher.waiters.removeAll(matched)
                }
            }
            2 -> {
                val applicationId: String = target as String
                val event: LoggedEvent = argument as LoggedEvent
                // Each stage first checks CrashGuard and reports its own failure against its own
                // class: an error while building the list counts against EventLogger, and an error
                // while sending counts against EventUploader.
                if (!CrashGuard.isCrashing(EventLogger::class.java)) {
                    try {
                        val list = WishlistLookup.listOf(event)
                        if (!CrashGuard.isCrashing(EventUploader::class.java)) {
                            try {
                                EventUploader.send(EventUploader.EventType.CUSTOM_APP_EVENTS, applicationId, list)
                            } catch (e: Throwable) {
                                CrashGuard.handle(EventUploader::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handle(EventLogger::class.java, e)
                    }
                }
            }
            else -> {
                val collector: GaugeCollector = target as GaugeCollector
                val timer: Timer = argument as Timer
                val reading = collector.read(timer)
                // A null reading adds nothing to the readings.
                if (reading != null) {
                    collector.readings.add(reading)
                }
            }
        }
    }

}
