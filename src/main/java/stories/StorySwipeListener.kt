/*
 * Turns drags on the story view into swipe gestures: horizontal or downward movement shifts the
 * WebView by a damped offset, pauses the story and blocks pager input. On release it replays a
 * barely moved touch as a tap, invokes finishActivity for a long enough swipe, or animates the
 * view back and resumes. All gesture progress lives in the shared SwipeState, which ACTION_DOWN
 * resets and later MOVE, UP and CANCEL events read; when its p flag is false nothing is handled.
 */
package stories

import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import com.calbedex.android_sdk.ui.view.StorifymeWebView
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.exp

/**
 * direction 0 handles swipes to the right and any other value swipes to the left; threshold damps
 * horizontal movement and maxDistance vertical movement.
 */
internal class StorySwipeListener(
    val state: SwipeState,
    val direction: Int,
    val threshold: Float,
    val webView: StorifymeWebView,
    val pauseStory: () -> Unit,
    val pagerRef: WeakReference<StoryListener>?,
    val maxDistance: Float,
    val finishActivity: () -> Unit,
    val resumeStory: () -> Unit
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        return if (state.p) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Drag from top is not supported
                    if (event.y < 20f) {
                        state.o = true
                        return true
                    }

                    state.b = event.rawX
                    state.c = event.rawY
                    // A copy is kept because the system may reuse the original event object; the
                    // copy is replayed to the WebView when the release turns out to be a tap.
                    state.a = MotionEvent.obtain(event)
                    state.e = 0f
                    state.g = 0f
                    state.f = 0f
                    state.d = 0f
                    state.h = false
                    state.i = false
                    state.j = false
                    state.k = false
                    state.l = false
                    state.m = false
                    state.n = false
                    false
                }

                MotionEvent.ACTION_MOVE -> {
                    if (state.o) return true

                    // Returns null when the move is not treated as a horizontal swipe
                    val calculateTranslationXWithGrowthFormula: () -> Boolean? = calculateTranslationXWithGrowthFormula@{
                        val oldX = state.e
                        val rawYDirection = abs(event.rawY - state.c)
                        if (direction == 0) {
                            // Swipe to the right
                            val distance = maxOf(event.rawX - state.b, 0f)
                            state.e = distance
                            state.k = distance > oldX

                            // Calculate the translationX
                            val newTranslationX = 0.4f * distance * exp(-1.5f * (distance / threshold))
                            state.d = newTranslationX

                            // The swipe locks horizontal when vertical travel is under 0.7 of
                            // horizontal travel, e.g. 100 px across and 50 px down gives 0.5; once
                            // l is set the check is skipped. With no horizontal travel the ratio
                            // is infinite or NaN and the check fails.
                            if (state.l || rawYDirection / state.e < 0.7) {
                                state.l = true
                                webView.translationX = newTranslationX
                                // h guards the pause so the story is paused and pager input
                                // disabled only once per gesture.
                                if (!state.h && state.d > 0) {
                                    state.h = true
                                    pauseStory()
                                    pagerRef?.get()?.disableUserInput()
                                }
                                return@calculateTranslationXWithGrowthFormula state.d > 0
                            }
                        } else if (pagerRef?.get()?.canSwipe(direction) == true) {
                            // Swipe to the left
                            val distance = maxOf(state.b - event.rawX, 0f)
                            state.e = distance
                            state.m = distance > oldX

                            // Calculate the translationX
                            val newTranslationX = 0.4f * distance * exp(-1.5f * (distance / threshold))
                            state.d = newTranslationX

                            if (state.n || rawYDirection / state.e < 0.7) {
                                state.n = true
                                webView.translationX = -newTranslationX
                                if (!state.h && state.d > 0) {
                                    state.h = true
                                    pauseStory()
                                    pagerRef?.get()?.disableUserInput()
                                }
                                return@calculateTranslationXWithGrowthFormula state.d > 0
                            }
                        }

                        null
                    }

                    // Returns null when the move is not treated as a vertical swipe
                    val calculateTranslationYWithGrowthFormula: () -> Boolean? = calculateTranslationYWithGrowthFormula@{
                        val oldY = state.g
                        val distance = maxOf(event.rawY - state.c, 0f)
                        state.g = distance
                        // i records whether the latest move went further down than the one before;
                        // the release test needs it.
                        state.i = distance > oldY

                        // Calculate the translationY
                        state.f =
                            0.4f * distance * exp(-1.5f * (distance / maxDistance))

                        val rawYDirection = abs(event.rawX - state.b) / state.g
                        // Once vertical swiping has started, keep following it
                        if (state.j || rawYDirection < 0.7) {
                            state.j = true
                            webView.translationY = state.f
                            if (!state.h && state.f > 0) {
                                state.h = true
                                pauseStory()
                                pagerRef?.get()?.disableUserInput()
                            }
                            return@calculateTranslationYWithGrowthFormula state.f > 0
                        }

                        null
                    }

                    // Horizontal handling runs first unless a vertical swipe is locked, and
                    // vertical handling is tried only when l is not set; a move claimed by neither
                    // goes to the pager and is not consumed.
                    val translatedX = if (!state.j) calculateTranslationXWithGrowthFormula() else null
                    if (translatedX != null) return translatedX
                    if (!state.l) {
                        val translatedY = calculateTranslationYWithGrowthFormula()
                        if (translatedY != null) return translatedY
                    }

                    pagerRef?.get()?.dispatchTouch(event)
                    false
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE ->

                    run actionUp@{
                        // drag from top is not supported
                        if (state.o) {
                            state.o = false
                            return@actionUp true
                        }

                        // Pager input is re-enabled on every release that was not a top-edge drag,
                        // whether or not it had been disabled.
                        pagerRef?.get()?.enableUserInput()

                        // A swipe that barely moved is passed on to the WebView as a tap
                        if (!state.l && !state.n) {
                            if (state.c == event.rawY || abs(state.g) <= 3f) {
                                webView.translationY = 0f
                                state.a?.let {
                                    webView.onTouchEvent(it)
                                }
                                return@actionUp false
                            }
                        } else if (!state.j && (state.b == event.rawX || abs(state.e) <= 3f)) {
                            webView.translationX = 0f
                            state.a?.let {
                                webView.onTouchEvent(it)
                            }
                            return@actionUp false
                        }

                        // && binds before ||, so this finishes on horizontal travel over 50 px or
                        // downward travel over 400 px, each only if the last move was still going
                        // outward; pulling 120 px right and then back a little leaves k false and
                        // the view springs back instead.
                        if (state.e > 50f && state.k || state.e > 50f && state.m || state.g > 400f && state.i) {
                            finishActivity.invoke()
                            return@actionUp true
                        } else if (state.j) {
                            // A locked vertical swipe animates back from its offset over 75 ms and
                            // hands resumeStory to the ResumeOnAnimationEnd listener.
                            val tranlationAnimator = ObjectAnimator.ofFloat(
                                webView,
                                "translationY",
                                state.f,
                                0f
                            ).apply {
                                duration = 75
                                addListener(ResumeOnAnimationEnd(resumeStory))
                            }
                            tranlationAnimator.start()
                            return@actionUp true
                        } else if (state.l || state.n) {
                            // The animation starts from the signed offset the view actually has,
                            // positive for right swipes and negative for left.
                            val translationSign = if (state.l) 1 else -1
                            ObjectAnimator.ofFloat(
                                webView,
                                "translationX",
                                translationSign * state.d,
                                0f
                            )
                                .apply {
                                    duration = 75
                                    addListener(
                                        ResumeOnAnimationEnd(
                                            resumeStory
                                        )
                                    )
                                }
                                .start()
                            return@actionUp true
                        }

                        return@actionUp true
                    }

                // A cancelled gesture snaps the view back at once and, if this gesture paused the
                // story, re-enables the pager and resumes it.
                MotionEvent.ACTION_CANCEL -> {
                    state.o = false
                    webView.translationY = 0f
                    webView.translationX = 0f
                    if (state.h) {
                        state.h = false
                        pagerRef?.get()?.enableUserInput()
                        resumeStory()
                    }
                    true
                }

                else -> false
            }
        } else {
            // When p is false, down, move, up, cancel and outside are left unconsumed and any
            // other action is consumed.
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> false
                else -> true
            }
        }
    }

}
