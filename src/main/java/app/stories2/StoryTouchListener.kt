/*
 * Gives press feedback and tap handling for a story tile. Gesture state lives in fields on the
 * shared StoriesAdapter. Down tints the item and records the start point, move flags a drag when
 * the distance jumps, and up counts as a tap only if no drag was flagged. A tap on a story without
 * a deeplink runs DelayedPositionClickJob and plays a short shrink.
 */
package app.stories2

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.widgets.StoryWithSeen
import com.calbedex.android_sdk.ui.view.StoryItem
import config.AppConfig
import kotlinx.coroutines.launch
import runnables.ScaleResetRunnable
import kotlin.math.abs

class StoryTouchListener(
    private val itemView: View,
    val story: StoryWithSeen,
    val holder: StoriesAdapter.StoryViewHolder,
    private val owner: StoriesAdapter
) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (event.action) {
            0 -> { // DOWN

                (itemView as StoryItem).applyOverlayTint()
                // A new gesture resets the drag flag and last distances, so an earlier drag cannot
                // suppress this tap.
                owner.downY = event.rawX
                owner.downX = event.rawY
                owner.hasStories = false
                owner.lastY = 0f
                owner.lastX = 0f
            }
            2 -> { // MOVE
                if (owner.hasStories) return false
                val previousLastY = owner.lastY
                owner.lastY = abs(event.rawX - owner.downY)
                val previousLastX = owner.lastX
                owner.lastX = abs(event.rawY - owner.downX)
                // The test uses the change in distance between two move events, not total travel:
                // for example 10 px then 14 px is a jump of 4 > 3, so the tint clears and the rest
                // of the gesture, including up, is ignored.
                if (abs(owner.lastY - previousLastY) > 3.0f || abs(owner.lastX - previousLastX) > 3.0f) {
                    owner.hasStories = true
                    (itemView as StoryItem).clearOverlayTint()
                }
                return false
            }
            1, 4 -> { // UP or OUTSIDE

                if (owner.hasStories) return false
                val link = story.story.deeplink
                if (!link.isNullOrEmpty() && link != "null") {
                    AppConfig.instance
                } else {
                    val positionClickJob = DelayedPositionClickJob(owner, story, holder, itemView)
                    owner.scope.launch { positionClickJob.invokeSuspend() }
                    // The tile shrinks to 0.95 over 100 ms, half the 200 ms handed to
                    // ScaleBackListener, and ScaleResetRunnable is posted to run 800 ms later.
                    Handler(Looper.getMainLooper()).postDelayed(ScaleResetRunnable(itemView), 800)
                    val duration = 200L
                    val animator = ObjectAnimator.ofPropertyValuesHolder(
                        itemView,
                        PropertyValuesHolder.ofFloat("scaleX", 0.95f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.95f)
                    )
                    animator.duration = duration / 2
                    animator.addListener(ScaleBackListener(itemView, duration))
                    animator.start()
                }
            }
            else -> {
                // Cancel (action 3) and any other action end the gesture as a non-tap and leave
                // the event unconsumed.
                owner.hasStories = true
                (itemView as StoryItem).clearOverlayTint()
                return false
            }
        }
        return true
    }
}
