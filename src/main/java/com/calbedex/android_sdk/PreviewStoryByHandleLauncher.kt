/*
 * Opens the story slider screen for one handle. launch first records a playback start with
 * StoryPlaybackTracker, then builds an Intent for HandlerActivity that carries the handle and the
 * config's query string, and starts it with a custom enter animation. The constructor is private,
 * so callers reach the class only through INSTANCE.
 */
package com.calbedex.android_sdk

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import com.calbedex.android_sdk.local.CalbedexMeWidgetConfig
import com.calbedex.android_sdk.ui.slider.HandlerActivity

import display.ResumeMode

import stories.StoryPlaybackTracker

import theme.omniful.hachiko.R

@Keep
class PreviewStoryByHandleLauncher private  constructor() {

    companion object {
        /**
         * The lazy delegate's default mode is synchronized, so concurrent first calls still create
         * a single instance.
         */
        val INSTANCE: PreviewStoryByHandleLauncher by lazy { PreviewStoryByHandleLauncher() }
    }

    /**
     * The default flags keep the screen out of the back stack and out of recents.
     */
    fun launch(context: Context, handle: String, config: CalbedexMeWidgetConfig? = null, playbackBehaviour: ResumeMode? = null, flags: Int? = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) {
        // Inform the playback tracker that a story is about to launch
        StoryPlaybackTracker.instance.startStory(0, playbackBehaviour)

        val intent = Intent(context, HandlerActivity::class.java)


        // Only add the flags if they are not null
        flags?.let { intent.addFlags(it) }

        intent.putExtra("handle", handle)
        // When config is null the extra is stored as a null String.
        intent.putExtra("query_params", config?.toQueryString())

        // The bundle tells the system to use present_from_center for the new screen and
        // R.anim.nothing for the one it covers.
        val options = ActivityOptions.makeCustomAnimation(
            context,
            R.anim.present_from_center,
            R.anim.nothing
        )
        context.startActivity(intent, options.toBundle())
    }
}
