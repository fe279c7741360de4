/*
 * Shows one widget's stories in a RecyclerView inside a themed card, and acts as its own
 * LifecycleOwner so that its coroutine flows follow window attachment. The init block reads theme
 * attributes into widgetTheme, inflates the layout and wires the adapter and listeners.
 * loadStories builds a repository from widgetId and config and collects a load-state flow on
 * lifecycleScope. Each state switches the loading, error or list views, and a loaded state copies
 * the widget's configuration into widgetTheme, computes and caches the height, applies the theme,
 * refills the adapter and may start a second flow for ads. Attaching moves the lifecycle to
 * RESUMED, which lets those flows run; detaching can move it to DESTROYED, which cancels them.
 * widgetId, config, widgetLayout and the attribute setters are read during loading, so they need
 * to be set before loadStories is called.
 */
package app.stories2

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.DisplayCutout
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calbedex.android_sdk.db.relation.CalbedexMeAd
import com.calbedex.android_sdk.local.CalbedexMeWidgetConfig
import com.calbedex.android_sdk.network.model.AdsResponse
import com.calbedex.android_sdk.ui.view.AsymmetricGridLayoutManager

import androidx.core.view.ViewCompat

import app.stories.StoryViewTracker

import ads.AppRepository
import ads.LoadWidgetSuspend
import ads.AdsFetchAction
import app.ads.WidgetLoadState

import app.widgets.WidgetWithStories
import app.widgets.StoryWithSeen

import display.LayoutEffect
import display.BrowserMode
import display.ResumeMode
import display.AdProvider
import display.WidgetScrollNavigation

import config.AppConfig
import config.TitleAlign
import calbedex.core.SizeListener

import calbedex.widget.WidgetAttributes
import calbedex.widget.WidgetProperties
import calbedex.widget.LayoutConfig
import calbedex.widget.StoryFeaturedStyle
import calbedex.widget.StoryTextStyle
import calbedex.widget.WidgetTitleStyle

import app.image.AttrUtils

import tasks.EnumHashUtils

import app.account.WidgetType

import theme.omniful.hachiko.R

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import kotlin.NoWhenBranchMatchedException

