package model

import android.view.View

/**
 * The root view of one window on screen, as found for a capture.
 */
class RootViewInfo(@JvmField val view: View)
