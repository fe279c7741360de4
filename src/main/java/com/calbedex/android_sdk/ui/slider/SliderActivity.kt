package com.calbedex.android_sdk.ui.slider

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.gesture.GestureOverlayView
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.accessibility.AccessibilityManager
import androidx.core.app.ActivityCompat
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.language2.LocaleActivity
import com.calbedex.android_sdk.db.relation.CalbedexMeAd
import com.calbedex.android_sdk.local.CalbedexMeWidgetConfig
import com.calbedex.android_sdk.network.model.Story
import com.calbedex.android_sdk.shared.CalbedexMeDynamicData
import display.AdProvider
import display.BrowserMode
import config.SoundState
import com.calbedex.android_sdk.network.model.AdsConfig
import app.widget.entity.PresentationEntity
import app.widget.entity.SeenEntity
import app.widget.entity.StoryEntity
import kotlinx.coroutines.launch
import mapper.StoryEntityMapper
import org.json.JSONObject
import app.widgets.StoryWithSeen
import ads.AppRepository
import config.AppConfig
import stories.JsResultCallback
import slider.SlideListener
import stories.StoriesStore
import stories.StoryAudioState
import stories.StoryBridge
import stories.StoryFragment
import stories.StoryListener
import slider.StoryPageTransformer
import stories.StoryPagerAdapter
import android.view.WindowManager
import app.image.Prefs
import tasks.SessionSliderRunnable
import theme.omniful.hachiko.R
import app.stories.StoryViewTracker
import app.account.AdCreativeType
import app.account.StoryAudioBehaviourAdapter
import app.stories2.LayoutMode
import app.stories2.ScrollToPositionTask
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/**
 * Full-screen slider that shows the stories of a widget in a ViewPager2.
 */
@SuppressLint("ClickableViewAccessibility")
class SliderActivity : LocaleActivity(), StoryListener, AccessibilityManager.AccessibilityStateChangeListener {

    companion object {

        private const val EXPERIENCE_TYPE_NORMAL = 1
        private const val EXPERIENCE_TYPE_SHORTS = 2

        @JvmStatic
        private fun handleGestureEnd(activity: SliderActivity, event: MotionEvent?) {
            // A null event gives a null action, and nothing happens.
            val action = event?.action
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                // The hold state is undone only if onLongPress set it, so a short tap that ends
                // does not notify the listeners.
                if (activity.touchInProgress) {
                    activity.touchInProgress = false
                    activity.viewPager2.isUserInputEnabled = true
                    for (slideListener in activity.slideListeners) {
                        slideListener.onHoldChanged(false)
                    }
                }
            }
        }

