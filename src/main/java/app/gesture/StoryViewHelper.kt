package app.gesture

/**
 * The parts of the session that its events are sent with.
 */
class StoryViewHelper(
    @JvmField val contextProvider: ContextProvider,
    @JvmField val appState: FragmentHelper,
    @JvmField val pipeline: FragmentTracker
)
