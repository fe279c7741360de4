package app.gesture

import device.DeviceInfo
import runtime.RuntimeState

/**
 * The session-stopping side of the SDK: the files written for stopped sessions and the stopper,
 * working on the session state and recorder of the shared [DependencyContainer].
 */
class SdkCore(@JvmField val runtimeState: RuntimeState, @JvmField val deviceInfo: DeviceInfo) {
    var fileCache: FileCache? = null
    var sessionStopper: SessionStopperImpl? = null

    fun stateHolder(): ContextProvider = DependencyContainer.getInstance().getContextProvider()

    fun recorder(): Recorder = DependencyContainer.getInstance().getScreenTracker()

    companion object {
        @Volatile
        var instance: SdkCore? = null
    }
}
