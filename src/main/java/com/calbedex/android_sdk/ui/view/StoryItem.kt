/*
 * Renders one story tile as a ConstraintLayout with a round image, optional live and new badges, a
 * title, an accessibility description and an overlay tint. bind is the entry point. It clears old
 * children, stores the LayoutConfig and StoryWithSeen in storyModel and viewState, and sets
 * description, layout params, padding and alpha. It then adds the image, new label, live label and
 * title in that order. Each child is added first and then positioned by cloning the shared
 * ConstraintSet from the current children, connecting sides and applying it, so later children can
 * anchor to earlier ones; onLayout then lifts the labels using the border width chosen in bind.
 */
package com.calbedex.android_sdk.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import config.LabelPosition
import calbedex.widget.LayoutConfig
import config.LayoutType
import config.TitleAlign
import config.AppConfig
import display.LayoutEffect
import app.image.AttrUtils
import app.image.BitmapCache
import app.image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.stories2.ButtonAccessibilityDelegate
import app.stories2.LayoutMode
import app.stories2.TitleTextUpdater
import theme.omniful.hachiko.R
import app.widgets.StoryWithSeen
import java.io.File

class StoryItem : ConstraintLayout {

    /**
     * Rebuilt on every bind and used as the anchor for both labels and the title; tint methods and
     * onLayout-related positioning assume bind has already created it.
     */
    lateinit var circleImageView: CircleImageView
    internal lateinit var tvName: AppCompatTextView
    private lateinit var tvLiveLabel: AppCompatTextView
    private lateinit var tvNewLabel: AppCompatTextView
    /**
     * Configuration from the most recent bind, null until then; the label setup methods return
     * early while it is null.
     */
    internal var storyModel: LayoutConfig? = null
    /**
     * Seen and flagged state from the most recent bind; the label setup methods read it to decide
     * visibility.
     */
    private var viewState: StoryWithSeen? = null
    /**
     * Ring width picked in bind from the seen, flagged or default state, kept here so onLayout can
     * lift the labels past the ring.
     */
    private var borderWidth = 0
    /**
     * Both badge backgrounds are allocated once per view and only recolored on each bind, so
     * rebinding reuses the same drawables.
     */
    private val liveLabelBackground = GradientDrawable()
    private val newLabelBackground = GradientDrawable()

    /**
     * One ConstraintSet shared by all layout steps; every step clones the current children into it
     * before connecting, which keeps constraints applied by earlier steps.
     */
    private lateinit var set: ConstraintSet

    /**
     * Used when the view is inflated from XML; both constructors end in initView so accessibility
     * setup is identical.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * Returns the configured overlay color with its alpha replaced by the configured opacity, or
     * null when the color is missing or transparent or the opacity is missing or not positive.
     * Example: opacity 50 gives 50 * 2.55 = 127.5, truncated to alpha 127.
     */
    private fun getOverlayColorFilter(): Int? {
        val overlayHex = storyModel?.configuration?.itemOverlayColor
        val overlayColor = if (overlayHex != null) {
            AttrUtils.parseColor(overlayHex)
        } else null
        val alpha = storyModel?.configuration?.itemOverlayOpacity
        return if (overlayColor != null && overlayColor != Color.TRANSPARENT && alpha != null && alpha > 0) {
            // opacity is given in percent, scaled to 0..255
            val alphaInt = (alpha * 2.55).toInt()
            ColorUtils.setAlphaComponent(overlayColor, alphaInt)
        } else {
            null
        }
    }