class StoriesView(
    context: Context,
) : FrameLayout(context), LifecycleOwner, AccessibilityManager.AccessibilityStateChangeListener {

    /**
     * Filled in onAttachedToWindow, and only on API 28 and above; on older devices it stays null.
     */
    internal var displayCutout: DisplayCutout? = null
    /**
     * Set by setupAccessibilityButtons. When false, updateArrowVisibility returns without touching
     * either arrow container.
     */
    private var arrowsVisible = false

    /**
     * Backs lifecycle, lifecycleScope and every flowWithLifecycle gate in this class. Its state
     * changes only in onAttachedToWindow and onDetachedFromWindow.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * True while applyWidgetTheme is running and false otherwise.
     */
    private var isUpdating = AtomicBoolean(false)

    /**
     * Read only when loadStories builds an AppRepository, so a new value takes effect at the next
     * loadStories call.
     */
    internal var config: CalbedexMeWidgetConfig? = null
    /**
     * Assigned at the start of each loadStories call. The ads flow reads this field instead of a
     * captured local.
     */
    private lateinit var storyRepository: AppRepository

    /**
     * Invoked from onSizeChanged when the layout is not FIXED, and from setupWidgetSize when it is
     * FIXED, so each mode reports its size through exactly one path.
     */
    private var sizeChangedCallback: ((Int, Int) -> Unit)? = null

    internal val defaultGravity = 0x800000
    private lateinit var accessibilityManager: AccessibilityManager

    /**
     * Null takes the non-FIXED path in onAttachedToWindow and onSizeChanged. It fails the DYNAMIC
     * check in loadStories, though, so a null layout never switches to WRAP_CONTENT.
     */
    internal var widgetLayout: LayoutMode? = LayoutMode.DYNAMIC

    /**
     * Built in init from theme attributes. Lookups throughout the class take attributes first,
     * then the loaded configuration or widget, then defaults.
     */
    internal lateinit var widgetTheme: LayoutConfig

    private lateinit var root: View
    internal lateinit var recycler: RecyclerView
    private lateinit var tvErrorMsg: TextView
    private lateinit var tvTitle: TextView
    private lateinit var vHeaderBorder: View
    private lateinit var progressBar: ProgressBar
    private lateinit var mcvRoot: CardView

    private lateinit var llContainer: LinearLayout

    private lateinit var flContainer: FrameLayout

    /**
     * When true, onAttachedToWindow applies the cached height before any data arrives, and a
     * DYNAMIC load later replaces it with WRAP_CONTENT.
     */
    private var useCachedHeight: Boolean = true

    /**
     * When false, detaching keeps the adapter, the tracker entry and the lifecycle state, so
     * running flows keep collecting while the view is off-screen.
     */
    private var releaseAdapterOnDetach = true

    internal lateinit var storiesAdapter: StoriesAdapter

    init {
        // With a null attribute set and no default style, values come only from the context's
        // theme. The array is recycled right after WidgetAttributes is built, so everything needed
        // later must be read during that construction.
        val styledAttrs = context.obtainStyledAttributes(
            /* set = */ null,
            /* attrs = */ R.styleable.SToryWidget,
            /* defStyleAttr = */ 0,
            /* defStyleRes = */ 0,
        )
        this.widgetTheme = LayoutConfig(WidgetAttributes(styledAttrs))
        styledAttrs.recycle()

        // Inflate and keep references to views
        this.root = View.inflate(getContext(), R.layout.stories_view, this)
        // requireViewById throws if an id is missing, so stories_view must contain every view
        // fetched here.
        this.recycler = ViewCompat.requireViewById<RecyclerView>(root, R.id.recycler)
        this.tvErrorMsg = ViewCompat.requireViewById<TextView>(root, R.id.tvErrorMsg)
        this.tvTitle = ViewCompat.requireViewById<TextView>(root, R.id.tvTitle)
        this.vHeaderBorder = ViewCompat.requireViewById<View>(root, R.id.vHeaderBorder)
        this.progressBar = ViewCompat.requireViewById<ProgressBar>(root, R.id.progressBar)
        this.mcvRoot = ViewCompat.requireViewById<CardView>(root, R.id.mcvRoot)
        this.llContainer = ViewCompat.requireViewById<LinearLayout>(root, R.id.llContainer)
        this.flContainer = ViewCompat.requireViewById<FrameLayout>(root, R.id.flContainer)
        // The listener is registered here, so accessibility changes arrive even before the first
        // attach. onDetachedFromWindow always removes it.
        this.accessibilityManager = getContext().getSystemService(
            Context.ACCESSIBILITY_SERVICE,
        ) as AccessibilityManager
        this.accessibilityManager.addAccessibilityStateChangeListener(this)
        // Zero elevation removes the CardView shadow. The card's visible border and fill come from
        // the GradientDrawable set in applyWidgetTheme.
        mcvRoot.elevation = 0f
        // Initialize adapter
        this.storiesAdapter = StoriesAdapter(OpenSliderAction(this))
        // PREVENT keeps RecyclerView from applying saved layout state, such as a scroll position,
        // to this adapter while that policy is in place.
        this@StoriesView.storiesAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT

        recycler.adapter = this.storiesAdapter

        // Item sizes and the recycler's height change after each load, so the size is not declared
        // fixed.
        recycler.setHasFixedSize(false)
        recycler.overScrollMode =
            RecyclerView.OVER_SCROLL_NEVER
        // With nested scrolling off, the recycler does not pass its scroll deltas to a scrolling
        // parent.
        recycler.isNestedScrollingEnabled = false
        recycler.setOnScrollChangeListener(ScrollChangeListener(this))
        tvErrorMsg.setOnClickListener(ReloadClickListener(this))
    }

    /**
     * Returns the registry, so lifecycleScope and flowWithLifecycle in this class follow the
     * states set on attach and detach.
     */
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Starts at 0. It is captured by AppRepository in loadStories and forms the
     * "widget-<id>-height" preference key, so it must be set before loading.
     */
    private val widgetIdValue = AtomicLong(0L)
    public var widgetId: Long
        get() = widgetIdValue.get()
        set(id) {
            widgetIdValue.set(id)
        }

    /**
     * Written only when the ads flow emits Success. It stays null before then, and other ads
     * states leave an earlier value in place.
     */
    internal var adsResponse: AdsResponse? = null
    internal var customAds: Array<CalbedexMeAd>? = null

    /**
     * The system's enabled flag alone is not enough; a TalkBack service must also be in the
     * enabled list. For example, when only another service is on, this passes false, and the
     * arrows then depend only on the scroll-navigation option.
     */
    override fun onAccessibilityStateChanged(enabled: Boolean) {
        setupAccessibilityButtons(enabled && isTalkBackEnabled())
    }

    /**
     * onAttachedToWindow runs after the view has a parent, so layoutParams is set here. RESUMED
     * satisfies the CREATED gate used by both flows.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        accessibilityManager.addAccessibilityStateChangeListener(this)
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        StoryViewTracker.storyViews.add(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // rootWindowInsets is available once the view is attached, which is why the cutout is
            // read here rather than in init.
            displayCutout = rootWindowInsets.displayCutout
        }
        // FIXED always starts at the cached height, while the dynamic path does so only when
        // useCachedHeight is set. When nothing has been cached for this widgetId, getCachedHeight
        // returns 50.
        if (widgetLayout == LayoutMode.FIXED) {
            // Fixed height: width is 100% of screen, height from cache

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = getCachedHeight()
        } else {
            // "Fill" (Dynamic)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            if (useCachedHeight) {
                layoutParams.height = getCachedHeight()
            }
        }
    }

    /**
     * The accessibility listener is removed on every detach. The remaining teardown runs only when
     * releaseAdapterOnDetach is true.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        accessibilityManager.removeAccessibilityStateChangeListener(this)
        if (!releaseAdapterOnDetach) return
        StoryViewTracker.storyViews.remove(this)
        // Release adapter & recycled views
        recycler.adapter = null
        // Reaching DESTROYED cancels lifecycleScope, which ends the load and ads collectors
        // started by loadStories.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int,
    ) {
        // FIXED is left out because setupWidgetSize already reports the computed size directly.
        super.onSizeChanged(w, h, oldw, oldh)

        // Only notify for "Fill" (Dynamic) layout
        if (widgetLayout != LayoutMode.FIXED) {
            sizeChangedCallback?.invoke(w, h)
        }
    }

    /** Sets the configuration for this view. */
    fun setConfig(config: CalbedexMeWidgetConfig?) {
        // Nothing is reloaded here; the value is used by the next loadStories call.
        this.config = config
    }

    /** Applies theme to the view based on the config. */
    private fun applyWidgetTheme() {
        // Called from loadStories after configuration, widget and fonts have been copied into
        // widgetTheme. Every lookup below depends on those fields.
        isUpdating.set(true)

        // Set adapter settings
        storiesAdapter.widgetSettings = widgetTheme

        // Runs on each theme pass, because the layout mode that decides whether arrows exist is
        // known only after a load.
        setupAccessibilityButtons(isTalkBackEnabled())

        // Layout manager
        val lm = when (EnumHashUtils.ordinal(widgetTheme.layoutMode())) {
            0 -> { // Horizontal (LinearLayout)
                LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
            }
            1 -> { // Grid
                // In FIXED mode, ordinal 1 still falls back to a horizontal list, so the grid
                // managers are used only in the other modes.
                if (widgetLayout == LayoutMode.FIXED) {
                    // Fixed layout must be horizontal
                    LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
                } else {
                    // Asymmetric grid for the "Adjust First Story Height" effect
                    val effect = widgetTheme.attributes?.layoutEffect
                    // The AdjustFirstStoryHeight effect, settable through
                    // setGridCollectionViewBehavior, selects AsymmetricGridLayoutManager in place
                    // of a plain grid.
                    if (effect is LayoutEffect.AdjustFirstStoryHeight) {

                        // Use the Asymmetric Grid Manager

                        AsymmetricGridLayoutManager(
                            getContext(),
                            widgetTheme,
                            storiesAdapter,
                        )
                    } else {

                        // Use standard Grid Manager
                        val columns =
                            widgetTheme.attributes?.gridColumnCount
                                ?: widgetTheme.widget?.gridColumnsCount?.takeIf { it != 0 }
                                ?: widgetTheme.defaults.gridColumnCount
                        // The column count is the first available of: the attribute, the widget's
                        // count when it is non-zero, and the default. For example, a null
                        // attribute and a widget count of 0 fall through to
                        // defaults.gridColumnCount. The grid scrolls horizontally only when the
                        // mode's name is "CAROUSEL".
                        val orientation =
                            if (WidgetType.name(widgetTheme.layoutMode()) == "CAROUSEL") {
                                LinearLayoutManager.HORIZONTAL
                            } else {
                                LinearLayoutManager.VERTICAL
                            }
                        GridLayoutManager(getContext(), columns, orientation, false)
                    }
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // Replacing the layout manager on each theme pass makes the chosen layout match the latest
        // loaded configuration.
        recycler.layoutManager = lm

        // Container background: corner radius, border and color
        mcvRoot.background =
            GradientDrawable().apply {
                // The attribute radius is used as it is, because setWidgetBorderRadius already
                // stores pixels. The configuration and default values are dp and are converted
                // here, and the !! requires the default conversion to be non-null.
                cornerRadius =
                    widgetTheme.attributes?.borderRadius
                        ?: (
                            AttrUtils.dpToPx(widgetTheme.configuration?.borderRadius)
                                ?: AttrUtils.dpToPx(widgetTheme.defaults.widgetBorderRadius.toInt())!!
                        ).toFloat()
                // The stroke width is widgetTheme.margin(), the same value used below for all four
                // container margins. Its color comes from the attribute, else the parsed
                // configuration string, else the default.
                setStroke(
                    widgetTheme.margin(),
                    widgetTheme.attributes?.borderColor
                        ?: widgetTheme.configuration?.borderColor?.let { AttrUtils.parseColor(it) }
                            ?: widgetTheme.defaults.widgetBorderColor,
                )
                // The background follows the same order: attribute color, then the parsed
                // configuration string, then the default color.
                setColor(
                    widgetTheme.attributes?.backgroundColor
                        ?: widgetTheme.configuration?.background?.let { AttrUtils.parseColor(it) }
                            ?: widgetTheme.defaults.widgetBackgroundColor,
                )
            }
        llContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(
                widgetTheme.margin(),
                widgetTheme.margin(),
                widgetTheme.margin(),
                widgetTheme.margin(),
            )
        }

        // Recycler padding
        recycler.clipToPadding = false
        // FIXED always uses startPadding. Other modes use it only when layoutMode() is 1, so for
        // example a non-FIXED widget whose layoutMode() is 0 gets no start padding.
        val horizontalPadding =
            if (widgetLayout == LayoutMode.FIXED) {
                widgetTheme.startPadding()
            } else {
                if (widgetTheme.layoutMode() == 1) {
                    widgetTheme.startPadding()
                } else {
                    0
                }
            }

        // End padding is always 0. clipToPadding is turned off just above, so items scroll through
        // the padded area instead of being cut at it.
        recycler.setPadding(
            horizontalPadding,
            widgetTheme.verticalPadding(),
            0,
            widgetTheme.verticalPadding(),
        )

        // Header title
        tvTitle.apply {
            // The title is shown and hidden by the same showStoryTitles flag that setupWidgetSize
            // uses to add title height.
            visibility =
                if (widgetTheme.showStoryTitles()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            text =
                widgetTheme.configuration?.title
                    ?: widgetTheme.defaults.widgetTitle
            // TextView.textSize assigns the value in sp. It is taken from the attribute, else the
            // configuration, else the default size.
            textSize =
                (
                    widgetTheme.attributes?.titleSize
                        ?: widgetTheme.configuration?.titleSize
                            ?: widgetTheme.defaults.widgetTitleSize
                ).toFloat()
            contentDescription = "Stories title"
            setTextColor(
                widgetTheme.attributes?.titleColor
                    ?: widgetTheme.configuration?.titleColor?.let { AttrUtils.parseColor(it) }
                        ?: widgetTheme.defaults.widgetTitleColor,
            )
            // The title font is resolved but not applied
            val titleFont =
                widgetTheme.attributes?.titleFont
                    ?: widgetTheme.fonts?.firstOrNull { it.key == "title_font" }?.value
                    ?: widgetTheme.defaults.widgetTitleFont
            AppConfig.instance
            // A zero value counts as unset for both the attribute and the configuration. For
            // example, attribute 0 and configuration 2 give 2, and if both are 0 the default is
            // used. The ordinal then maps 0 to start, 1 to end and 2 to center, and any other
            // value throws.
            val titleAlign =
                widgetTheme.attributes?.titleAlign?.takeIf { it != 0 }
                    ?: (widgetTheme.configuration?.headerAlign ?: 0).takeIf { it != 0 }
                    ?: widgetTheme.defaults.widgetTitleAlign
            gravity =
                when (EnumHashUtils.ordinal(titleAlign)) {
                    0 -> Gravity.START or Gravity.CENTER_VERTICAL
                    1 -> Gravity.END or Gravity.CENTER_VERTICAL
                    2 -> Gravity.CENTER
                    else -> throw NoWhenBranchMatchedException()
                }

            // Title margins
            layoutParams =
                LinearLayout.LayoutParams(this.layoutParams).apply {
                    topMargin = widgetTheme.verticalPadding()
                    leftMargin = widgetTheme.startPadding()
                    rightMargin = 0
                    bottomMargin = 0
                }
        }

        // Header border below the title
        vHeaderBorder.apply {
            // This is the same condition setupWidgetSize uses to add header border height, so what
            // is drawn matches the height that was computed.
            val borderHeight = widgetTheme.headerBorderHeight()
            if (widgetTheme.showStoryTitles() && borderHeight > 0) {
                visibility = View.VISIBLE
                setBackgroundColor(
                    widgetTheme.attributes?.titleBorderColor
                        ?: widgetTheme.configuration?.headerBorderColor?.let { AttrUtils.parseColor(it) }
                            ?: widgetTheme.defaults.widgetTitleBorderColor,
                )
                layoutParams =
                    LinearLayout.LayoutParams(this.layoutParams).apply {
                        height = borderHeight
                        topMargin = widgetTheme.verticalPadding()
                    }
            } else {
                visibility = View.GONE
            }
        }

        // Error configuration
        tvErrorMsg.setTextColor(widgetTheme.errorTextColor())
        tvErrorMsg.setTextColor(widgetTheme.errorTextColor())
        tvErrorMsg.textSize = widgetTheme.errorTextSize()
        AppConfig.instance

        // Apply progress bar color
        if (widgetTheme.attributes?.progressBarView == null) {
            // Only the built-in bar is tinted, since a custom view from setProgressBarView
            // replaces it. Both branches apply the same color with SRC_ATOP; API 29 and above go
            // through the BlendMode compat filter, and older versions use PorterDuffColorFilter.
            progressBar.indeterminateDrawable.colorFilter =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val color =
                        widgetTheme.attributes?.progressBarColor
                            ?: widgetTheme.defaults.progressBarColor
                    val mode = BlendModeCompat.SRC_ATOP
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, mode)
                } else {
                    val color =
                        widgetTheme.attributes?.progressBarColor
                            ?: widgetTheme.defaults.progressBarColor
                    val mode = PorterDuff.Mode.SRC_ATOP
                    PorterDuffColorFilter(color, mode)
                }
        }

        isUpdating.set(false)
    }

    private fun updateWidgetSize(stories: List<StoryWithSeen>?) {
        // Forwards to setupWidgetSize, which computes, caches and, in FIXED mode, applies the
        // height.
        setupWidgetSize(stories)
    }

    /** 1 = loaded, 2 = failed, 3 = loading. */
    private fun updateLoadingState(state: Int) {
        // On failure the recycler becomes INVISIBLE and keeps its space, so the widget's height
        // does not collapse. For example, state 1 gives a visible recycler with the error text and
        // spinner gone, and state 3 shows the spinner over a visible recycler.
        recycler.visibility =
            when (state) {
                2 -> View.INVISIBLE
                else -> View.VISIBLE
            }
        tvErrorMsg.visibility = if (state == 2) View.VISIBLE else View.GONE

        val visibility =
            when (state) {
                3 -> View.VISIBLE
                else -> View.GONE
            }

        // When a custom progress view has been supplied, it is toggled in place of the built-in
        // bar.
        if (widgetTheme.attributes?.progressBarView != null) {
            widgetTheme.attributes?.progressBarView?.visibility = visibility
        } else {
            progressBar.visibility = visibility
        }
    }

    /**
     * The value is stored per widgetId; before a widgetId is set, every view shares the key for id
     * 0.
     */
    private fun getCachedHeight(): Int {
        val sharedPref = AppConfig.instance
        return sharedPref.sharedPrefs.getInt(
            "widget-${widgetId}-height",
            50,
        )
    }

    /**
     * SharedPreferences.apply writes asynchronously, so an immediate read in the same process
     * still sees the new value.
     */
    private fun setCachedHeight(height: Int) {
        val sharedPref = AppConfig.instance
        sharedPref.sharedPrefs.edit().putInt(
            "widget-${widgetId}-height",
            height,
        ).apply()
    }

    /**
     * It returns early unless layoutMode() is 1, which leaves arrowsVisible at its previous value.
     */
    private fun setupAccessibilityButtons(isTalkbackEnabled: Boolean) {
        // Arrow buttons are only set up for the horizontal list layout
        if (widgetTheme.layoutMode() != 1) {
            return
        }

        // Arrows show with TalkBack or with centered navigation controls
        arrowsVisible =
            isTalkbackEnabled ||
                (widgetTheme.attributes?.widgetScrollNavigation) ==
                WidgetScrollNavigation.VERTICAL_CENTERED_CONTROLS

        // The left container follows arrowsVisible. Its image always gets an accessibility action
        // that scrolls back by one view width. When TalkBack is off the button gets a plain click
        // listener; when it is on, the click listener is cleared and the scroll is offered only
        // through the accessibility delegate.
        val leftEntry = findViewById<AppCompatButton>(R.id.calbedex_me_left_arrow)

        leftEntry?.apply {
            val container = this@StoriesView.findViewById<FrameLayout>(R.id.calbedex_me_left_container)
            container?.visibility = if (arrowsVisible) View.VISIBLE else View.GONE
            val imageView = this@StoriesView.findViewById<ImageView>(R.id.calbedex_me_left_imageView)
            imageView?.apply {
                contentDescription = "Swipe left"
                ViewCompat.setAccessibilityDelegate(
                    imageView,
                    ClickActionDelegate(
                        label = "Swipe left",
                        action = { this@StoriesView.recycler.smoothScrollBy(-this@StoriesView.width, 0) },
                    ),
                )
            }
            if (arrowsVisible) {
                if (!isTalkbackEnabled) {
                    setOnClickListener(ScrollLeftClickListener(this@StoriesView))
                } else {
                    setOnClickListener(null)
                    contentDescription = "Swipe left"
                    ViewCompat.setAccessibilityDelegate(
                        this,
                        ClickActionDelegate(
                            label = "Swipe left",
                            action = { this@StoriesView.recycler.smoothScrollBy(-this@StoriesView.width, 0) },
                        ),
                    )
                }
            }
        }

        // The right arrow mirrors the left and scrolls forward by one view width. While arrows are
        // visible, the right button also gets its accessibility delegate before the TalkBack
        // check, so without TalkBack it has both the delegate and the click listener.
        val rightEntry = findViewById<AppCompatButton>(R.id.calbedex_me_right_arrow)

        rightEntry?.apply {
            val container = this@StoriesView.findViewById<FrameLayout>(R.id.calbedex_me_right_container)
            container?.visibility = if (arrowsVisible) View.VISIBLE else View.GONE
            val imageView = this@StoriesView.findViewById<ImageView>(R.id.calbedex_me_right_imageView)
            imageView?.apply {
                contentDescription = "Swipe right"
                ViewCompat.setAccessibilityDelegate(
                    imageView,
                    ClickActionDelegate(
                        label = "Swipe right",
                        action = { this@StoriesView.recycler.smoothScrollBy(this@StoriesView.width, 0) },
                    ),
                )
            }
            if (arrowsVisible) {
                contentDescription = "Swipe right"
                ViewCompat.setAccessibilityDelegate(
                    this,
                    ClickActionDelegate(
                        label = "Swipe right",
                        action = { this@StoriesView.recycler.smoothScrollBy(this@StoriesView.width, 0) },
                    ),
                )
                if (!isTalkbackEnabled) {
                    setOnClickListener(ScrollRightClickListener(this@StoriesView))
                } else {
                    setOnClickListener(null)
                    contentDescription = "Swipe right"
                    ViewCompat.setAccessibilityDelegate(
                        this,
                        ClickActionDelegate(
                            label = "Swipe right",
                            action = { this@StoriesView.recycler.smoothScrollBy(this@StoriesView.width, 0) },
                        ),
                    )
                }
            }
        }

        // Setup only decides whether arrows can appear; this call then hides each one based on the
        // current scroll position.
        updateArrowVisibility()
    }

    private fun setupWidgetSize(stories: List<StoryWithSeen>?) {
        // A null list counts as having no flagged stories. The adjust effect also counts stories
        // that are not seen after their story date.
        val hasFeaturedStories = stories?.any { it.isFlagged() } == true
        val hasAdjustEffect =
            widgetTheme.hasAdjustEffect() &&
                stories?.any { it.isFlagged() || !it.isSeenAfterStoryDate() } == true

        val baseHeight = widgetTheme.minStoryHeight()
        // Featured stories raise the main height to at least titleBoxHeight. A title block can
        // raise it further, and bottomOffset is then added.
        val mainHeight =
            if (hasFeaturedStories) maxOf(widgetTheme.titleBoxHeight(), baseHeight) else baseHeight
        val totalRequiredHeight =
            (
                if (widgetTheme.hasTitleBlock()) {
                    maxOf(widgetTheme.titleBlockHeight(), mainHeight)
                } else {
                    mainHeight
                }
            ) + widgetTheme.bottomOffset()
        // Both values are counted for the top and the bottom. For example, verticalPadding 8 and a
        // required height of 100 give (8 + 100) * 2 = 216.
        val verticalSpacing = (widgetTheme.verticalPadding() + totalRequiredHeight) * 2
        // 16 dp is added before conversion, so a story width of 80 dp becomes dpToPx(96). The !!
        // requires that conversion to return non-null.
        val storyWidth = AttrUtils.dpToPx(widgetTheme.storyWidthDp() + 16)!!
        val storyHeight = AttrUtils.dpToPx(widgetTheme.storyHeightDp() + 16)!!
        // The extra height applies only with exactly 2 grid columns: half the padded story width
        // for the adjust effect, and half the padded story height for featured stories. The larger
        // of the two is used.
        val firstStoryCompensationWidth =
            if (hasAdjustEffect && widgetTheme.gridColumns() == 2) {
                storyWidth / 2
            } else {
                0
            }
        val firstStoryCompensationHeight =
            if (hasFeaturedStories &&
                widgetTheme.gridColumns() == 2
            ) {
                storyHeight / 2
            } else {
                0
            }
        val compensation = maxOf(firstStoryCompensationWidth, firstStoryCompensationHeight)
        // No footer is reserved when titles sit over the image or story text is hidden; otherwise
        // the story text size, converted from dp, is reserved.
        val footerHeight =
            when {
                widgetTheme.titleAlign() == TitleAlign.OVER_IMAGE ||
                    !(
                        widgetTheme.attributes?.storyTextIsVisible
                            ?: widgetTheme.configuration?.itemTitleShow
                            ?: widgetTheme.defaults.storyTextIsVisible
                    ) ->
                    0
                else ->
                    AttrUtils.dpToPx(
                        widgetTheme.attributes?.storyTextSize
                            ?: widgetTheme.configuration?.itemFontSize
                            ?: widgetTheme.defaults.storyTextSize,
                    )!!
            }

        // For example, bottomSpacing 4, footer 12, verticalSpacing 216 and compensation 0 give
        // 232.
        val minVisibleHeight =
            widgetTheme.bottomSpacing() +
                footerHeight +
                verticalSpacing +
                compensation
        // The adapter receives the computed visible height through this field.
        storiesAdapter.selectedIndex = minVisibleHeight

        // If dpToPx returns null, the title contributes 0 rather than only the padding.
        val titleHeight =
            if (widgetTheme.showStoryTitles()) {
                AttrUtils.dpToPx(
                    widgetTheme.attributes?.titleSize
                        ?: widgetTheme.configuration?.titleSize
                        ?: widgetTheme.defaults.widgetTitleSize,
                )?.let { widgetTheme.verticalPadding() + it } ?: 0
            } else {
                0
            }

        val borderHeight = widgetTheme.headerBorderHeight()
        val headerBorderHeight =
            if (widgetTheme.showStoryTitles() && borderHeight > 0) {
                widgetTheme.verticalPadding() + borderHeight
            } else {
                0
            }

        // Total widget height
        val totalHeight =
            titleHeight +
                minVisibleHeight +
                headerBorderHeight +
                widgetTheme.margin() * 2

        // The height is cached in every mode, so the next attach can start at it before data
        // arrives.
        setCachedHeight(totalHeight)

        // Only FIXED mode applies the height here. When attach has already run, layoutParams.width
        // is MATCH_PARENT, so the callback receives -1 as the width.
        if (widgetLayout == LayoutMode.FIXED) {
            recycler.layoutParams.height = minVisibleHeight
            layoutParams.height = totalHeight
            sizeChangedCallback?.invoke(layoutParams.width, totalHeight)
        }
    }

    /** Checks if TalkBack is enabled */
    private fun isTalkBackEnabled(): Boolean =
        accessibilityManager.getEnabledAccessibilityServiceList(
            AccessibilityServiceInfo.FEEDBACK_ALL_MASK,
        ).any { it.id.contains("TalkBack") }

    /**
     * Called after each load and from outside this class. When the adapter has been released on
     * detach, itemCount is null rather than 0, so the list is not treated as empty.
     */
    fun updateArrowVisibility() {
        if (!arrowsVisible) {
            return
        }

        val isEmpty = recycler.adapter?.itemCount == 0
        val scrollOffset = recycler.computeHorizontalScrollOffset()

        // The left arrow is hidden at the start position or when there are no items.
        findViewById<FrameLayout>(R.id.calbedex_me_left_container)?.visibility =
            if (isEmpty || scrollOffset <= 0) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // For example, with a scroll range of 1000 and width 400, the right arrow shows at offset
        // 599 and hides at offset 600, where 600 < 600 is false.
        findViewById<FrameLayout>(R.id.calbedex_me_right_container)?.visibility =
            if (isEmpty) {
                View.GONE
            } else {
                val scrollRange = recycler.computeHorizontalScrollRange()
                if (scrollOffset < scrollRange - recycler.width) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
    }

    /** Loads the widget and its stories, then fetches ads when they are enabled. */
    @SuppressLint("NotifyDataSetChanged")
    fun loadStories() {
        // A new repository is made on every call and captures widgetId and config as they are at
        // that moment.
        val storyRepository =
            AppRepository(
                widgetId,
                config,
                AppConfig.instance.database,
            )
        this@StoriesView.storyRepository = storyRepository

        // LoadWidgetSuspend emits states into this flow. It collects only while the lifecycle is
        // at least CREATED, drops repeats of an equal state, and does the upstream work on IO,
        // while onEach runs on lifecycleScope's main dispatcher where the views are updated.
        flow { LoadWidgetSuspend(storyRepository)(this) }
                .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .onEach { state ->
                when (state) {
                    is WidgetLoadState.Loading -> {
                        updateLoadingState(3)
                    }
                    is WidgetLoadState.Failure -> {
                        updateLoadingState(2)
                    }
                    else -> {
                        // Any state other than Loading or Failure is handled as loaded, and its
                        // payload is cast to a nullable WidgetWithStories.
                        updateLoadingState(1)
                        val widgetWithStories = (state.payload as WidgetWithStories?)
                        val widgetEntity = widgetWithStories?.widgetWithConfig
                        val stories = widgetWithStories?.stories

                        // The order matters: configuration, widget and fonts must be in
                        // widgetTheme before the size is computed and the theme is applied, and
                        // both are skipped when the payload has no widget.
                        widgetEntity?.let {
                            widgetTheme.configuration = it.configuration
                            widgetTheme.widget = it.widget
                            widgetTheme.fonts = it.fonts

                            updateWidgetSize(stories)
                            if (widgetLayout == LayoutMode.DYNAMIC) {
                                // The cached height used on attach is only a placeholder; once
                                // content is known, a DYNAMIC widget wraps it.
                                if (useCachedHeight) {
                                    // Fit height to wrap content
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                            }
                            applyWidgetTheme()
                        }

                        val storyId = widgetEntity?.widget?.id
                        val seenStories =
                            stories?.let { filterFun ->
                                ArrayList(filterFun.filter { it.seenAt != null })
                            }
                        seenStories.toString()

                        // Limit the number of items to maxStories if specified
                        val maxStories = widgetTheme.attributes?.maxStories ?: -1
                        val filteredStories =
                            if (maxStories != -1 && (stories?.size ?: 0) > maxStories) {
                                stories?.subList(0, widgetTheme.attributes?.maxStories!!)
                            } else {
                                stories
                            }

                        // The ids come from the full story list, not the list shortened by
                        // maxStories.
                        val mockListOfFeaturedStories =
                            stories
                                ?.map { it.story.id }
                                ?.toLongArray()
                                ?: longArrayOf()

                        storiesAdapter.storyIds = mockListOfFeaturedStories
                        val filteredStoriesRef = storiesAdapter.items
                        // The adapter's own lists are cleared and refilled in place, and a full
                        // notifyDataSetChanged follows because both lists change at once.
                        filteredStoriesRef.clear()

                        val mRef = storiesAdapter.historyItems
                        mRef.clear()
                        stories?.let { mRef.addAll(it) }
                        filteredStories?.let { filteredStoriesRef.addAll(it) }
                        storiesAdapter.notifyDataSetChanged()
                        if (stories != null) {
                            AppConfig.instance
                            AppConfig.instance
                        }
                        // Fetch second step: Ads
                        widgetEntity?.let { widget ->
                            val adsConfig = widget.adsConfig
                            // Ads are fetched only when an ads config exists and is enabled and
                            // its provider is not CUSTOM. This flow uses the same CREATED gate and
                            // the same IO and main split as the load flow.
                            if (adsConfig != null && adsConfig.enabled) {
                                when (adsConfig.provider) {
                                    AdProvider.CUSTOM -> {
                                        // Custom ads are not fetched
                                    }
                                    else -> {
                                        flow { AdsFetchAction(this@StoriesView.storyRepository, adsConfig)(this) }
                                                .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                                                .distinctUntilChanged()
                                            .flowOn(Dispatchers.IO)
                                            .onEach { adsState ->
                                                when (adsState) {
                                                    is WidgetLoadState.Success -> {
                                                        adsResponse =
                                                            (adsState.payload as AdsResponse?)
                                                    }
                                                    else -> {
                                                    }
                                                }
                                            }.launchIn(lifecycleScope)
                                    }
                                }
                            }
                        }

                        // Trigger the layout pass
                        recycler.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                recycler.width,
                                View.MeasureSpec.EXACTLY,
                            ),
                            View.MeasureSpec.UNSPECIFIED,
                        )

                        val measuredHeight = recycler.measuredHeight

                        // Runs after the adapter has been refilled, so the arrows reflect the new
                        // item count and scroll range.
                        updateArrowVisibility()
                    }
                }
            }.launchIn(lifecycleScope)
    }

    @Deprecated("")
    fun setWidgetBackgroundColor(backgroundColor: Int) {
        // This and the other attribute setters below write into widgetTheme.attributes and do
        // nothing when it is null. Their values are read on the next theme or size pass, which
        // happens during a load.
        widgetTheme.attributes?.backgroundColor = backgroundColor
    }

    @Deprecated("")
    fun setWidgetBorderRadius(borderRadius: Int) {
        // The radius is converted to pixels here, which is why applyWidgetTheme uses the stored
        // attribute radius without converting it.
        widgetTheme.attributes?.borderRadius = AttrUtils.dpToPx(borderRadius)
            ?.toFloat()
    }

    @Deprecated("")
    fun setWidgetTitleStyle(widgetTitleStyle: WidgetTitleStyle) {
        throw NullPointerException()
    }

    fun setStoryTitleHorizontalPadding(storyTitleHorizontalPadding: Int) {
        widgetTheme.attributes?.itemBorderPadding = storyTitleHorizontalPadding
    }

    fun getSizeListener(): SizeListener? = null

    /**
     * This value is checked only when a non-FIXED layout of ordinal 1 chooses its layout manager.
     */
    fun setGridCollectionViewBehavior(gridCollectionViewBehavior: LayoutEffect) {
        widgetTheme.attributes?.layoutEffect = gridCollectionViewBehavior
    }

    @Deprecated("")
    fun setStoryImageBorderColor(storyImageBorderColor: Int) {
        widgetTheme.attributes?.storyImageBorderColor = storyImageBorderColor
    }

    @Deprecated("")
    fun setStoryTextStyle(storyTextStyle: StoryTextStyle) {
        throw NullPointerException()
    }

    @Deprecated("")
    fun setStoryImageBorderSize(storyImageBorderSize: Int) {
        widgetTheme.attributes?.storyImageBorderSize = storyImageBorderSize
    }

    fun setPlaybackOptions(playbackOptions: ResumeMode) {
        widgetTheme.attributes?.storyViewHolder = playbackOptions
    }

    fun setURLPresentationBehaviour(urlPresentationBehaviour: BrowserMode) {
        widgetTheme.attributes?.storyRenderer = urlPresentationBehaviour
    }

    fun setStoryFeaturedStyle(storyFeaturedStyle: StoryFeaturedStyle) {
        throw NullPointerException()
    }

    /**
     * After this call, updateLoadingState toggles this view in place of the built-in bar, and
     * applyWidgetTheme stops tinting the built-in bar.
     */
    fun setProgressBarView(progressBarView: View) {
        widgetTheme.attributes?.progressBarView = progressBarView

        flContainer.addView(
            progressBarView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER,
            ),
        )
    }

    fun setCustomAds(customAds: Array<CalbedexMeAd>) {
        this.customAds = customAds
    }

    @Deprecated("")
    fun setWidgetBorderWidth(widgetBorderWidth: Int) {
        widgetTheme.attributes?.borderWidth = widgetBorderWidth
    }

    @Deprecated("")
    fun setWidgetBorderColor(widgetBorderColor: Int) {
        widgetTheme.attributes?.borderColor = widgetBorderColor
    }

    /**
     * VERTICAL_CENTERED_CONTROLS makes the arrows visible even without TalkBack.
     */
    fun setWidgetScrollNavigationOptions(widgetScrollNavigationOptions: WidgetScrollNavigation) {
        widgetTheme.attributes?.widgetScrollNavigation = widgetScrollNavigationOptions
    }

    @Deprecated("")
    fun setWidgetTitleBorderWidth(widgetTitleBorderWidth: Int) {
        widgetTheme.attributes?.titleBorderWidth = widgetTitleBorderWidth
    }

    @Deprecated("")
    fun setWidgetTitleBorderColor(widgetTitleBorderColor: Int) {
        widgetTheme.attributes?.titleBorderColor = widgetTitleBorderColor
    }

    @Deprecated("")
    fun setWidgetVerticalSpacing(widgetVerticalSpacing: Int) {
        widgetTheme.attributes?.verticalSpacing = widgetVerticalSpacing
    }

    @Deprecated("")
    fun setWidgetHorizontalSpacing(widgetHorizontalSpacing: Int) {
        widgetTheme.attributes?.horizontalSpacing = widgetHorizontalSpacing
    }

    fun getConfig(): CalbedexMeWidgetConfig? = config

    fun getOnSizeChangedCallback(): ((width: Int, height: Int) -> Unit)? = sizeChangedCallback

    fun setOnSizeChangedCallback(callback: ((width: Int, height: Int) -> Unit)?) {
        this.sizeChangedCallback = callback
    }

    fun setSizeListener(listener: SizeListener?) {
    }

    fun getUseCachedHeightForInitialViewDisplaying(): Boolean = useCachedHeight

    /**
     * Must be set before attach and loadStories to affect the initial cached height and the switch
     * to WRAP_CONTENT.
     */
    fun setUseCachedHeightForInitialViewDisplaying(useCachedHeightForInitialViewDisplaying: Boolean) {
        this.useCachedHeight = useCachedHeightForInitialViewDisplaying
    }

    fun getReleaseAdapterAndRemoveObserversOnDetachingFromWindow(): Boolean = releaseAdapterOnDetach

    fun setReleaseAdapterAndRemoveObserversOnDetachingFromWindow(
        releaseAdapterAndRemoveObserversOnDetachingFromWindow: Boolean,
    ) {
        // Read on each detach, so it can be changed at any time before the view leaves the window.
        this.releaseAdapterOnDetach = releaseAdapterAndRemoveObserversOnDetachingFromWindow
    }

    /**
     * Converts the loaded configuration's image width, height and radius from dp, so the values
     * reflect the most recent load.
     */
    fun getWidgetProperties(): WidgetProperties =
        WidgetProperties(
            storyWidth = AttrUtils.dpToPx(widgetTheme.configuration?.itemImgWidth),
            storyHeight = AttrUtils.dpToPx(widgetTheme.configuration?.itemImgHeight),
            storyRadius = AttrUtils.dpToPx(widgetTheme.configuration?.itemRadius),
        )

    fun getWidgetLayout(): LayoutMode? = widgetLayout

    fun setWidgetLayout(value: LayoutMode?) {
        // The adapter receives DYNAMIC in place of null, while the view keeps null, which
        // onAttachedToWindow and loadStories treat differently.
        storiesAdapter.layoutMode =
            value ?: LayoutMode.DYNAMIC

        this.widgetLayout = value
    }
}
