/*
 * Turns touches on a story web view into dismiss drags: downward when orientation is 0, upward
 * when the listener's canSwipe allows it, or rightward. Offsets and flags live in the shared
 * DismissGestureState between calls. ACTION_DOWN resets that state, and each ACTION_MOVE updates
 * it and shifts the view along a damped curve. ACTION_UP then does one of three things: replays
 * the first touch as a tap, closes, or animates back and resumes the story. The first frame with
 * positive translation calls onDragStart and disables input on the listener; UP and CANCEL
 * re-enable it.
 */
package stories

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.calbedex.android_sdk.ui.view.StorifymeWebView
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.max

 /**
  * dragLimit scales the vertical damping and screenSize the horizontal damping; both are divided
  * into raw-pixel offsets. The listener is held weakly, so every call through it is skipped once
  * the reference is cleared, and upward drags stay off while it is cleared.
  */
 class StoryDismissTouchListener(
    private val state: DismissGestureState,
    private val orientation: Int,
    private val dragLimit: Float,
    private val webView: StorifymeWebView,
    private val onDragStart: () -> Unit,
    private val callbackRef: WeakReference<StoryListener?>?,
    private val screenSize: Float,
    private val closeActivity: () -> Unit,
    private val resumeStory: () -> Unit
) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val nudgeState = state
        val callbackRef = callbackRef
        // While the gesture is disabled, the common actions pass through to the view untouched,
        // and any other action code is consumed.
        if (!nudgeState.enabled) {
            return when (event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_OUTSIDE -> false
                else -> true
            }
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // event.y is relative to the view, so this covers the top 20 px of the view. The
                // flag then makes MOVE and UP consume events until UP or CANCEL clears it.
                if (event.y < 20) {
                    // Touch near the top edge - ignore the entire gesture
                    nudgeState.ignoreGesture = true
                    return true
                }

                // Every per-gesture field is reset here, so nothing from a previous drag carries
                // over. initialMotionEvent is a copy made by obtain, because the framework may
                // reuse the original event after dispatch; UP replays this copy as a tap.
                nudgeState.apply {
                    startX = event.rawX
                    startY = event.rawY
                    initialMotionEvent = MotionEvent.obtain(event)
                    horizontalOffset = 0f
                    verticalOffset = 0f
                    verticalTranslation = 0f
                    horizontalTranslation = 0f
                    pauseSent = false
                    downIncreasing = false
                    verticalDragging = false
                    rightIncreasing = false
                    horizontalDragging = false
                    upIncreasing = false
                    upwardDragging = false

                }
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                if (nudgeState.ignoreGesture) return true

                // Only allow vertical dragging if horizontal dragging hasn't started
                if (!nudgeState.horizontalDragging) {
                    val oldVerticalOffset = nudgeState.verticalOffset
                    val deltaX = abs(event.rawX - nudgeState.startX)

                    // Orientation 0 drags downwards; other values drag upwards when the listener allows it
                    if (orientation == 0) {
                        // Only downward travel counts. Moving above the start point clamps the
                        // offset to 0, so the translation is 0 and the move is not consumed.
                        val newVerticalOffset = max(event.rawY - nudgeState.startY, 0f)
                        nudgeState.verticalOffset = newVerticalOffset
                        nudgeState.downIncreasing = newVerticalOffset > oldVerticalOffset
                        // Damped translation t = 0.4·d·e^(−1.5d/dragLimit). With dragLimit 1000
                        // and d = 200, t ≈ 0.4·200·0.741 ≈ 59 px. The curve peaks at d =
                        // dragLimit/1.5 (about 98 px at d = 667) and shrinks beyond that.
                        nudgeState.verticalTranslation =
                            0.4f * nudgeState.verticalOffset * exp((-1.5f * nudgeState.verticalOffset / dragLimit).toDouble()).toFloat()

                        // A drag becomes vertical when sideways travel is under 0.7 of the
                        // vertical offset; for example, deltaX 30 over offset 100 gives 0.3 and
                        // passes. With offset 0 the ratio is infinite or NaN and the test fails.
                        // Once verticalDragging is set, the test is skipped for the rest of the
                        // gesture.
                        if (nudgeState.verticalDragging || (deltaX / nudgeState.verticalOffset) < 0.7) {
                            nudgeState.verticalDragging = true
                            webView.translationY = nudgeState.verticalTranslation
                            // pauseSent makes onDragStart and disableUserInput fire once per
                            // gesture, on the first frame that actually moves the view.
                            if (!nudgeState.pauseSent && nudgeState.verticalTranslation > 0) {
                                nudgeState.pauseSent = true
                                onDragStart()
                                callbackRef?.get()?.disableUserInput()
                            }
                            // Once vertical, handling of this move ends here; the event is
                            // consumed only while the view is shifted.
                            return nudgeState.verticalTranslation > 0f
                        }
                    } else if (callbackRef?.get()?.canSwipe(orientation) == true) {
                        val newVerticalOffset = max(nudgeState.startY - event.rawY, 0f)
                        nudgeState.verticalOffset = newVerticalOffset
                        nudgeState.upIncreasing = newVerticalOffset > oldVerticalOffset
                        nudgeState.verticalTranslation =
                            0.4f * nudgeState.verticalOffset * exp((-1.5f * nudgeState.verticalOffset / dragLimit).toDouble()).toFloat()

                        if (nudgeState.upwardDragging || (deltaX / nudgeState.verticalOffset) < 0.7) {
                            nudgeState.upwardDragging = true
                            webView.translationY = -nudgeState.verticalTranslation
                            if (!nudgeState.pauseSent && nudgeState.verticalTranslation > 0) {
                                nudgeState.pauseSent = true
                                onDragStart()
                                callbackRef.get()?.disableUserInput()
                            }
                            return nudgeState.verticalTranslation > 0f
                        }
                    }
                }

                // Only allow horizontal dragging if vertical dragging hasn't started
                if (!nudgeState.verticalDragging && !nudgeState.upIncreasing) {
                    // Besides verticalDragging, this gate checks upIncreasing. An upward move that
                    // failed the ratio test therefore still blocks the horizontal branch.
                    val oldHorizontalOffset = nudgeState.horizontalOffset
                    // Only rightward travel counts. The damping matches the vertical case but is
                    // scaled by screenSize.
                    nudgeState.horizontalOffset = max(event.rawX - nudgeState.startX, 0f)
                    nudgeState.rightIncreasing = nudgeState.horizontalOffset > oldHorizontalOffset
                    nudgeState.horizontalTranslation =
                        0.4f * nudgeState.horizontalOffset * exp((-1.5f * nudgeState.horizontalOffset / screenSize).toDouble()).toFloat()

                    val deltaY = abs(event.rawY - nudgeState.startY)
                    // Mirrors the vertical test: vertical travel must stay under 0.7 of the
                    // rightward offset.
                    if (nudgeState.horizontalDragging || (deltaY / nudgeState.horizontalOffset) < 0.7) {
                        nudgeState.horizontalDragging = true
                        webView.translationX = nudgeState.horizontalTranslation
                        if (!nudgeState.pauseSent && nudgeState.horizontalTranslation > 0) {
                            nudgeState.pauseSent = true
                            onDragStart()
                            callbackRef?.get()?.disableUserInput()
                        }
                        return nudgeState.horizontalTranslation > 0f
                    }
                }

                // No drag claimed this move, so it goes to the listener's dispatchTouch and is
                // reported as unconsumed.
                callbackRef?.get()?.dispatchTouch(event)
                return false
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_OUTSIDE -> {
                if (nudgeState.ignoreGesture) {
                    nudgeState.ignoreGesture = false
                    return true
                }

                // Input is re-enabled on every tracked release, even when no drag disabled it.
                callbackRef?.get()?.enableUserInput()

                // Short movements count as taps. With no horizontal drag and at most 3 px of
                // vertical offset, or no vertical movement at all, the view snaps back and the
                // saved ACTION_DOWN is replayed into the web view. The else branch does the same
                // for a tiny horizontal-only drag.
                if (!nudgeState.horizontalDragging) {
                    if (nudgeState.startY == event.rawY || abs(nudgeState.verticalOffset) <= 3f) {
                        webView.translationY = 0f
                        webView.onTouchEvent(nudgeState.initialMotionEvent)
                        return false
                    }
                } else if (!nudgeState.verticalDragging && !nudgeState.upwardDragging &&
                    (nudgeState.startX == event.rawX || abs(nudgeState.horizontalOffset) <= 3f)
                ) {
                    webView.translationX = 0f
                    webView.onTouchEvent(nudgeState.initialMotionEvent)
                    return false
                }

                // Closing needs both distance and direction: more than 50 px to the right with the
                // last move still going right, or more than 500 px of vertical offset with the
                // last move still growing. For example, dragging down to 600 and back to 550
                // leaves downIncreasing false, so the view springs back instead of closing.
                if ((nudgeState.horizontalOffset > 50 && nudgeState.rightIncreasing) ||
                    (nudgeState.verticalOffset > 500 && (nudgeState.upIncreasing || nudgeState.downIncreasing))
                ) {
                    closeActivity()
                    return true
                }

                if (nudgeState.verticalDragging || nudgeState.upwardDragging) {
                    // Springs back over 75 ms from the current translation. resumeStory runs
                    // whether the animation ends or is cancelled.
                    ObjectAnimator.ofFloat(webView, "translationY", webView.translationY, 0f).apply {
                        duration = 75
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                resumeStory()
                            }
                            override fun onAnimationCancel(animation: Animator) {
                                resumeStory()
                            }
                            override fun onAnimationRepeat(animation: Animator) {}
                        })
                        start()
                    }
                } else if (nudgeState.horizontalDragging) {
                    // Starts from the stored horizontalTranslation rather than the view's current
                    // translationX.
                    ObjectAnimator.ofFloat(webView, "translationX", nudgeState.horizontalTranslation, 0f).apply {
                        duration = 75
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                resumeStory()
                            }
                            override fun onAnimationCancel(animation: Animator) {
                                resumeStory()
                            }
                            override fun onAnimationRepeat(animation: Animator) {}
                        })
                        start()
                    }
                }
                // The release is consumed. If a movement passed the tap test but set no drag flag,
                // nothing animates and resumeStory is not called here.
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                // Cancel snaps both translations back at once, with no animation. A started drag
                // re-enables input and resumes the story.
                nudgeState.ignoreGesture = false
                webView.translationY = 0f
                webView.translationX = 0f
                if (nudgeState.pauseSent) {
                    callbackRef?.get()?.enableUserInput()
                    resumeStory()
                }
                return true
            }
            else -> return false
        }
    }
}