    /**
     * Creates the live badge and adds it as a child, then constrains it to the image; it must run
     * after the image exists, since both layout branches anchor to circleImageView.id.
     */
    private fun setupItemLiveLabel(set: ConstraintSet) {
        val settings = storyModel ?: return
        val item = viewState ?: return

        tvLiveLabel = AppCompatTextView(context, null).apply {
            id = View.generateViewId()
            textSize = settings.liveLabelTextSize()
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            val fontBase = AttrUtils.dateFormat
            val fontSettings = settings.fonts
            if (fontSettings != null) {
                // A missing entry for the live label font, or one with a null value, triggers
                // loadFontSettings on the config; so does having no font list at all.
                val labelFont = fontSettings.firstOrNull { it.key == "item_live_label_font" }
                if (labelFont == null || labelFont.value == null) settings.loadFontSettings()
            } else settings.loadFontSettings()
            AppConfig.instance
        }
        // Flagged stories show the badge. Text and color resolve from widget attributes first,
        // then the string config parsed as a color, then defaults.
        if (item.isFlagged()) {
            val default = settings.defaults
            val widgetStyle = settings.attributes
            tvLiveLabel.text =
                widgetStyle?.itemLiveLabel
                    ?: settings.configuration?.itemLiveLabel
                    ?: default.itemLiveLabel
            tvLiveLabel.background = liveLabelBackground
            tvLiveLabel.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            val textColor = widgetStyle?.itemLiveColor
                ?: settings.configuration?.itemLiveColor?.let { AttrUtils.parseColor(it) }
                ?: default.itemLiveColor

            tvLiveLabel.setTextColor(textColor)
            tvLiveLabel.visibility = View.VISIBLE
            tvLiveLabel.setPadding(
                AttrUtils.dpToPx(8)!!,
                AttrUtils.dpToPx(2)!!,
                AttrUtils.dpToPx(8)!!,
                AttrUtils.dpToPx(2)!!
            )
        } else {
            // INVISIBLE keeps the badge's space in the layout, so a title chained under it keeps
            // its place; GONE drops that space when the title sits over the image.
            tvLiveLabel.visibility =
                if (storyModel?.titleAlign() == TitleAlign.OVER_IMAGE) View.GONE else View.INVISIBLE
        }

        addView(
            tvLiveLabel,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        )
        set.clone(this)

        // With BOTTOM, the badge is centered under the image by pinning both start and end to the
        // image's sides, with its top on the image's bottom; any other position places it 8dp
        // inside the image's top-start corner.
        when (storyModel?.labelPosition()) {
            LabelPosition.BOTTOM -> {
                set.connect(
                    tvLiveLabel.id,     // source view
                    6,                                    // START side of live label
                    circleImageView.id,                 // target view
                    6,                                    // START side of image
                    0
                )
                set.connect(
                    tvLiveLabel.id,     // source view
                    7,                                    // END side of live label
                    circleImageView.id,                 // target view
                    7,                                    // END side of image
                    0
                )
                set.connect(
                    tvLiveLabel.id,     // source view
                    3,                                    // TOP side of live label
                    circleImageView.id,                 // target view
                    4,                                    // BOTTOM side of image
                    0
                )
            }

            else -> {
                set.connect(
                    tvLiveLabel.id,
                    6,
                    circleImageView.id,
                    6,
                    AttrUtils.dpToPx(8)!!
                )
                set.connect(
                    tvLiveLabel.id,
                    3,
                    circleImageView.id,
                    3,
                    AttrUtils.dpToPx(8)!!
                )
            }
        }
        set.applyTo(this)
    }

    /**
     * Builds the new badge the same way as the live badge, but it is shown only when new labels
     * are enabled and the story is neither flagged nor seen after its story date.
     */
    private fun setupItemNewLabel(set: ConstraintSet) {
        val settings = storyModel ?: return
        val item = viewState ?: return

        tvNewLabel = AppCompatTextView(context, null).apply {
            id = View.generateViewId()
            textSize = settings.newLabelTextSize()
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            val fontBase = AttrUtils.dateFormat
            val fontSettings = settings.fonts
            if (fontSettings != null) {
                val labelFont = fontSettings.firstOrNull { it.key == "item_new_label_font" }
                if (labelFont == null || labelFont.value == null) settings.loadFontSettings()
            } else settings.loadFontSettings()
            AppConfig.instance
        }.also {
            // shift up by half its height
            it.translationY = -it.height / 2f
        }
        // All three conditions must hold; a flagged story never gets this badge, so the live and
        // new badges are not both visible from this method.
        if (storyModel?.isNewLabelEnabled() == true && !item.isFlagged() && !item.isSeenAfterStoryDate()) {
            val default = settings.defaults
            val widgetStyle = settings.attributes
            tvNewLabel.text =
                widgetStyle?.itemNewLabel
                    ?: settings.configuration?.itemNewLabel
                    ?: default.itemNewLabel
            tvNewLabel.background = newLabelBackground
            val textColor = widgetStyle?.itemNewColor
                ?: settings.configuration?.itemNewColor?.let { AttrUtils.parseColor(it) }
                ?: default.itemNewColor

            tvNewLabel.setTextColor(textColor)
            tvNewLabel.visibility = View.VISIBLE
            tvNewLabel.setPadding(
                AttrUtils.dpToPx(8)!!,
                AttrUtils.dpToPx(2)!!,
                AttrUtils.dpToPx(8)!!,
                AttrUtils.dpToPx(2)!!
            )
        } else {
            tvNewLabel.visibility =
                if (storyModel?.titleAlign() == TitleAlign.OVER_IMAGE) View.GONE else View.INVISIBLE
        }

        addView(
            tvNewLabel,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        )
        set.clone(this)

        when (storyModel?.labelPosition()) {
            LabelPosition.BOTTOM -> {
                set.connect(
                    tvNewLabel.id,     // source view
                    6,                                    // START side of new label
                    circleImageView.id,                 // target view
                    6,                                    // START side of image
                    0
                )
                set.connect(
                    tvNewLabel.id,     // source view
                    7,                                    // END side of new label
                    circleImageView.id,                 // target view
                    7,                                    // END side of image
                    0
                )
                set.connect(
                    tvNewLabel.id,     // source view
                    3,                                    // TOP side of new label
                    circleImageView.id,                 // target view
                    4,                                    // BOTTOM side of image
                    0
                )
            }

            else -> {
                set.connect(
                    tvNewLabel.id,
                    6,
                    circleImageView.id,
                    6,
                    AttrUtils.dpToPx(8)!!
                )
                set.connect(
                    tvNewLabel.id,
                    3,
                    circleImageView.id,
                    3,
                    AttrUtils.dpToPx(8)!!
                )
            }
        }
        set.applyTo(this)
    }

