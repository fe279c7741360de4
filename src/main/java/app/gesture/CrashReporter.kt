package app.gesture

import android.app.Application

/**
 * The parts of the session of [application] that a crash report is made from.
 */
class CrashReporter(
    @JvmField val contextProvider: ContextProvider,
    @JvmField val application: Application,
    @JvmField val sessionHolder: UxConfig,
    @JvmField val eventSender: StoryViewHelper,
    @JvmField val appState: FragmentHelper,
    @JvmField val pipeline: FragmentTracker,
    @JvmField val sessionClock: EnvironmentProvider
)
