package app.gesture

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import core.SdkCore
import state.SessionContext

/**
 * Observes the lifecycle of Android Fragments to track screen views.
 */
class FragmentLifecycleTracker(config: UxConfig) : FragmentManager.FragmentLifecycleCallbacks() {

    val config : UxConfigSource = config
    /**
     * Does nothing unless the id store is enabled and trackFragments is on. For a DialogFragment,
     * the current screen is re-pointed to the fragment found by fragmentFinder, or a fallback name
     * is recorded. In every tracked case the current screen is then hidden and its count
     * decremented.
     */
    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        // Lazily create the shared container
        if (DependencyContainer.instance == null) {
            DependencyContainer.instance = DependencyContainer(
                SdkCore.getInstance(),
                SessionContext.getInstance()
            )
        }
        val container: DependencyContainer = DependencyContainer.instance!!
        if (!container.getIdStore().enabled) {
            return
        }

        if ((config as UxConfig).getConfig().trackFragments) {
            if (DependencyContainer.instance == null) {
                DependencyContainer.instance = DependencyContainer(
                    SdkCore.getInstance(),
                    SessionContext.getInstance()
                )
            }
            val pipelineContainer: DependencyContainer = DependencyContainer.instance!!
            val pipeline = pipelineContainer.getEventPipeline()
            val isDialog: Boolean = f is DialogFragment
            val screenState = pipeline.screenState
            if (isDialog) {
                val fragment: Fragment? = pipeline.fragmentFinder.findCurrentFragment(fm)
                if (fragment != null) {
                    val simpleName: String = fragment.javaClass.simpleName
                    screenState.current.name = simpleName
                    screenState.refresh()
                    pipeline.trackScreen(fm, simpleName)
                } else {
                    val recorder = pipeline.screenNameRecorder
                    var name: String? = recorder.lastScreenName
                    val screenNames = screenState.current.screenNames
                    // The first entry of screenNames wins over recorder.lastScreenName. When both
                    // are absent, the empty string is recorded, so record never receives null.
                    val firstName: String? = if (screenNames != null) screenNames.getOrNull(0) else null
                    if (firstName != null) {
                        name = firstName
                    } else if (name == null) {
                        name = ""
                    }
                    recorder.record(name)
                }
            }
            if (f.javaClass.simpleName == "NavHostFragment") {
                return
            }
            val current = screenState.current
            current.visible = false
            // Refresh fires only when the decrement lands exactly on 0.
            if (--current.activeCount == 0) {
                screenState.refresh()
            }
        }
    }

    /**
     * Same gating as onFragmentPaused: the id store must be enabled and trackFragments on.
     */
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        if (DependencyContainer.instance == null) {
            DependencyContainer.instance = DependencyContainer(
                SdkCore.getInstance(),
                SessionContext.getInstance()
            )
        }
        val container: DependencyContainer = DependencyContainer.instance!!
        if (!container.getIdStore().enabled) {
            return
        }

        if ((config as UxConfig).getConfig().trackFragments) {
            if (DependencyContainer.instance == null) {
                DependencyContainer.instance = DependencyContainer(
                    SdkCore.getInstance(),
                    SessionContext.getInstance()
                )
            }
            val pipelineContainer: DependencyContainer = DependencyContainer.instance!!
            val pipeline = pipelineContainer.getEventPipeline()
            // Matched by simple name only, so any class with this name, in any package, is never
            // tracked.
            if (f.javaClass.simpleName != "NavHostFragment") {
                val isDialog: Boolean = f is DialogFragment
                val screenState = pipeline.screenState
                // A DialogFragment first closes the current screen the same way onFragmentPaused does. The state
                // is then overwritten with its own name below.
                if (isDialog) {
                    val current = screenState.current
                    current.visible = false
                    if (--current.activeCount == 0) {
                        screenState.refresh()
                    }
                }
                val simpleName: String = f.javaClass.simpleName
                val state = screenState.current
                state.name = simpleName
                state.visible = true
                // Paired with the decrement in onFragmentPaused. Opening and closing one fragment returns the
                // count to where it started.
                state.activeCount++
                pipeline.trackScreen(fm, f.javaClass.simpleName)
            }
        }
    }
}
