/*
 * Shows one story in a web view. The handle from the launching or new intent becomes a CRC-32
 * checksum and a story URL, with accessibility, tutorial, saved-page, dynamic-data and extra query
 * parameters appended. A JavaScript bridge reports slide, start, seen and close events back. It
 * saves the current slide under the same checksum and records presentations and views in the
 * database. Lifecycle pause and resume, and a swipe-to-dismiss gesture, call the page's pause and
 * resume script.
 */
package com.calbedex.android_sdk.ui.slider

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import app.language2.LocaleActivity
import ads.AppRepository
import app.image.AttrUtils
import app.image.Prefs
import config.AppConfig
import app.stories.StoryViewTracker
import app.stories2.StoryWebViewClient
import app.widget.entity.PresentationEntity
import app.widget.entity.SeenEntity
import com.calbedex.android_sdk.shared.CalbedexMeDynamicData
import com.calbedex.android_sdk.ui.view.StorifymeWebView
import display.BrowserMode
import java.nio.charset.Charset
import kotlinx.coroutines.launch
import org.json.JSONObject
import stories.JsResultCallback
import stories.StoryBridge
import stories.StoryPlaybackTracker
import stories.SwipeDismissController
import theme.omniful.hachiko.R

/**
 * Activity that opens a single story, addressed by its handle, in a web view
 */
internal class HandlerActivity : LocaleActivity() {
    /**
     * Checksum of the last loaded handle. It is null until a handle arrives, and while it is null,
     * slide positions are not saved.
     */
    private var handleChecksum: Long? = null
    lateinit var imageView: ImageView
    private lateinit var webView: StorifymeWebView
    private lateinit var customWebViewClient: StoryWebViewClient
    private lateinit var storiesRepository: AppRepository
    private lateinit var accessibilityManager: AccessibilityManager
    /**
     * a custom js interface exposed to the web view
     */
    private val storifymeJavaScriptInterface = JavaScriptBridge()

