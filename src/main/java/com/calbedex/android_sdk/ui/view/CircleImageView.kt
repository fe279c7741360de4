/*
 * Draws its image as a rounded rectangle filled through a bitmap shader, with an optional fill
 * behind it and a stroked ring on top. Every setImage call ends in updateBitmap, which turns the
 * drawable into a bitmap and sets the shader matrix. Size, padding, border and radius changes go
 * through updateLayoutBounds, which works out the ring and image rectangles, the ring's corner
 * radius and the matrix again. The matrix becomes a new shader only in onDraw, guarded by
 * shaderDirty, and touches outside the circle around the ring's center are refused.
 */
package com.calbedex.android_sdk.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import theme.omniful.hachiko.R
import kotlin.math.min

/**
 * A custom [AppCompatImageView] that displays its image in a circular shape.
 * Includes support for custom border width and color.
 */
class CircleImageView : AppCompatImageView {

    // Paints for rendering image, border, and background fill
    private val imageBounds = RectF()
    /**
     * Rectangle the ring is stroked along; it also gives the touch circle's center and the
     * outline's bounds.
     */
    private val borderBounds = RectF()
    /**
     * Reused by updateShaderMatrix and handed to each new shader built in onDraw.
     */
    private val shaderMatrix = Matrix()
    private val imagePaint = Paint()
    private val borderPaint = Paint()
    private val fillPaint = Paint()

    /**
     * Null when there is no drawable or it could not be rendered; then only the fill and the ring
     * are drawn.
     */
    private var bitmap: Bitmap? = null
    /**
     * Set only for mutable bitmaps, so that onDraw can paint an invalidated drawable into them
     * again.
     */
    private var bitmapCanvas: Canvas? = null

    /**
     * Corner radius of the ring: the image radius scaled by the side over the side less the ring
     * and padding on both sides.
     */
    private var borderScale = 0f
    /**
     * Half the shorter side of borderBounds; only the touch test reads it.
     */
    private var circleRadius = 0f
    private var colorFilter: ColorFilter? = null

    /**
     * Set by setup; until then updateBitmap, setColorFilter and setImageAlpha keep their values
     * but leave imagePaint alone.
     */
    private var initialized = false
    /**
     * Set whenever the matrix changes; onDraw builds one new BitmapShader and clears it.
     */
    private var shaderDirty = false
    /**
     * Set when the drawable invalidates itself, so onDraw paints it into the bitmap again before
     * drawing.
     */
    private var drawableDirty = false

    /**
     * How far the image is drawn inside imageBounds on each side.
     */
    private var imageInset = 0f

    /**
     * Transparent means no fill is drawn at all.
     */
    private var fillColor = Color.TRANSPARENT
    private var imageAlpha = 255

    /** The color of the optional border ring. */
    var borderColor = Color.BLACK
        set(@ColorInt value) {
            if (value == field) return
            field = value
            borderPaint.color = value
        }

    /** The width in pixels of the optional border ring. */
    var borderWidth = 0
        set(value) {
            if (value == field) return
            imageInset = (itemBorderPadding + value) / 2f
            field = value
            // The stroke is centered on borderBounds' edges, so half of it falls inside the
            // rectangle.
            borderPaint.strokeWidth = value.toFloat()
            // Needs a nonzero size; before layout it returns at once and onSizeChanged does the
            // work later.
            updateLayoutBounds()
        }

    /** Extra padding between the bubble and the image. */
    var itemBorderPadding = 0f
        set(value) {
            if (value == field) return
            field = value
            imageInset = (borderWidth + value) / 2f
            updateLayoutBounds()
        }

    /** Corner radius of the image. */
    var radius = 0f
        set(value) {
            if (value == field) return
            field = value
            // The ring's corner radius follows the image's, so the bounds are worked out again.
            updateLayoutBounds()
            invalidate()
        }

