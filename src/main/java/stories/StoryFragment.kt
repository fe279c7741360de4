/*
 * Shows one story in a web view inside a padded frame and keeps its playback in step with the
 * slider activity. Once its view exists, the page adds itself to the slider's slideListeners, so
 * every slider event reaches every page. A page acts on a positioned event only when the position
 * is its own, and scroll and ready events decide which page is current. Playback runs by
 * evaluating helper scripts in the loaded page. The story starts through the web view client's
 * callback when the page is already current, or later when it becomes current. The view teardown
 * unregisters the page and destroys the web view.
 */
package stories

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.image.AttrUtils
import app.stories2.BlackPosterChromeClient
import app.stories2.StoryWebViewClient
import app.widgets.StoryWithSeen
import com.calbedex.android_sdk.ui.slider.SliderActivity
import com.calbedex.android_sdk.ui.view.StorifymeWebView
import config.AppConfig
import config.SoundState
import display.BrowserMode
import org.json.JSONObject
import slider.SlideListener
import tasks.DispatchRunnable
import theme.omniful.hachiko.R

/**
 * One page of the slider: the story at [position] in a web view. It plays while it is the page
 * shown and pauses otherwise; the page's script talks to the slider through its bridge.
 */
class StoryFragment : Fragment(), SlideListener {

    /**
     * The index of this page in the slider, compared against the position that the slider events
     * carry.
     */
    var position: Int = 0
    var story: StoryWithSeen? = null
    lateinit var webView: StorifymeWebView

    /**
     * The adapter that made this page, with the slider's settings. Set before the page is added.
     */
    var pager: StoryPagerAdapter? = null

    /**
     * Set only by onPageScrollStateChanged and onSliderReady. It gates starting, holding and
     * moving on from the story.
     */
    private var isCurrent = false
    /**
     * Starts false, so the first toggle for this page hides the controls and the second shows them
     * again.
     */
    private var controlsHidden = false

    /**
     * Fetched through the adapter's weak reference on each use, so it is null when no adapter was
     * set or the host is gone.
     */
    private val host: StoryListener?
        get() = pager?.hostRef?.get()

    private val slider: SliderActivity?
        get() = activity as? SliderActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        webView = StorifymeWebView(requireContext(), null).apply {
            setBackgroundColor(AppConfig.instance.backgroundColor)
        }
        // The safe area keeps the story clear of the display cutout.
        return FrameLayout(requireContext()).apply {
            // Both paddings fall back to 0 when no adapter is set.
            setPadding(0, pager?.safeAreaTopPadding ?: 0, 0, pager?.safeAreaBottomPadding ?: 0)
            addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the slider activity or a story, nothing is wired or loaded and the page stays
        // blank.
        val slider = slider ?: return
        val story = story ?: return
        webView.webViewClient = StoryWebViewClient(
            requireContext(),
            pager?.urlPresentationBehaviour ?: BrowserMode.EXTERNAL_BROWSER
        ) {
            // Starts the story only if this page is already current. A page loaded off screen
            // waits for a scroll or ready event.
            if (isCurrent) startStory()
        }
        webView.webChromeClient = BlackPosterChromeClient()
        // The page script reaches the slider's shared jsHandler under the web view's interface
        // name, and onDestroyView removes it by that same name.
        webView.addJavascriptInterface(slider.jsHandler, webView.jsInterfaceName)
        slider.slideListeners.add(this)
        // Attached once laid out, so the drag is damped against the real size of the page.
        webView.post(ResumeStoryTask {
            // Experience type 2 maps to orientation 1, an upward drag. Any other type, including a
            // missing adapter, maps to 0, a downward drag. The page's width and height set the
            // damping.
            SwipeDismissController().attach(
                webView,
                if (pager?.experienceType == 2) 1 else 0,
                minFlingVelocity = webView.width.toFloat(),
                rangeMaxYPath = webView.height,
                screenshotDismiss = pager?.hostRef,
                onDragStart = { pauseStory() },
                onDragCancel = { resumeStory() },
                onDragSuccess = { activity?.supportFinishAfterTransition() }
            )
        })
        // Set from TalkBack's state now. onTalkBackChanged replaces the delegate later.
        setupAccessibility(host?.isTalkBackEnabled() == true)
        loadStory(story)
    }

    override fun onDestroyView() {
        // Unregistering first keeps slider events from calling into a web view that is being
        // destroyed.
        slider?.slideListeners?.remove(this)
        webView.apply {
            removeJavascriptInterface(jsInterfaceName)
            destroy()
        }
        super.onDestroyView()
    }

