package com.uxcam

import android.view.View

/**
 * Stands in for UXCam's process-wide globals (UXCam SDK, not available here): only the source of
 * the window root views that the app's session-capture code scans.
 */
object SdkGlobals {

    /**
     * Returns the root view of every window the process has open (activities, dialogs, popups),
     * read from the platform's window registry; an empty list when it cannot be read.
     */
    @JvmField
    val windowSource: () -> List<View> = {
        try {
            val globalClass = Class.forName("android.view.WindowManagerGlobal")
            val global = globalClass.getMethod("getInstance").invoke(null)
            val views = globalClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global)
            (views as? List<*>)?.filterIsInstance<View>().orEmpty()
        } catch (e: ReflectiveOperationException) {
            emptyList()
        }
    }
}
