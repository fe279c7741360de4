package app.gesture

import android.app.Activity
import android.view.View
import com.uxcam.SdkGlobals
import model.RootViewInfo
import session.SessionStore

/**
 * Finds the root views to capture for an activity: its own window (whole, or its content only),
 * followed by the other windows on screen when those are captured too. [storage] and
 * [sessionStore] hold the session the capture belongs to.
 */
class ViewFinder(@JvmField val storage: Storage, @JvmField val sessionStore: SessionStore) {

    /**
     * [otherWindows] adds the dialogs and popups shown over the activity; [mode] is as in
     * [SdkConfig.viewFinderMode].
     */
    fun findRootViews(activity: Activity, otherWindows: Boolean, mode: Int): List<RootViewInfo> {
        val window = activity.window ?: return emptyList()
        val decor = window.decorView
        val own: View = if (mode == 1) decor.findViewById(android.R.id.content) ?: decor else decor
        val roots = arrayListOf(RootViewInfo(own))
        if (otherWindows) {
            for (view in SdkGlobals.windowSource()) {
                if (view !== decor && view.isShown) {
                    roots.add(RootViewInfo(view))
                }
            }
        }
        return roots
    }
}