    /**
     * Stories open by handle like a previewed story, or else at their own url; ads without either
     * bring their page as HTML.
     */
    private fun loadStory(item: StoryWithSeen) {
        val story = item.story
        val handle = story.handle
        // A handle wins over a url. For example, handle "abc" opens the base url followed by
        // "stories/", the app id, "/" and "abc".
        val page = when {
            !handle.isNullOrEmpty() -> AppConfig.instance.getBaseUrl() + "stories/" + AppConfig.instance.appId + "/" + handle
            !story.url.isNullOrEmpty() -> story.url
            else -> null
        }
        // When there is neither a handle nor a url, the story's HTML content loads against the
        // base url, and none of the query parameters below are added. Without content, the web
        // view stays empty.
        if (page == null) {
            story.content?.let {
                webView.loadDataWithBaseURL(AppConfig.instance.getBaseUrl(), it, "text/html", "UTF-8", null)
            }
            return
        }
        // Uses & when the url already has a query. A url ending in "?x=1" gets
        // "&platform=android", and one without "?" gets "?platform=android".
        var queryUrl = page + (if ("?" in page) "&" else "?") + "platform=android"
        if (host?.isTalkBackEnabled() == true || AttrUtils.isKeyboardAvailable(requireContext())) {
            queryUrl += "&accessibility_mode=true"
        }
        StoryPlaybackTracker.instance.getPageParameter(story.id)?.let {
            queryUrl += "&$it"
        }
        // The dynamic data is turned into a JSON array and URL-encoded, since it travels as a
        // single query value.
        pager?.dynamicData?.let { AttrUtils.toJsonArray(it) }?.let {
            queryUrl += "&dynamic-data=" + Uri.encode(it.toString())
        }
        // Skipped when empty, so no dangling & is added.
        pager?.queryParams?.takeIf { it.isNotEmpty() }?.let {
            queryUrl += "&$it"
        }
        webView.loadUrl(queryUrl)
    }

    private fun evaluate(script: String) {
        webView.evaluateJavascript(script, ScriptResultCallback(this))
    }

    private fun pauseStory() = evaluate("window.storifyme.helpers.pauseStory()")

    private fun resumeStory() = evaluate("window.storifyme.helpers.resumeStoryAndShowControls()")

    /**
     * Plays the story with the sound its audio behaviour decides, and records that it was shown.
     */
    private fun startStory() {
        // Nothing plays until a story is set.
        val story = story ?: return
        resumeStory()
        pager?.audioState?.playSound(story.story.id, webView, false)
        slider?.jsHandler?.onStoryStarted(story.story.id)
        if (host?.isTalkBackEnabled() == true) {
            webView.post(DispatchRunnable(this, 0))
        }
    }

    /**
     * Moves focus to the story, so TalkBack reads on from its progress; [announce] also speaks it.
     */
    fun requestProgressFocus(announce: Boolean) {
        webView.requestFocus()
        if (announce) {
            webView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    private fun setupAccessibility(talkBack: Boolean) {
        ViewCompat.setAccessibilityDelegate(
            webView,
            if (talkBack) {
                // When TalkBack is on, the delegate's next action calls the host's goNext.
                StoryAccessibilityDelegate(this, getString(R.string.calbedex_me_next)) { host?.goNext() }
            } else {
                null
            }
        )
    }

    override fun onHoldChanged(hold: Boolean) {
        // Only the shown page reacts. Holding pauses the story and hides its controls, and
        // releasing resumes it and shows them.
        if (!isCurrent) return
        if (hold) {
            evaluate("window.storifyme.helpers.pauseStoryAndHideControls()")
        } else {
            resumeStory()
        }
    }

    override fun onSoundStateChanged(soundState: SoundState, position: Int) {
        // Only the page at the event's position stores the new state, and it passes true to the
        // page script only when the sound is unmuted.
        if (position != this.position) return
        pager?.audioState?.setState(soundState)
        evaluate("window.storifyme.helpers.playStorySound(${soundState == SoundState.UNMUTED})")
    }

    override fun onToggleControls(position: Int) {
        if (position != this.position) return
        controlsHidden = !controlsHidden
        if (controlsHidden) {
            evaluate("window.storifyme.helpers.pauseStoryAndHideControls()")
        } else {
            resumeStory()
        }
    }

    override fun onPreviousRequested(position: Int) {
        if (position == this.position) slider?.jsHandler?.onOpenPrevStory()
    }

    override fun onNextRequested(position: Int) {
        if (position == this.position) slider?.jsHandler?.onOpenNextStory()
    }

    override fun onTalkBackChanged(enabled: Boolean) {
        setupAccessibility(enabled)
    }

    override fun onPageScrollStateChanged(state: Int, position: Int) {
        // Every page updates isCurrent on each scroll event, but playback changes only once
        // scrolling settles. For example, when the slider settles from page 2 on page 3, page 3
        // starts and page 2 pauses.
        isCurrent = position == this.position
        if (state != ViewPager2.SCROLL_STATE_IDLE) return
        if (isCurrent) startStory() else pauseStory()
    }

    /**
     * A slide opened in this story: remember it, so the story can resume there.
     */
    override fun onStoryEvent(json: JSONObject, position: Int, count: Int) {
        if (position != this.position) return
        val story = story ?: return
        // Events without a data object or without a current slide index are ignored.
        val data = json.optJSONObject("data") ?: return
        if (data.has("current")) {
            StoryPlaybackTracker.instance.saveSlide(data.getInt("current"), story.story.id)
        }
    }

    override fun onSliderReady(position: Int) {
        // Unlike scroll events, this starts the current page at once, without waiting for an idle
        // state.
        isCurrent = position == this.position
        if (isCurrent) startStory()
    }

    /**
     * A finished short moves the slider on, or closes it after the last one.
     */
    override fun onShortsNext(next: Boolean) {
        // Only the shown page acts, and only when next is true.
        if (!isCurrent || !next) return
        // With no host, the check is false, so the slider moves on.
        if (host?.isLastPage(position) == true) {
            activity?.supportFinishAfterTransition()
        } else {
            // The pager is found by id in the activity and scrolls smoothly to the next index, for
            // example from 2 to 3. Nothing happens when it is not found.
            activity?.findViewById<ViewPager2>(R.id.viewPager)?.setCurrentItem(position + 1, true)
        }
    }
}
