package app.stories2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

/**
 * Once a pressed story item has shrunk, grows it back to full size in the other half of the
 * press [duration].
 */
class ScaleBackListener(private val view: View, private val duration: Long) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1f)
        ).apply {
            this.duration = this@ScaleBackListener.duration / 2
            start()
        }
    }
}
