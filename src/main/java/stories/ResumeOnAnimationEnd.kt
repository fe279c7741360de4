package stories

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Resumes the story once a spring-back animation ends or is cancelled.
 */
class ResumeOnAnimationEnd(private val resumeStory: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        resumeStory()
    }

    override fun onAnimationCancel(animation: Animator) {
        resumeStory()
    }
}
