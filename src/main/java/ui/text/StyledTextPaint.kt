package ui.text

import android.graphics.Paint
import android.text.TextPaint
import brush.Brush
import brush.EmptyBrush
import brush.GradientBrush
import geometry.Offset
import geometry.Size
import graphics.Color
import graphics.PaintAdapter
import graphics.Painter
import graphics.ShaderPainter
import graphics.Shadow
import graphics.SolidColor
import graphics.toArgb
import style.TextDecoration

/**
 * Always anti-aliased. The density is stored on the paint before the adapter wraps it, so the
 * adapter sees it from the start.
 */
class StyledTextPaint(density: Float): TextPaint(Paint.ANTI_ALIAS_FLAG) {
    @JvmField
    val paintDelegate : PaintAdapter

    init {
        this.density = density
        paintDelegate = PaintAdapter(this)
    }

    @JvmField
    var brush: Brush? = null

    fun applyBrush(brush: Painter?, size: Long, alpha: Float) {
        val paint = paintDelegate
        when (brush) {
            is SolidColor -> {
                // An unspecified color leaves the paint untouched. A NaN alpha keeps the paint's
                // current alpha; any other alpha is clamped, so 1.5 becomes 1.
                if (brush.value != Color.Unspecified) {
                    brush.applyTo(
                        if (alpha.isNaN()) paint.alpha else alpha.coerceIn(0f, 1f),
                        size,
                        paint
                    )
                }
            }
            is ShaderPainter -> {
                // A shader needs a known size, so an unspecified size leaves the paint as it was.
                if (size != Size.Unspecified) {
                    brush.applyTo(
                        if (alpha.isNaN()) paint.alpha else alpha.coerceIn(0f, 1f),
                        size,
                        paint
                    )
                }
            }
            // Null clears the shader. Painter types not listed here change nothing.
            null -> {
                paint.shader = null
            }
            else -> {
            }
        }
    }

    /**
     * Null is ignored and keeps the current brush. An equal brush skips resetting the paint.
     */
    fun setBrush(brush: Brush?) {
        if (brush == null) return
        if (this.brush != brush) {
            this.brush = brush
            val paint = paintDelegate
            // EmptyBrush needs no parameters. Other non-gradient brushes are stored, but the paint
            // kind stays as it was.
            if (brush == EmptyBrush) {
                paint.setKind(0)
            } else if (brush is GradientBrush) {
                // Kind 1 takes the five parameters of the gradient brush
                paint.setKind(1)
                paint.setParam1(brush.param1)
                paint.setParam2(brush.param2)
                paint.setParam4(brush.param4)
                paint.setParam3(brush.param3)
                paint.setParam5(brush.param5)
            }
        }
    }


    @JvmField
    var decoration : TextDecoration  = TextDecoration.None

    /**
     * Null is ignored. Both flags are set again from the new decoration, so a flag that is no
     * longer present gets cleared.
     */
    fun setTextDecoration(newValue: TextDecoration?) {
        if (newValue == null) return
        if (this.decoration != newValue) {
            this.decoration = newValue
            this.isUnderlineText = decoration.contains(TextDecoration.Underline)
            this.isStrikeThruText = decoration.contains(TextDecoration.LineThrough)
        }
    }

    @JvmField
    var shadow: Shadow = Shadow.None

    fun setShadow(newShadow: Shadow?) {
        if (newShadow == null) return
        if (shadow != newShadow) {
            shadow = newShadow
            // Shadow.None removes the layer; any other shadow replaces it.
            if (shadow == Shadow.None) {
                this.clearShadowLayer()
            } else {
                // A blur radius of 0 would remove the shadow layer, so the smallest radius is used instead
                setShadowLayer(
                    if (shadow.blurRadius == 0f) Float.MIN_VALUE else shadow.blurRadius,
                    Offset.x(shadow.offset),
                    Offset.y(shadow.offset),
                    shadow.color.toArgb()
                )
            }
        }
    }
}
