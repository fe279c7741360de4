/*
 * Decides whether a view is any tracker's root view or lies in the subtree under one, collecting
 * each subtree depth-first into a fresh list.
 */
package view

import android.view.View
import android.view.ViewGroup
import tracking.Tracker

class ViewCollector {
    var trackers: List<Tracker> = listOf()

    /**
     * Adds each child before its own descendants, giving preorder, and never adds the starting
     * view itself.
     */
    fun collectDescendants(view: View, result: ArrayList<View>) {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                result.add(child)
                collectDescendants(child, result)
            }
        }
    }

    fun isTracked(view: View): Boolean {

        val matchingRoots = ArrayList(trackers.map { it.viewRef?.get() })
        if (matchingRoots.contains(view)) {
            return true
        }

        for (tracker in trackers) {
            val descendants = ArrayList<View>()
            // continue skips trackers whose referenced view has already been cleared.
            collectDescendants(tracker.viewRef.get() ?: continue, descendants)
            if (descendants.contains(view)) return true
        }
        return false


    }

}
