package app.gesture

import android.view.MotionEvent
import model.PendingTouch
import touch.PendingTouchStore

/**
 * Sees the touches of the windows the SDK watches: hands each one to the session's gesture
 * recognizer and keeps where each finger went down, for the gesture recognised from it.
 */
class TouchTracker {
    companion object {
        @JvmStatic
        fun track(event: MotionEvent) {
            val container = DependencyContainer.getInstance()
            container.getContextProvider().gestureRecognizer?.onTouchEvent(event)
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                val store = container.touchStore.get()!!.value as PendingTouchStore
                store.touches.add(PendingTouch(event.rawX.toInt(), event.rawY.toInt(), event.downTime))
            }
        }
    }
}