    /**
     * loads a story if we have a handle in the received intent
     */
    private fun loadStoryFromIntent(intent: Intent?) {
        // If the intent, its extras or the handle is missing, nothing is loaded and the current
        // page stays as it is.
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                val handle = extras.getString("handle")
                if (handle != null) {
                    val appId = AppConfig.instance.appId
                    val baseUrl = AppConfig.instance.getBaseUrl()
                    // CRC-32 of the handle; the register starts at all ones and is not inverted at the end
                    val crcTable = (0 until 256).map { index ->
                        var value = index.toUInt()
                        repeat(8) {
                            val lowBit = value and 1u
                            value = value shr 1
                            if (lowBit == 1u) {
                                value = value xor 0xEDB88320u
                            }
                        }
                        value
                    }
                    var crc = UInt.MAX_VALUE
                    // The bytes come from the platform's default charset, so the same handle can
                    // give a different checksum where that charset differs.
                    for (byte in handle.toByteArray(Charset.defaultCharset())) {
                        crc = (crc shr 8) xor crcTable[(byte.toUInt() xor crc).toInt() and 0xFF]
                    }
                    // Converted from UInt, the value is never negative. It keys both the
                    // saved-page lookup below and saveSlide in the bridge.
                    handleChecksum = crc.toLong()
                    // With base B/, app id 7 and handle h, this gives
                    // B/stories/7/h?platform=android. Each parameter below is appended with & in
                    // the order shown.
                    var queryUrl =
                        baseUrl + "stories/" + appId + "/" + handle + "?platform=android"
                    val enabledServices =
                        accessibilityManager
                            .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
                    // Matches on a substring of the service id, so any enabled service whose id
                    // contains that text counts.
                    val hasTalkbackEnabled = enabledServices.any {
                        it.id.contains("TalkBack")
                    }
                    if (hasTalkbackEnabled || AttrUtils.isKeyboardAvailable(applicationContext)) {
                        queryUrl += "&accessibility_mode=true"
                    }
                    // Adds the tutorial only while the stored value reads as the text null. It
                    // then stores a value, so later loads skip the tutorial.
                    if (Prefs.readPref("TUTORIAL_PRESENTED") == "null") {
                        queryUrl += "&show_tutorial=true"
                        Prefs.writePref(
                            "TUTORIAL_PRESENTED",
                            "presented"
                        )
                    }
                    // Appends whatever parameter string the tracker keeps for this checksum.
                    // Nothing is added when it returns null.
                    StoryPlaybackTracker.instance.getPageParameter(
                        handleChecksum ?: 0
                    )?.let {
                        queryUrl += "&$it"
                    }
                    // The list is turned into a JSON array and URL-encoded, because its text can
                    // hold characters that would break the query.
                    extras.getParcelableArrayList<CalbedexMeDynamicData>("DYNAMIC_DATA")
                        ?.toTypedArray()?.let { AttrUtils.toJsonArray(it) }?.let {
                            queryUrl += "&dynamic-data="+android.net.Uri.encode(it.toString())
                        }
                    // Appended as given, without encoding, so it must already be a valid query
                    // fragment.
                    extras.getString("query_params")?.let {
                        queryUrl += "&$it"
                    }
                    webView.loadUrl(queryUrl)
                }
            }

        }
    }

    private fun pauseStory(hideControls: Boolean? = null) {
        if (hideControls == true) {
            webView.evaluateJavascript("window.storifyme.helpers.pauseStoryAndHideControls()", JsResultCallback())
        } else {
            webView.evaluateJavascript("window.storifyme.helpers.pauseStory()", JsResultCallback())
        }
    }

    /**
     * True passes an explicit null argument to the same helper. False or null call it with no
     * argument.
     */
    private fun resumeStory(showControls: Boolean? = null) {
        if (showControls == true) {
            webView.evaluateJavascript("window.storifyme.helpers.resumeStoryAndShowControls(null)", JsResultCallback())
        } else {
            webView.evaluateJavascript("window.storifyme.helpers.resumeStoryAndShowControls()", JsResultCallback())
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.setBackgroundColor(AppConfig.instance.backgroundColor)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handler)
        imageView = ActivityCompat.requireViewById(this, R.id.imageView)
        accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        storiesRepository = AppRepository(
            null,
            null,
            AppConfig.instance.database
        )
        // When the client fires its callback, the cover image fades to transparent over 500 ms and
        // is then removed by HideImageListener.
        customWebViewClient =
            StoryWebViewClient(this, BrowserMode.EXTERNAL_BROWSER) {
                imageView.animate().setDuration(500).alpha(0.0f)
                    .setListener(HideImageListener(this@HandlerActivity))
            }
        AppConfig.instance
        // A local view is configured first and stored in the field before loadStoryFromIntent
        // runs. That method needs both the field and accessibilityManager to be initialised.
        val webView = ActivityCompat.requireViewById<StorifymeWebView>(this, R.id.webView)
        webView.setBackgroundColor(AppConfig.instance.backgroundColor)
        webView.webViewClient = customWebViewClient
        webView.addJavascriptInterface(
            storifymeJavaScriptInterface,
            webView.jsInterfaceName
        )
        this.webView = webView
        loadStoryFromIntent(intent)
    }

    override fun onDestroy() {
        // Detaches the bridge and destroys the web view before the activity is torn down.
        webView.apply {
            removeJavascriptInterface(jsInterfaceName)
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }

    /**
     * The web view's width serves as the minimum fling velocity and its height as the drag range.
     * Dragging pauses without hiding controls, a cancelled drag resumes, and a completed drag
     * finishes the activity.
     */
    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        SwipeDismissController().attach(
            webView, DEFAULT_INDEX, minFlingVelocity = webView.width.toFloat(),
            rangeMaxYPath = webView.height,
            screenshotDismiss = null,
            onDragStart = { pauseStory(false) },
            onDragCancel = { resumeStory() },
            onDragSuccess = { finish() }
        )
    }

    /**
     * Reuses this activity and web view for the new handle, replacing handleChecksum and loading
     * the new URL.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loadStoryFromIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // The client's resumePending flag is cleared on pause and set on resume, each time before
        // the story script is called.
        customWebViewClient.resumePending.set(false)
        pauseStory()
    }

    override fun onResume() {
        super.onResume()
        customWebViewClient.resumePending.set(true)
        resumeStory()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Receives page events. Close, next and previous all trigger back navigation, so this screen
     * never moves to another story itself.
     */
    inner class JavaScriptBridge() : StoryBridge() {
        override fun onSlideOpen(params: JSONObject) {
            // Saves the current slide index only when the payload has a data object and a handle
            // has been loaded.
            params.optJSONObject("data")?.let { data ->
                handleChecksum?.let {
                    StoryPlaybackTracker.instance.saveSlide(data.get("current") as Int, it)
                }
            }
        }

        override fun onStoryClosed(params: JSONObject) {
            onBackPressedDispatcher.onBackPressed()
        }

        override fun onOpenNextStory() {
            onBackPressedDispatcher.onBackPressed()
        }

        override fun onOpenPrevStory() {
            onBackPressedDispatcher.onBackPressed()
        }

        override fun onStoryStarted(storyCheckSum: Long) {
            // The database insert runs in lifecycleScope, which ties it to the activity's
            // lifetime. The tracker is told only after the insert returns.
            lifecycleScope.launch {
                val request = PresentationEntity(storyCheckSum)
                storiesRepository.database.getStoryDao().insertPresentation(request)
                StoryViewTracker.markPresented(request)
            }
        }

        override fun onStorySeen(params: JSONObject) {
            // Events without a story key are ignored. Otherwise, the seen record is stored and
            // then reported to the tracker.
            val storyCheckSum = if (params.has("story")) params.getLong("story") else null
            storyCheckSum?.let {
                lifecycleScope.launch {
                    val storyRequest = SeenEntity(storyCheckSum)
                    storiesRepository.database.getStoryDao()
                        .insertSeen(storyRequest)
                    StoryViewTracker.markSeen(storyRequest)
                }
            }
        }
    }

}
