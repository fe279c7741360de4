/*
 * Ends a recording session in one of two ways. cancelSession resets the session timer and the
 * holder's fields, then checks the pending flags in order: it finishes the recorder, writes a
 * cancelled-session file into a new directory, or clears a pending gesture reset. stopSession
 * clears the capture-started flag and, only while a gesture recognizer is still set, calls
 * cancelSession through the stopper held by the shared SdkCore instance. Both paths create the
 * SdkCore singleton and its missing members on first use, and they catch exceptions and only print
 * or tag them.
 */
package app.gesture

import android.content.Context
import android.os.Build
import capture.CaptureState
import compat.Api33Compat
import device.DeviceInfo
import flags.SessionFlags
import platform.AppInfo
import runtime.RuntimeState
import storage.StorageDirs
import java.util.UUID

/**
 * The constructor takes only ContextProvider, so the casts back from the interface type
 * cannot fail.
 */
class SessionStopperImpl(stateHolder: ContextProvider, private val recorder: Recorder) :
    SessionStopper {

    private val stateHolder: SessionStateHolder = stateHolder

    fun cancelSession(context: Context) {
        SessionTimer.startTime = 0L
        val gestureMode = GestureState.mode
        val holder = stateHolder as ContextProvider
        holder.sessionActive = false
        DebugLog.tag("UXCamStopperImpl")
        holder.gestureRecognizer = null
        RuntimeState.getInstance().screenTracker.lastIndex = -1
        holder.sessionStatus = 2
        try {
            // The branches exclude each other and are checked in order: finishPending takes
            // priority over cancelPending, which takes priority over pendingReset. This method
            // clears cancelPending and pendingReset but leaves finishPending set.
            if (SessionFlags.finishPending) {
                CaptureState.enabled = false
                AppInfo.context()
                recorder.finish("")
            } else if (SessionFlags.cancelPending) {
                SessionFlags.cancelPending = false
                // Each cancelled session gets its own folder, named by a random UUID under the
                // storage root and ending in a slash.
                val sessionPath = StorageDirs.rootPath(true) + "/" + UUID.randomUUID() + "/"
                if (SdkCore.instance == null) {
                    SdkCore.instance = SdkCore(RuntimeState.getInstance(), DeviceInfo.getInstance())
                }
                val core = SdkCore.instance!!
                // The compat implementation is picked by API level: Api33Compat from 33 upward,
                // LegacyCompat below.
                val compat: PlatformCompat =
                    if (Build.VERSION.SDK_INT >= 33) Api33Compat() else LegacyCompat()
                val compatWrapper = CompatWrapper(compat)
                val writerEnabled = SessionFileWriter.enabled
                if (core.fileCache == null) {
                    core.fileCache = FileCache()
                }
                // Writes a file for the cancelled session under a fresh session directory
                val writer = SessionFileWriter(core.fileCache, compatWrapper)
                writer.fileType = 4
                writer.write("", null, sessionPath)
                EventTracker.track("createdCancelledSessionFile", null)
            } else if (GestureState.pendingReset) {
                GestureState.pendingReset = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    fun stopSession(){
        DebugLog.tag("UXCamStopperImpl")
        val holder = stateHolder as ContextProvider
        holder.captureStarted = false

        // When the recognizer is null, only captureStarted is cleared. cancelSession sets the
        // recognizer to null, so a second stopSession call does not cancel again.
        val gestureRecognizer = holder.gestureRecognizer
        if (gestureRecognizer != null) {
            try {
                if (SdkCore.instance == null) {
                    SdkCore.instance = SdkCore(RuntimeState.getInstance(), DeviceInfo.getInstance())
                }
                val core = SdkCore.instance!!
                if (core.sessionStopper == null) {
                    // The stopper is built from the core's own holder and recorder, so it can be a
                    // different object from this one.
                    core.sessionStopper = SessionStopperImpl(core.stateHolder(), core.recorder())
                }
                val sessionStopper = core.sessionStopper!!
                sessionStopper.cancelSession(AppInfo.context())
                DebugLog.tag("hs")
            } catch (e: Exception) {
                DebugLog.tag("hs")
            }
        }

    }


}
