package stories

import com.calbedex.android_sdk.ui.view.StorifymeWebView
import java.lang.ref.WeakReference

/**
 * Makes a story web view draggable: dragged far enough it dismisses, otherwise it springs back.
 */
class SwipeDismissController {

    /**
     * Orientation 0 drags downwards; any other drags upwards while the host allows it. The drag
     * is damped against [rangeMaxYPath] vertically and [minFlingVelocity] horizontally.
     */
    fun attach(
        webView: StorifymeWebView,
        orientation: Int,
        minFlingVelocity: Float,
        rangeMaxYPath: Int,
        screenshotDismiss: WeakReference<StoryListener?>?,
        onDragStart: () -> Unit,
        onDragCancel: () -> Unit,
        onDragSuccess: () -> Unit
    ) {
        webView.setOnTouchListener(
            StoryDismissTouchListener(
                DismissGestureState(),
                orientation,
                rangeMaxYPath.toFloat(),
                webView,
                onDragStart,
                screenshotDismiss,
                minFlingVelocity,
                onDragSuccess,
                onDragCancel
            )
        )
    }
}
