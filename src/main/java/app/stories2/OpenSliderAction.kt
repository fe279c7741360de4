/*
 * Opens SliderActivity for a tapped story as the widget's (story, index, view) callback. It copies
 * widget id, theme flags, config, story ids and the optional ads, dynamic data and safe-area
 * insets into one Bundle, which it passes as the "data" extra. It then writes the adapter's
 * history items into the shared StoriesStore and starts playback tracking for the widget. Last, it
 * starts the activity with a custom enter animation.
 */
package app.stories2

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.widgets.StoryWithSeen
import com.calbedex.android_sdk.ui.slider.SliderActivity
import experience.ExperienceType
import stories.StoriesStore
import stories.StoryPlaybackTracker
import theme.omniful.hachiko.R

class OpenSliderAction(
        private val widget: StoriesView,
) : (StoryWithSeen, Int, View) -> Unit {

    override fun invoke(story: StoryWithSeen, index: Int, view: View) {
        val data = Bundle()
        data.putLong("widgetId", this.widget.widgetId)
        data.putLong("id", story.story.id)
        data.putInt("index", index)
        data.putLongArray("stories", this.widget.storiesAdapter.storyIds)
        data.putBoolean("item_mark_as_seen", this.widget.widgetTheme.isItemMarkAsSeen)
        data.putString("query_params", this.widget.config?.toQueryString())
        data.putString(
            "URL_PRESENTATION_BEHAVIOUR",
            this.widget.widgetTheme.attributes?.storyRenderer?.name
        )
        data.putString("AUDIO_BEHAVIOUR", null)
        data.putString("AUDIO_DEFAULT_STATE", null)
        val widgetEntity = this.widget.widgetTheme.widget
        val exp = widgetEntity?.experienceType
        // Zero and null both count as no experience type and store a null string; any other code
        // is named through ExperienceType.name.
        val experienceType = if (exp == null || exp == 0) null else ExperienceType.name(exp)
        data.putString("experience_type", experienceType)
        data.putBoolean("AUDIO_UNMUTE_ON_OUTPUT_VALUE_CHANGE", true)
        data.putParcelable("widgetConfig", this.widget.config)
        // DisplayCutout insets exist only from API 28, and both keys are left out when the widget
        // has no cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.widget.displayCutout?.let { cutout ->
                data.putInt("SAFE_AREA_TOP_PADDING", cutout.safeInsetTop)
                data.putInt("SAFE_AREA_BOTTOM_PADDING", cutout.safeInsetBottom)
            }
        }
        this.widget.widgetTheme.attributes?.dynamicData?.let { list ->
            data.putParcelableArray("DYNAMIC_DATA", list.toTypedArray())
        }
        // A copy of the history list is put in shared state before startActivity, so it is in
        // place before the activity starts.
        StoriesStore.stories = this.widget.storiesAdapter.historyItems.toMutableList()
        this.widget.adsResponse?.ads?.let {
            data.putParcelableArray("ads", it.toTypedArray())
        }
        this.widget.customAds?.let {
            data.putParcelableArray("CUSTOM_ADS", it)
        }
        StoryPlaybackTracker.instance.startStory(
            this.widget.widgetId,
            this.widget.widgetTheme.attributes?.storyViewHolder
        )
        val context = this.widget.context
        val intent = Intent(context, SliderActivity::class.java)
        // defaultGravity, when not null, is added to the intent as flags.
        this.widget.defaultGravity?.let { flags ->
            intent.addFlags(flags)
        }
        intent.putExtra("data", data)
        // A missing storyAutoplay counts as true; autoplay off enters with present_from_center,
        // autoplay on enters with delayed, and both exit with nothing.
        val isStoryAutoPlay = this.widget.widgetTheme.attributes?.storyAutoplay ?: true
        val options = if (isStoryAutoPlay.not()) {
            ActivityOptions.makeCustomAnimation(
                this.widget.context,
                R.anim.present_from_center,
                R.anim.nothing
            )
        } else {
            ActivityOptions.makeCustomAnimation(
                this.widget.context,
                R.anim.delayed,
                R.anim.nothing
            )
        }
        this.widget.context.startActivity(intent, options.toBundle())
    }
}