    /**
     * Views built in code get the default paints: no border and a transparent fill.
     */
    constructor(context: Context) : super(context, null) {
        setup()
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs, 0) {
        val typedArray = context.obtainStyledAttributes(attrs, ATTRS, 0, 0)
        // The border goes through its setter, so the stroke width and inset follow; fillColor is
        // set directly because setup copies it into fillPaint.
        borderWidth = typedArray.getDimensionPixelSize(2, 0)
        borderColor = typedArray.getColor(0, Color.BLACK)
        typedArray.getBoolean(1, false)
        fillColor = typedArray.getColor(3, Color.TRANSPARENT)
        // The typed array must be recycled once read.
        typedArray.recycle()
        setup()
    }

    /**
     * Run by both constructors after the attributes are read, copying the current color, width,
     * alpha and filter into the three paints.
     */
    private fun setup() {
        initialized = true
        // Calls the superclass directly, since this class's setScaleType only checks the type and
        // never passes it on.
        super.setScaleType(DEFAULT_SCALE_TYPE)
        
        imagePaint.apply {
            isAntiAlias = true
            isDither = true
            isFilterBitmap = true
            alpha = imageAlpha
            colorFilter = this@CircleImageView.colorFilter
        }

        borderPaint.apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            color = borderColor
            strokeWidth = borderWidth.toFloat()
        }

        fillPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = fillColor
        }

        // Gives the view a rounded outline over the ring's bounds, used for its shadow.
        outlineProvider = CircleOutlineProvider()
        imageInset = borderWidth.toFloat() + itemBorderPadding
    }

    /**
     * A BitmapDrawable gives its bitmap as it is, a ColorDrawable is painted into a 2x2 bitmap,
     * and any other drawable into a bitmap of its intrinsic size.
     */
    private fun updateBitmap() {
        val drawableToRender: Bitmap? = when {
            drawable == null -> null
            drawable is BitmapDrawable -> (drawable as BitmapDrawable).bitmap
            else -> {
                // A drawable with no intrinsic size reports -1, which makes createBitmap throw;
                // the exception is caught and the bitmap is left null.
                try {
                    val bitmap = when (drawable) {
                        is ColorDrawable -> Bitmap.createBitmap(2, 2, DEFAULT_BITMAP_CONFIG)
                        else -> Bitmap.createBitmap(
                            drawable.intrinsicWidth,
                            drawable.intrinsicHeight,
                            DEFAULT_BITMAP_CONFIG,
                        )
                    }

                    val canvas = Canvas(bitmap!!)
                    // The drawable is stretched over the whole bitmap, whatever its own bounds
                    // were.
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                    bitmap
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        bitmap = drawableToRender
        // A canvas is kept only for mutable bitmaps, so onDraw can redraw an animating drawable
        // into them.
        bitmapCanvas = if (bitmap != null && bitmap!!.isMutable) Canvas(bitmap!!) else null

        if (!initialized) return

        if (bitmap != null) {
            // Before layout imageBounds is empty and the scale comes out 0; updateLayoutBounds
            // works it out again once there is a size.
            updateShaderMatrix()
        } else {
            // onDraw skips the image when there is no bitmap, but the old shader is dropped
            // anyway.
            imagePaint.shader = null
        }
    }

    /**
     * Called on size, padding, border, item padding and radius changes.
     */
    private fun updateLayoutBounds() {
        if (width == 0 || height == 0) return

        val borderedWidth = width - borderWidth
        val borderedHeight = height - borderWidth
        
        // Example: width 100 and border 4 with no padding give left 4 and right 100 - 4 = 96.
        val borderRect = RectF(
            paddingLeft.toFloat() + borderWidth,
            paddingTop.toFloat() + borderWidth,
            borderedWidth - paddingRight.toFloat(),
            borderedHeight - paddingBottom.toFloat(),
        )

        borderBounds.set(borderRect)

        // Determine drawing size for circle-crop
        val size = min(borderBounds.height() / 2f, borderBounds.width() / 2f)
        // Only the touch test uses this radius.
        circleRadius = size

        // The image sits half the item padding inside the ring on each side.
        imageBounds.set(
            borderBounds.left + itemBorderPadding / 2f,
            borderBounds.top + itemBorderPadding / 2f,
            borderBounds.right - itemBorderPadding / 2f,
            borderBounds.bottom - itemBorderPadding / 2f,
        )

        // With no border the ring radius equals the image radius: 10 * 92 / 92 = 10.
        val borderWidthScaled = if (borderWidth > 0) borderWidth + itemBorderPadding else 0f
        // Example: radius 10, image side 92, border 4, no padding: 10 * 92 / (92 - 8) ≈ 11.0.
        borderScale = radius * min(imageBounds.height(), imageBounds.width()) / (min(imageBounds.height(), imageBounds.width()) - borderWidthScaled * 2f)

        updateShaderMatrix()
    }

    /**
     * Scales the bitmap so it covers imageBounds on both axes and centers the overflow on the
     * other axis.
     */
    private fun updateShaderMatrix() {
        if (bitmap == null) return

        val matrix = shaderMatrix
        matrix.set(null)

        val bitmapHeight = bitmap!!.height.toFloat()
        val bitmapWidth = bitmap!!.width.toFloat()
        
        var scale: Float
        var dx = 0f
        var dy = 0f

        // We use CENTER_CROP behavior for bitmap inside the circle
        if (bitmapWidth * imageBounds.height() > imageBounds.width() * bitmapHeight) {
            // The bitmap is wider than the rect: 200x100 into 90x90 gives scale 0.9 and dx = (90 -
            // 180) / 2 = -45, cutting equal strips from left and right.
            scale = imageBounds.height() / bitmapHeight
            dx = (imageBounds.width() - bitmapWidth * scale) * 0.5f
        } else {
            // Otherwise the width decides and the vertical overflow is split between top and
            // bottom.
            scale = imageBounds.width() / bitmapWidth
            dy = (imageBounds.height() - bitmapHeight * scale) * 0.5f
        }

        matrix.setScale(scale, scale)
        // dx and dy become whole pixels by adding 0.5 and truncating toward zero, so -45 becomes
        // -44, before the rect's offset is added.
        matrix.postTranslate(
            (dx + 0.5f).toInt() + imageBounds.left,
            (dy + 0.5f).toInt() + imageBounds.top,
        )

        // The shader itself is built in onDraw, not here.
        shaderDirty = true
    }

    /**
     * Null until a color filter has been set.
     */
    override fun getColorFilter() = colorFilter

    override fun getImageAlpha() = imageAlpha

    override fun invalidateDrawable(dr: Drawable) {
        // Frames of an animated drawable arrive here; the flag makes onDraw paint the drawable
        // into bitmapCanvas before drawing.
        drawableDirty = true
        super.invalidateDrawable(dr)
    }

    @SuppressLint("CanvasSize")
    public override fun onDraw(canvas: Canvas) {
        // Draw the background fill if set
        if (fillColor != Color.TRANSPARENT) {
            // The fill covers imageBounds with the image radius, not the inset image rectangle.
            canvas.drawRoundRect(
                imageBounds.left,
                imageBounds.top,
                imageBounds.right,
                imageBounds.bottom,
                radius,
                radius,
                fillPaint
            )
        }

        // 1. Draw the image
        if (bitmap != null) {
            // Only bitmaps with a canvas are redrawn; an immutable bitmap keeps the pixels it had
            // when set.
            if (drawableDirty && bitmapCanvas != null) {
                drawableDirty = false
                drawable!!.setBounds(0, 0, bitmapCanvas!!.width, bitmapCanvas!!.height)
                drawable!!.draw(bitmapCanvas!!)
            }

            // A new shader is made only after the matrix changed, not on every frame.
            if (shaderDirty) {
                shaderDirty = false
                val shader = BitmapShader(bitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                shader.setLocalMatrix(shaderMatrix)
                imagePaint.shader = shader
            }

            // The image is drawn imageInset inside imageBounds on each side.
            canvas.drawRoundRect(
                imageBounds.left + imageInset,
                imageBounds.top + imageInset,
                imageBounds.right - imageInset,
                imageBounds.bottom - imageInset,
                radius,
                radius,
                imagePaint,
            )
        }

        // 2. Draw the border ring on top
        if (borderWidth > 0) {
            // The ring takes borderScale as its corner radius so its corners scale with the
            // image's.
            canvas.drawRoundRect(
                borderBounds.left,
                borderBounds.top,
                borderBounds.right,
                borderBounds.bottom,
                borderScale,
                borderScale,
                borderPaint,
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Border, padding and item padding are added on both sides of the spec's size, or of the
        // image's when unspecified, so spec 100, border 4 and item padding 2 ask for 112. An exact
        // spec keeps its size, and an at-most spec caps it.
        val width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxOf(drawable?.intrinsicWidth ?: 0, 0) else MeasureSpec.getSize(widthMeasureSpec)
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxOf(drawable?.intrinsicHeight ?: 0, 0) else MeasureSpec.getSize(heightMeasureSpec)

        // The float padding is truncated, so 2.7 counts as 2.
        val newWidth = width + (2 * (borderWidth + itemBorderPadding.toInt())) + paddingLeft + paddingRight
        val newHeight = height + (2 * (borderWidth + itemBorderPadding.toInt())) + paddingTop + paddingBottom

        setMeasuredDimension(resolveSize(newWidth, widthMeasureSpec), resolveSize(newHeight, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The bounds depend on width and height, so they are worked out again on each size change.
        updateLayoutBounds()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        // Touches outside the circle of circleRadius around the ring's center are reported as
        // unhandled; before layout, with empty bounds, every touch counts as inside.
        val inside = if (!borderBounds.isEmpty) {
            Math.pow((x - borderBounds.centerX()).toDouble(), 2.0) + Math.pow(
                (y - borderBounds.centerY()).toDouble(),
                2.0,
            ) <= Math.pow(circleRadius.toDouble(), 2.0)
        } else {
            true
        }
        // The superclass only sees touches that fall inside.
        return inside && super.onTouchEvent(event)
    }

    override fun setAdjustViewBounds(adjustViewBounds: Boolean) {
        // Only false is accepted, and even that is not passed to the superclass.
        if (adjustViewBounds) {
            throw IllegalArgumentException("adjustViewBounds not supported.")
        }
    }

    override fun setColorFilter(cf: ColorFilter?) {
        if (cf == colorFilter) return
        // The filter is stored even before setup, which then copies it into imagePaint.
        colorFilter = cf
        if (initialized) {
            imagePaint.colorFilter = cf
        }
    }

    override fun setImageAlpha(alpha: Int) {
        // Masked to 0 to 255, so 256 becomes 0 and -1 becomes 255.
        val i = alpha and 0xff
        if (i == imageAlpha) return
        imageAlpha = i
        if (initialized) imagePaint.alpha = i
    }

    override fun setImageBitmap(bm: Bitmap) {
        super.setImageBitmap(bm)
        // Each image setter lets the superclass store the drawable, then renders it into the
        // bitmap again.
        updateBitmap()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateBitmap()
    }

    override fun setImageResource(@DrawableRes resId: Int) {
        super.setImageResource(resId)
        updateBitmap()
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        updateBitmap()
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        // Padding moves the ring inward, so the bounds follow.
        updateLayoutBounds()
    }

    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        super.setPaddingRelative(start, top, end, bottom)
        updateLayoutBounds()
    }

    override fun setScaleType(scaleType: ImageView.ScaleType) {
        // Only CENTER_CROP passes; any other type throws, and CENTER_CROP itself is not passed to
        // the superclass here.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType))
        }
    }

    inner class CircleOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val bounds = Rect()
            // The ring's bounds are rounded out to whole pixels, and the corner radius is half
            // their width.
            borderBounds.roundOut(bounds)
            outline.setRoundRect(bounds, bounds.width() / 2f)
        }
    }

    companion object {
        private val ATTRS: IntArray = R.styleable.CircleImageView
        /**
         * Kept fixed because the shader matrix always crops from the center.
         */
        private val DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP
        private val DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888
    }
}
