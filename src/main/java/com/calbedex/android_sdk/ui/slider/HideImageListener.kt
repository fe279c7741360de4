/*
 * Removes the activity's image view from layout once its fade animation ends.
 */
package com.calbedex.android_sdk.ui.slider

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class HideImageListener(private val activity: HandlerActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.imageView.visibility = View.GONE
    }
}