        @JvmStatic
        private fun insertAds(
            activity: SliderActivity,
            stories: MutableList<StoryWithSeen>,
            ads: Array<StoryWithSeen>,
            adsMeta: AdsConfig,
        ) {
            for ((i, ad) in ads.withIndex()) {
                /** Every ad goes [AdsConfig.frequency] positions after the previous one, starting at [AdsConfig.startAdsAt]. */
                val index = (i * adsMeta.frequency) + adsMeta.startAdsAt
                /** Stop once the position lies past the end of the list or the ad limit is reached. */
                if (stories.size < index || i >= adsMeta.maxCount) {
                    break
                }
                /** Insert the ad into the position at [index]. */
                stories.add(index, ad)
            }
        }
    }

    /**
     * This is assigned only inside the load coroutine in onCreate.
     */
    private lateinit var storiesRepository: AppRepository

    internal lateinit var viewPager2: ViewPager2
    internal lateinit var sliderAdapter: StoryPagerAdapter
    private lateinit var accessibilityManager: AccessibilityManager
    val slideListeners: ArrayList<SlideListener> = ArrayList()
    private var experienceType = 0
    /**
     * This starts at -1 (NO_POSITION) until the stories are loaded. onPageSelected and the
     * onOpenNextStory/onOpenPrevStory handlers update it afterwards.
     */
    internal val currentPosition = AtomicInteger(RecyclerView.NO_POSITION)
    private var touchInProgress: Boolean = false
    /**
     * This is set while a non-back key is being handled and cleared on its ACTION_UP.
     */
    private var keyEventInProgress: Boolean = false
    private var lastPosition: Int? = null
    private var queryParams: String? = null
    /**
     * This makes onReady notify the listeners only once.
     */
    private var initialized: Boolean = false
    private var markAsSeen = false

    val jsHandler: StoryBridge = SliderJsHandler()
    private val pageChangeListener = PageChangeListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set on the decor view, so the window already shows the color before the slider
        // content is drawn.
        window.decorView.setBackgroundColor(AppConfig.instance.backgroundColor)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slider)

        /**
         * Create and add the AccessibilityManager so we are always aware
         * if the status of talk back changes.
         */
        accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        accessibilityManager.addAccessibilityStateChangeListener(this)

        /**
         * Initialize the slider pager adapter with this activity.
         * Additionally initialize the ViewPager2.
         */
        sliderAdapter = StoryPagerAdapter(this, WeakReference(this))
        this@SliderActivity.viewPager2 = ActivityCompat.requireViewById<ViewPager2>(this, R.id.viewPager).apply {
            // One page is kept on each side of the current one, so the neighbouring story
            // fragments stay created.
            offscreenPageLimit = 1
        }

        /** Setup the custom gestures provided by [GestureOverlayView]. */
        ActivityCompat.requireViewById<GestureOverlayView>(this, R.id.touchOverlay).addOnGestureListener(
            object : GestureOverlayView.OnGestureListener {
                // All four callbacks go through handleGestureEnd, which acts only on ACTION_UP or
                // ACTION_CANCEL. A started or ongoing gesture with another action changes nothing.
                override fun onGesture(overlay: GestureOverlayView?, event: MotionEvent?) =
                    handleGestureEnd(this@SliderActivity, event)

                override fun onGestureCancelled(overlay: GestureOverlayView?, event: MotionEvent?) =
                    handleGestureEnd(this@SliderActivity, event)

                override fun onGestureEnded(overlay: GestureOverlayView?, event: MotionEvent?) =
                    handleGestureEnd(this@SliderActivity, event)

                override fun onGestureStarted(overlay: GestureOverlayView?, event: MotionEvent?) =
                    handleGestureEnd(this@SliderActivity, event)
            },
        )

        viewPager2.registerOnPageChangeCallback(pageChangeListener)
        // The pager's internal RecyclerView is found among its children. If there is none, the
        // setting below is skipped.
        val recyclerViewChild = viewPager2.children.firstOrNull { it is RecyclerView } as? RecyclerView
        /** Disable nested scrolling of the internal [RecyclerView] completely. */
        recyclerViewChild?.isNestedScrollingEnabled = false

        AppConfig.instance
        AppConfig.instance

        /** Load the slider data once the activity is created. */
        lifecycleScope.launch {
            // With State.CREATED the block starts once the activity is created and is cancelled
            // only on destroy, so the loading runs once per activity instance.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                /** Retrieve the the data of this [SliderActivity]. */
                val bundle = intent?.getBundleExtra("data") ?: return@repeatOnLifecycle
                /** Retrieve the start parameters specified by the client app.*/
                markAsSeen = bundle.getBoolean("item_mark_as_seen", false)
                // Missing ids default to 0.
                val widgetId = bundle.getLong("widgetId", 0L)
                val storyId = bundle.getLong("id", 0L)
                val safeAreaTopPadding = bundle.getInt("SAFE_AREA_TOP_PADDING", 0)
                val safeAreaBottomPadding = bundle.getInt("SAFE_AREA_BOTTOM_PADDING", 0)
                queryParams = bundle.getString("query_params")
                // Any value other than "SHORTS", including a missing one, gives the normal
                // experience.
                experienceType = when (bundle.getString("experience_type")) {
                    "SHORTS" -> EXPERIENCE_TYPE_SHORTS
                    else -> EXPERIENCE_TYPE_NORMAL
                }
                when (experienceType) {
                    EXPERIENCE_TYPE_SHORTS -> {
                        // The shorts experience scrolls vertically and gets no page transformer.
                        viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
                        /** Allow the short experience to go into cutout areas. */
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                        }
                    }
                    else -> {
                        viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
                        viewPager2.canScrollVertically(-1)
                        viewPager2.setPageTransformer(StoryPageTransformer())
                    }
                }
                sliderAdapter.experienceType = experienceType

                val widgetConfig: CalbedexMeWidgetConfig? = bundle.getParcelable("widgetConfig")
                // Elements that are not CalbedexMeDynamicData are dropped, and a missing array
                // gives null.
                val dynamicData = when (val array = bundle.getParcelableArray("DYNAMIC_DATA")) {
                    null -> null
                    else -> array.filterIsInstance<CalbedexMeDynamicData>().toTypedArray()
                }

                sliderAdapter.dynamicData = dynamicData

                /** Retrieve audio settings specified by the client app.*/
                val behaviour = bundle.getString("AUDIO_BEHAVIOUR", "APPLY_CHANGE_FOR_SINGLE_STORY")
                val presentationBehaviour = bundle.getString("URL_PRESENTATION_BEHAVIOUR", "EXTERNAL_BROWSER")
                sliderAdapter.urlPresentationBehaviour = BrowserMode.valueOf(presentationBehaviour)
                val defaultState = bundle.getString("AUDIO_DEFAULT_STATE", "UNMUTED")
                // This flag becomes isPersistentSoundState, which decides whether the volume keys
                // unmute the current story.
                val persistMuteState = bundle.getBoolean("AUDIO_UNMUTE_ON_OUTPUT_VALUE_CHANGE", true)
                sliderAdapter.audioState = StoryAudioState(
                    StoryAudioBehaviourAdapter.valueOf(behaviour),
                    SoundState.valueOf(defaultState),
                    persistMuteState,
                    widgetId,
                )

                /** Initialize the widget repository to load the stories from the database.*/
                storiesRepository = AppRepository(
                    widgetId,
                    widgetConfig,
                    AppConfig.instance.database,
                )

                /** The stories handed over to the slider. */
                val allStories = StoriesStore.stories
                /** Fetch the ad settings of the widget. */
                val meta = storiesRepository.database.getEventDao().getAdsConfig(widgetId)
                if (meta != null) {
                    // The config is stored on the adapter even when ads are disabled.
                    sliderAdapter.adsConfig = meta
                    if (meta.enabled) {
                        if (meta.provider == AdProvider.CUSTOM) {
                            // CUSTOM ads come from "CUSTOM_ADS" and all other types come from
                            // "ads". A missing array leaves the list without ads.
                            bundle.getParcelableArray("CUSTOM_ADS")?.let { customAds ->
                                insertAds(
                                    activity = this@SliderActivity,
                                    stories = allStories,
                                    ads = customAds.map { ad ->
                                        ad as CalbedexMeAd
                                        // The ad fields travel to the story as a JSON string.
                                        // putOpt leaves a key out when its value is null.
                                        StoryWithSeen(
                                            story = StoryEntity(
                                                ad.id,
                                                0L,  // advertisements have no associated widget
                                                "",
                                                emptyList(),
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                JSONObject()
                                                    .put("id", ad.id)
                                                    .put("advertiserName", ad.advertiserName)
                                                    .put("creativeType", AdCreativeType.serializedName(ad.creativeType))
                                                    .putOpt("videoURL", ad.videoURL)
                                                    .putOpt("imageURL", ad.imageURL)
                                                    .putOpt("trackingURL", ad.trackingURL)
                                                    .put("clickURL", ad.clickURL)
                                                    .putOpt("clickThroughCTA", ad.clickThroughCTA)
                                                    .put("fullScreenCTA", ad.fullScreenCTA)
                                                    .putOpt("adDuration", ad.adDuration)
                                                    .toString(),
                                                null,
                                                null,
                                                null,
                                                null,
                                                3,
                                            ),
                                            seenAt = null,
                                            presentationDate = null,
                                        )
                                    }.toTypedArray(),
                                    adsMeta = meta,
                                )
                            }
                        } else {
                            bundle.getParcelableArray("ads")?.let { ads ->
                                insertAds(
                                    activity = this@SliderActivity,
                                    stories = allStories,
                                    ads = ads.map {
                                        // Each ad Story is mapped with the widget id of this
                                        // slider.
                                        val story = StoryEntityMapper("", widgetId).map(it as Story)
                                        StoryWithSeen(story, seenAt = null, presentationDate = null)
                                    }.toTypedArray(),
                                    adsMeta = meta,
                                )
                            }
                        }
                    }
                }
                /** Find the position of the requested story in the list. */
                val position = allStories.indexOfFirst { it.story.id == storyId }

                sliderAdapter.safeAreaTopPadding = safeAreaTopPadding
                sliderAdapter.safeAreaBottomPadding = safeAreaBottomPadding
                // The adapter list is cleared before filling so it holds exactly allStories.
                sliderAdapter.stories.clear()
                if (allStories.isNotEmpty()) {
                    sliderAdapter.stories.addAll(allStories)
                }
                sliderAdapter.initialPosition = position
                sliderAdapter.queryParams = queryParams
                currentPosition.set(position)

                /** Set up the pager once it is laid out. */
                viewPager2.post(SessionSliderRunnable(this@SliderActivity, 1))

                /** Finish activity if there are no stories available to show. */
                if (allStories.isEmpty()) {
                    // This runs after the setup task has been posted, so that task can still run
                    // while the activity finishes.
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        // The callback is removed before the adapter is cleared.
        viewPager2.unregisterOnPageChangeCallback(pageChangeListener)
        viewPager2.adapter = null
        accessibilityManager.removeAccessibilityStateChangeListener(this)
        super.onDestroy()
    }

    /**
     * To prevent repeated key events from causing a problem again,
     * we track if any key event is [KeyEvent.ACTION_DOWN], and ignore
     * any successive ones, until the key is actually [KeyEvent.ACTION_UP]ended.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Every non-back event that arrives while no key is in progress sets the flag, and only
        // the next ACTION_UP clears it. Holding the right arrow therefore calls goNext once,
        // swallows the repeated ACTION_DOWN events, and resets on release. A null event goes
        // straight to super.
        event?.let {
            /**
             * The back key is always passed on.
             */
            if (it.keyCode == KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(it)
            } else {
                if (keyEventInProgress) {
                    if (it.action == KeyEvent.ACTION_UP) {
                        /** Enable again event listening when key was released. */
                        keyEventInProgress = false
                    }
                    /** Do not continue use the event. */
                    return false
                } else {
                    /** Prevent all other events from being used,
                     * until the current event is processed.
                     */
                    keyEventInProgress = true
                    when (it.keyCode) {
                        KeyEvent.KEYCODE_VOLUME_UP,
                        KeyEvent.KEYCODE_VOLUME_DOWN,
                        -> {
                            // Volume keys break out of the when without returning, so they still
                            // reach super.dispatchKeyEvent and the system volume changes as usual.
                            if (sliderAdapter.audioState.persistMute) {
                                /** Unmute the current story when the volume changes. */
                                for (slideListener in slideListeners) {
                                    slideListener.onSoundStateChanged(
                                        SoundState.UNMUTED,
                                        currentPosition.get(),
                                    )
                                }
                            }
                        }
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            goPrevious()
                            return false
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            goNext()
                            return false
                        }
                        KeyEvent.KEYCODE_SPACE,
                        KeyEvent.KEYCODE_ENTER,
                        -> {
                            /** Show/hide the controls like the progress slider and the close button. */
                            for (slideListener in slideListeners) {
                                slideListener.onToggleControls(currentPosition.get())
                            }
                            return false
                        }
                        KeyEvent.KEYCODE_ESCAPE -> {
                            openCurrentStory()
                            return false
                        }
                        KeyEvent.KEYCODE_M -> {
                            /** Retrieve the inverted [SoundState] of the current status
                             * and post it to [slideListeners] so they can update. */
                            val soundState =
                                if (sliderAdapter.audioState.state == SoundState.UNMUTED) {
                                    SoundState.MUTED
                                } else {
                                    SoundState.UNMUTED
                                }
                            for (slideListener in slideListeners) {
                                slideListener.onSoundStateChanged(
                                    soundState,
                                    currentPosition.get(),
                                )
                            }
                            return false
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun goPrevious() {
        /** Launch the transition from one story to another in [SlideListener]. */
        for (slideListener in slideListeners) {
            slideListener.onPreviousRequested(currentPosition.get())
        }
    }

    override fun goNext() {
        /** Launch the transition from one story to another in [SlideListener]. */
        for (slideListener in slideListeners) {
            slideListener.onNextRequested(currentPosition.get())
        }
    }

    override fun openCurrentStory() {
        /** Open the current story in its widget, or just close the slider
         * if there is no current story. */
        when (currentPosition.get()) {
            // Without a current page, the slider only closes.
            RecyclerView.NO_POSITION -> supportFinishAfterTransition()
            else -> when (val item = sliderAdapter.stories.getOrNull(currentPosition.get())) {
                is StoryWithSeen -> item.story.let {
                    openStory(widgetId = it.widgetId, storyId = it.id)
                }
                else -> supportFinishAfterTransition()
            }
        }
    }

    /**
     * The slider finishes first, then every matching widget scrolls to the story. Widgets in the
     * shorts experience with dynamic layout are left out.
     */
    override fun openStory(widgetId: Long, storyId: Long) {
        /** End the current [SliderActivity], then scroll the widget to the story. */
        supportFinishAfterTransition()
        /** Find the widgets with the given id and scroll their list to the story. */
        StoryViewTracker.storyViews.forEach {
            /**
             * Dynamic widgets of the shorts experience are skipped.
             */
            if (!(it.widgetTheme.widget?.experienceType == EXPERIENCE_TYPE_SHORTS &&
                    it.widgetLayout == LayoutMode.DYNAMIC) &&
                it.widgetId == widgetId
            ) {
                val position = it.storiesAdapter.items.indexOfFirst { i -> i.story.id == storyId }
                // A story that is missing from the widget gives -1, which this range check
                // excludes.
                if (position in 0 until it.storiesAdapter.items.size) {
                    /** Mark the required position to jump to once the current
                     *  enqueued layout process has finished. */
                    it.recycler.post(ScrollToPositionTask(it, position))
                }
            }
        }

        val story = sliderAdapter.stories.firstOrNull { it.story.id == storyId }
        if (story != null) {
            AppConfig.instance
        }
    }

    override fun disableUserInput() {
        viewPager2.isUserInputEnabled = false
    }

    override fun enableUserInput() {
        viewPager2.isUserInputEnabled = true
    }

    override fun isLastPage(index: Int): Boolean {
        // With no stories this compares against -1, so no valid index counts as last.
        return index == sliderAdapter.stories.size - 1
    }

    /**
     * Only the last short may be dragged up to close the slider.
     */
    override fun canSwipe(orientation: Int): Boolean =
        orientation != 0 && experienceType == EXPERIENCE_TYPE_SHORTS && isLastPage(currentPosition.get())

    override fun isTalkBackEnabled(): Boolean = accessibilityManager
        .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
        .any { it.id.contains("TalkBack") }

    override fun onAccessibilityStateChanged(enabled: Boolean) {
        // When accessibility is off, the service list is not queried and listeners get false.
        val isTalkBackEnabled = enabled && isTalkBackEnabled()
        for (slideListener in slideListeners) {
            slideListener.onTalkBackChanged(isTalkBackEnabled)
        }
    }

    override fun dispatchTouch(event: MotionEvent) {
        // The touch is handed to the activity's own onTouchEvent.
        onTouchEvent(event)
    }

    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrollStateChanged(state: Int) = with(this@SliderActivity) {
            // The position comes from currentPosition, which onPageSelected updates. lastPosition
            // is null at the first state change, so no storyChanged call happens then.
            val position = currentPosition.get()
            lastPosition?.let { lastPosition ->
                if (lastPosition != position) {
                    // Only the fragment of the page that was left is told that the story changed,
                    // and only when the page actually differs.
                    supportFragmentManager.fragments.forEach {
                        (it as? StoryFragment)?.let { story ->
                            if (story.position == lastPosition) {
                                /** Tell the previously shown story that the story has changed. */
                                story.webView.evaluateJavascript(
                                    "window.storifyme.helpers.storyChanged()",
                                    JsResultCallback(),
                                )
                            }
                        }
                    }
                }
            }
            /** Remember the position for the next state change. */
            this@SliderActivity.lastPosition = position
            for (slideListener in slideListeners) {
                slideListener.onPageScrollStateChanged(state, position)
            }
        }

        override fun onPageSelected(position: Int) = with(this@SliderActivity) {
            /** Keep track of the page that is shown to the user. */
            currentPosition.set(position)
        }
    }

    private inner class SliderJsHandler : StoryBridge() {

        override fun onStoryMuted(json: JSONObject) {
            sliderAdapter.audioState.setState(SoundState.MUTED)
        }

        override fun onStoryUnmuted(json: JSONObject) {
            sliderAdapter.audioState.setState(SoundState.UNMUTED)
        }

        override fun onShareStory(url: String, storyId: Long) {
            /** Start a new activity to share the given [url]. */
            val intent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, url)
            }
            /** Initialize a chooser for other apps to handle this one. */
            val shareIntent = Intent.createChooser(intent, null)
            startActivity(shareIntent)
            // The chooser is started whether or not the story is in this slider.
            if (sliderAdapter.stories.find { it.story.id == storyId } != null) {
                AppConfig.instance
            }
        }

        override fun onStoryClosed(json: JSONObject) {
            AppConfig.instance
            // A completed story moves on as if the next one had been requested.
            onOpenNextStory()
        }

        fun onStoryStarted(json: JSONObject) {
            AppConfig.instance
        }

        override fun onSlideOpen(json: JSONObject) {
            /** Forward the event together with the current position and the story count. */
            for (slideListener in slideListeners) {
                slideListener.onStoryEvent(json, currentPosition.get(), sliderAdapter.stories.size)
            }
        }

        override fun onStorageGet(key: String, storyId: Long) {
            /** Take the value saved inside the storage at [key], and pass it to the script. */
            val value = Prefs.readPref(key)
            supportFragmentManager.fragments.forEach {
                (it as? StoryFragment)?.let { storyFragment ->
                    if (storyFragment.story?.story?.id == storyId) {
                        storyFragment.webView.evaluateJavascript(
                            "window.storifyme.helpers.passStorageValue('{key}', '{value}')"
                                .replace("{key}", escapeJs(key)).
                                replace("{value}", escapeJs(value)),
                            JsResultCallback(),
                        )
                    }
                }
            }
        }

        /** Escapes text for use inside a single-quoted JavaScript string. */
        private fun escapeJs(text: String): String = text
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")

        override fun onStorageSet(key: String, value: String) {
            /** Write the [value] to the storage under the specified [key]. */
            Prefs.writePref(key, value)
        }

        override fun onStorageClear(key: String) {
            /** Erase the specified [key] from the storage. */
            Prefs.instance
            // The key is removed under the "calbedex_me_" prefix.
            AppConfig.instance.sharedPrefs.edit().remove("calbedex_me_$key").apply()
        }

        /**
         * Mark the story as seen, if the client app asked for it.
         */
        override fun onStorySeen(json: JSONObject) {
            // Seen events are stored only when the bundle set item_mark_as_seen.
            if (!markAsSeen) {
                return
            }
            json.toString()
            val storyId = when (json.has("story")) {
                // A missing "story" key stores nothing. A value that is not a number makes getLong
                // throw JSONException.
                true -> json.getLong("story")
                else -> null
            }
            storyId?.let {
                // Launched in lifecycleScope, so the write is cancelled if the activity is
                // destroyed first.
                lifecycleScope.launch {
                    val seen = SeenEntity(it)
                    storiesRepository.database.getStoryDao().insertSeen(seen)
                    StoryViewTracker.markSeen(seen)
                }
            }
        }

        override fun onOpenPrevStory() {
            /** Only forward the event to the [viewPager2], if the current position is higher than zero. */
            if (currentPosition.get() > 0) {
                // currentPosition is decremented before the pager moves, so it already holds the
                // target page. At position 0 a back press is dispatched instead.
                viewPager2.setCurrentItem(currentPosition.decrementAndGet(), true)
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        override fun onStoryStarted(storyId: Long) {
            /** Store a presentation event for the story. */
            lifecycleScope.launch {
                val presentation = PresentationEntity(storyId)
                storiesRepository.database.getStoryDao().insertPresentation(presentation)
                StoryViewTracker.markPresented(presentation)
            }
        }

        fun onOpenStory(json: JSONObject) {
            /** Open the story given by its widget and story id. */
            val widgetId = when (json.has("widget")) {
                // Both "widget" and "story" are required, and the event is ignored if either is
                // missing.
                true -> json.getLong("widget")
                else -> null
            } ?: return
            val id = when (json.has("story")) {
                true -> json.getLong("story")
                else -> null
            } ?: return
            openStory(widgetId = widgetId, storyId = id)
        }

        override fun onStoryLoaded(json: JSONObject) {
            /**
             * Inform the listeners once that the slider is ready.
             */
            if (!initialized) {
                for (slideListener in slideListeners) {
                    slideListener.onSliderReady(currentPosition.get())
                }
            }
            // This is set after the first notification, so later onReady calls reach no listener.
            initialized = true
        }

        override fun onPreventSwipe() {
            /** Hold the current story and block swiping until the touch ends. */
            touchInProgress = true
            // Swiping stays disabled until handleGestureEnd sees the touch end.
            viewPager2.isUserInputEnabled = false
            for (slideListener in slideListeners) {
                slideListener.onHoldChanged(true)
            }
        }

        override fun onOpenNextStory() {
            /** In the shorts experience the event goes to the listeners,
             * otherwise the [viewPager2] moves to the next story.
             */
            if (experienceType == 2) {
                slideListeners.forEach {
                    it.onShortsNext(true)
                }
            } else {
                /** Only forward the event to the [viewPager2], if there are some stories left. */
                if (currentPosition.get() < (viewPager2.adapter?.itemCount ?: 0) - 1) {
                    viewPager2.setCurrentItem(currentPosition.incrementAndGet(), true)
                } else {
                    finishAfterTransition()
                }
            }
        }

    }
}
