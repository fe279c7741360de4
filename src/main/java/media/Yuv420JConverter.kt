package media

import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/**
 * The system bars of [window]: [delegate] gathers the bar types to bring back and shows them
 * together.
 */
class Yuv420JConverter(window: Window) {
    val delegate = Delegate(WindowInsetsControllerCompat(window, window.decorView))

    class Delegate(private val controller: WindowInsetsControllerCompat) {
        private var pending = 0

        /** Marks the bars of [types] (a WindowInsetsCompat.Type mask) to be shown again. */
        fun restore(types: Int) {
            pending = pending or types
        }

        /** Shows every bar marked since the last commit. */
        fun commit() {
            controller.show(pending)
            pending = 0
        }
    }
}