    /**
     * Called from both constructors. It creates the ConstraintSet and makes the whole tile one
     * focusable, readable node, while each child later opts out of accessibility.
     */
    fun initView() { // Constraint layout setup
        set = ConstraintSet()
        // Set importantForAccessibility to YES to allow TalkBack to access all content
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        // setDefaultFocusHighlightEnabled exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) setDefaultFocusHighlightEnabled(
            false
        )
        // Make the item focusable so TalkBack can reach it
        isFocusableInTouchMode = true
        // ButtonAccessibilityDelegate is attached here, so TalkBack treats the tile through that
        // delegate.
        ViewCompat.setAccessibilityDelegate(this, ButtonAccessibilityDelegate())
    }

    /**
     * Runs before the parent lays out children, so the translations set here apply in the same
     * pass. translationY moves drawing only and does not change the constraints.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // live label initial position
        if (storyModel?.labelPosition() == LabelPosition.BOTTOM) {
            // The badge is measured unconstrained to learn its natural height before computing the
            // lift.
            tvLiveLabel.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            // Example: measured height 40, border 4, top padding 6 gives -20 - 4 - 6 = -30, moving
            // badge and title up 30px so the badge straddles the image's lower edge.
            val yOffset = (-tvLiveLabel.measuredHeight * 0.5f - borderWidth) - tvLiveLabel.paddingTop
            tvLiveLabel.translationY = yOffset
            tvName.translationY = yOffset
        }
        // new label initial position
        storyModel?.let {
            var newLabelPostion = it.configuration?.itemNewLabelPosition
            // A null or zero configured position falls back to the default position.
            if (newLabelPostion == null || newLabelPostion == 0) {
                newLabelPostion = it.defaults.itemNewLabelPosition
            }
            // Only a resolved position equal to 2 lifts the new badge. The lift also rewrites
            // tvName.translationY, so when both blocks run the title takes this later value.
            if (newLabelPostion == 2) {
                tvNewLabel.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )
                val yOffset = -tvNewLabel.measuredHeight * 0.5f - borderWidth
                tvNewLabel.translationY = yOffset - tvNewLabel.paddingTop
                tvName.translationY = yOffset - tvNewLabel.paddingTop
            }
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Tints the image with the overlay color blended 30% toward black, or with the image_overlay
     * resource color when no overlay is configured.
     */
    fun applyOverlayTint() {
        val overlayColor = getOverlayColorFilter()
        if (overlayColor != null) {
            circleImageView.setColorFilter(
                ColorUtils.blendARGB(overlayColor, Color.BLACK, 0.3f),
                PorterDuff.Mode.SRC_OVER
            )
        } else {
            circleImageView.setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.image_overlay
                ),
                PorterDuff.Mode.SRC_OVER
            )
        }
        circleImageView.invalidate()
    }

    /**
     * Sets the non-darkened state: the plain overlay color when configured, otherwise a
     * transparent filter. bind calls this last, so every freshly bound tile starts in this state.
     */
    fun clearOverlayTint() {
        val overlayColor = getOverlayColorFilter()
        if (overlayColor != null) {
            circleImageView.setColorFilter(overlayColor, PorterDuff.Mode.SRC_OVER)
        } else {
            circleImageView.setColorFilter(
                ContextCompat.getColor(context, android.R.color.transparent),
                PorterDuff.Mode.SRC_OVER
            )
        }
        circleImageView.invalidate()
    }

    /**
     * Rebuilds the whole tile for one story; idx is zero-based and total is the item count, both
     * used only in the spoken description and the first-image height rule.
     */
    internal fun bind(
        layoutConfig: LayoutConfig?,
        storyWithSeen: StoryWithSeen,
        mode: LayoutMode,
        imageHeight: Int?,
        idx: Int,
        total: Int
    ) { // remove all views if exists
        // Clears the children of a previous bind so a reused tile does not stack old images and
        // labels.
        removeAllViews()
        val layoutType = layoutConfig?.layoutType()
        var announcement = ""
        val item = storyWithSeen.story
        // Determine if the layout is a grid
        if (layoutType == LayoutType.GRID && mode == LayoutMode.DYNAMIC) {
            // In a grid layout, only announce the story title
            val displayName = item.name ?: ""
            announcement = displayName
        } else {
            val statusText = if (storyWithSeen.isSeenAfterStoryDate()) "Read" else "Unread"
            val storyIndex = idx + 1
            val displayName = item.name ?: ""
            announcement =
                "$statusText, story $storyIndex of $total" + ". " + displayName
        }

        // A live story appends the live label text, plus " and seen" when seen. Otherwise an
        // unseen story with new labels enabled appends the new label, and any other seen story
        // appends ". Story is seen".
        if (item.live == true) {
            layoutConfig?.let {
                val liveLabel =
                    it.attributes?.itemLiveLabel ?: it.configuration?.itemLiveLabel
                    ?: it.defaults.itemLiveLabel
                liveLabel?.let {
                    announcement += ". Story is $it"
                    if (storyWithSeen.isSeenAfterStoryDate()) {
                        announcement += " and seen"
                    }
                }
            }
        } else if (storyWithSeen.isSeenAfterStoryDate().not() && layoutConfig != null && layoutConfig.isNewLabelEnabled()) {
            val newLabel =
                layoutConfig.attributes?.itemNewLabel
                    ?: layoutConfig.configuration?.itemNewLabel
                    ?: layoutConfig.defaults.itemNewLabel
            announcement += ". Story is $newLabel"
        } else if (storyWithSeen.isSeenAfterStoryDate()) {
            announcement += ". Story is seen"
        }
        contentDescription = announcement
        // A fresh id is generated on every bind.
        id = View.generateViewId()
        // FIXED mode uses imageHeight for the height when given and wraps otherwise; in other
        // modes a GRID item fills the parent's width and a LIST item wraps.
        layoutParams = when (mode) {
            LayoutMode.FIXED -> {
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    imageHeight ?: ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            }

            else -> {
                ConstraintLayout.LayoutParams(
                    when (layoutConfig?.layoutType()) {
                        LayoutType.GRID -> ConstraintLayout.LayoutParams.MATCH_PARENT
                        else -> ConstraintLayout.LayoutParams.WRAP_CONTENT
                    }, ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            }
        }
        storyModel = layoutConfig
        viewState = storyWithSeen

        layoutConfig?.let {

            liveLabelBackground.let { shape ->
                val default = it.defaults
                val widgetStyle = it.attributes

                val bgColor = widgetStyle?.itemLiveBackground
                    ?: it.configuration?.itemLiveBackground?.let { AttrUtils.parseColor(it) }
                    ?: default.itemLiveBackground

                shape.setColor(bgColor)
                // A corner radius of 20px rounds the badge background into a pill shape.
                shape.cornerRadius = 20f
            }
            newLabelBackground.let { shape ->
                val default = it.defaults
                val widgetStyle = it.attributes

                val newLabelBg = widgetStyle?.itemNewBackground
                    ?: it.configuration?.itemNewBackground?.let { AttrUtils.parseColor(it) }
                    ?: default.itemNewBackground

                shape.setColor(newLabelBg)
                shape.cornerRadius = 20f
            }

            // Example with itemSpacing 16: FIXED and LIST add 16px on the end side only, while
            // GRID splits it as 8px above and 8px below.
            if (mode == LayoutMode.FIXED) {
                setPadding(0, 0, it.itemSpacing(), 0)
            } else {
                when (it.layoutType()) {
                    LayoutType.LIST -> setPadding(
                        0,
                        0,
                        it.itemSpacing(),
                        0
                    )

                    LayoutType.GRID -> setPadding(
                        0,
                        it.itemSpacing() / 2,
                        0,
                        it.itemSpacing() / 2
                    )
                }
            }

            // Seen stories with seen opacity enabled are faded by percent, e.g. 60 becomes alpha
            // 0.6. All other cases reset alpha to 1, which also undoes fading left from a previous
            // bind.
            alpha = if (it.isSeenOpacityEnabled() && storyWithSeen.isSeenAfterStoryDate()) {
                 val default = it.defaults
                 val widgetStyle = it.attributes

                 val seenOpacity = widgetStyle?.itemSeenOpacity
                     ?: it.configuration?.itemSeenOpacity
                     ?: default.itemSeenOpacity
                 (seenOpacity * 0.01f)
            } else 1f
        }

        // ivAvatar
        layoutConfig?.let { settings ->
            val storyDefaults = settings.defaults
            val widgetStyle = settings.attributes

            circleImageView =
                CircleImageView(context).apply {
                    id = View.generateViewId()
                    // Radius priority is the widget attribute, then the configured radius in dp
                    // converted to px, then the default radius, and finally 0.
                    val radius =
                        widgetStyle?.storyImageBorderRadius
                            ?: AttrUtils.dpToPx(settings.configuration?.itemRadius)?.toFloat()
                            ?: AttrUtils.dpToPx(storyDefaults.storyImageBorderRadius.toInt())?.toFloat()
                            ?: 0f
                    this.radius = radius
                    itemBorderPadding = settings.itemBorderPadding()
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    // set border and border width based on seen state
                    if (storyWithSeen.isSeenAfterStoryDate()) { // set seen border, border width
                        borderColor =
                            widgetStyle?.itemSeenBorderColor
                                ?: settings.configuration?.itemSeenBorderColor?.let { AttrUtils.parseColor(it) }
                                ?: storyDefaults.itemSeenBorderColor
                        borderWidth = settings.seenBorderWidth()
                        this@StoryItem.borderWidth = settings.seenBorderWidth()
                    } else if (storyWithSeen.isFlagged()) {
                        borderColor =
                            widgetStyle?.itemLiveBorderColor
                                ?: settings.configuration?.itemLiveBorderColor?.let { AttrUtils.parseColor(it) }
                                ?: storyDefaults.itemLiveBorderColor
                        borderWidth = settings.liveBorderWidth()
                        this@StoryItem.borderWidth = settings.liveBorderWidth()
                    } else { // set default border, border width
                        borderColor =
                            widgetStyle?.storyImageBorderColor
                                ?: settings.configuration?.itemBorderColor?.let { AttrUtils.parseColor(it) }
                                ?: storyDefaults.storyImageBorderColor
                        borderWidth = settings.defaultBorderWidth()
                        this@StoryItem.borderWidth = settings.defaultBorderWidth()
                    }
                }

            val layoutEffect = widgetStyle?.layoutEffect
            // With the AdjustFirstStoryHeight effect, the first item gets an image height of 0
            // because the scale multiplies imageHeight().
            val storyImageScale =
                if (layoutEffect is LayoutEffect.AdjustFirstStoryHeight && idx == 0) 0f else 1f

            // Width priority is the widget attribute, then the configured width in dp when
            // nonzero, then the default width.
            addView(
                circleImageView, ConstraintLayout.LayoutParams(
                    widgetStyle?.storyImageWidth
                        ?: AttrUtils.dpToPx(settings.configuration?.itemImgWidth?.takeIf { it != 0 })
                        ?: AttrUtils.dpToPx(storyDefaults.storyImageWidth)!!,
                    (settings.imageHeight() * storyImageScale).toInt()
                )
            )
            // image contraint params
            set.clone(this)
            // 6 and 3 are ConstraintSet START and TOP, and 0 is the parent id, so the image is
            // pinned to the tile's top-start corner.
            set.connect(circleImageView.id, 6, 0, 6, 0)
            set.connect(circleImageView.id, 3, 0, 3, 0)
            // write the image's start-to-start constraint to the parent (0) again, clearing start-to-end
            val imageId = circleImageView.id
            set.connect(imageId, 6, 0, 6)
            set.applyTo(this)

            // load the image from the memory or disk cache, otherwise in the background
            val storyItem = storyWithSeen.story
            // Thumbnail is preferred, then the resized poster, then the original poster; with
            // none, no image is loaded.
            val imageUrl: String? =
                storyItem.thumbnail ?: storyItem.resizedPoster ?: storyItem.originalPoster

            if (imageUrl != null) {
                val imageLoader = BitmapCache.instance
                val imageView = circleImageView
                // Lookup order is the in-memory cache, then a disk file in the cache directory
                // named by the URL's hashCode.
                var bitmap: Bitmap? = imageLoader.bitmapCache.get(imageUrl)
                if (bitmap == null) {
                    val file = File(AppConfig.instance.cacheDir.value, imageUrl.hashCode().toString())
                    bitmap = if (file.exists()) {
                        BitmapFactory.decodeFile(file.absolutePath)
                    } else {
                        null
                    }
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap)
                } else {
                    // With nothing cached, ImageLoader runs on the Default dispatcher, and the Job
                    // returned by launch is stored on the image view's tag.
                    imageView.tag = GlobalScope.launch(Dispatchers.Default) {
                        ImageLoader(imageLoader, imageUrl, imageView).load()
                    }
                }
            }
        }
        // The new badge is added before the live badge, and both after the image, so their
        // constraints can reference circleImageView.
        setupItemNewLabel(set)
        setupItemLiveLabel(set)

        // title
        layoutConfig?.let { layoutSettings ->
            tvName = AppCompatTextView(context, null).apply {
                id = View.generateViewId()
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            // TitleTextUpdater is posted to the view's message queue, so the title text is filled
            // in after bind returns.
            tvName.post(
                TitleTextUpdater(
                    this@StoryItem,
                    mode,
                    layoutSettings,
                    storyWithSeen
                )
            )
            // A width of 0 means match-constraints, so the title spans exactly between the sides
            // it is connected to.
            addView(
                tvName, ConstraintLayout.LayoutParams(
                    0,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            )
            set.clone(this)
            when (layoutSettings.titleAlign()) {
                // Over the image, the title is inset by storyTextPosition dp (12 by default) from
                // both sides and lifted from the image's bottom by the border padding plus 10dp.
                TitleAlign.OVER_IMAGE -> {
                    val padding = layoutSettings.attributes?.storyTextPosition ?: 12
                    set.connect(
                        tvName.id,
                        7,
                        circleImageView.id,
                        7,
                        AttrUtils.dpToPx(padding)!!
                    )
                    set.connect(
                        tvName.id,
                        6,
                        circleImageView.id,
                        6,
                        AttrUtils.dpToPx(padding)!!
                    )
                    set.connect(
                        tvName.id,
                        4,
                        circleImageView.id,
                        4,
                        circleImageView.itemBorderPadding.toInt() + AttrUtils.dpToPx(10)!!
                    )
                }

                else -> {
                    set.connect(
                        tvName.id,     // source view
                        6,                                    // START side of title
                        circleImageView.id,                 // target view
                        6,                                    // START side of image
                        0,
                    )
                    set.connect(
                        tvName.id,     // source view
                        7,                                    // END side of title
                        circleImageView.id,                 // target view
                        7,                                    // END side of image
                        0
                    )
                    // With BOTTOM, the title's top is connected twice. ConstraintSet keeps one top
                    // constraint, so the second connect wins and the title sits 4dp below the new
                    // badge.
                    when (storyModel?.labelPosition()) {
                        LabelPosition.BOTTOM -> {
                            set.connect(
                                tvName.id,                           // source view
                                3,               // TOP side of title
                                tvLiveLabel.id,  // target view
                                4,                                    // BOTTOM side of live label
                                AttrUtils.dpToPx(4)!!,
                            )
                            set.connect(
                                tvName.id,                           // source view
                                3,               // TOP side of title
                                tvNewLabel.id,  // target view
                                4,                                    // BOTTOM side of new label
                                AttrUtils.dpToPx(4)!!
                            )
                        }

                        else -> {
                            set.connect(
                                tvName.id,                           // source view
                                3,               // TOP side of title
                                circleImageView.id,  // target view
                                4,                                    // BOTTOM side of image
                                AttrUtils.dpToPx(4)!!
                            )
                        }
                    }
                }
            }
            set.applyTo(this)
        }
        // Resets the image filter after every rebuild so the new CircleImageView starts with the
        // plain overlay or a transparent filter.
        clearOverlayTint()
    }

}
