/*
 * Wraps an anti-aliased platform TextPaint, set to a given density, with a Compose Paint view of
 * the same object, so Compose brushes, draw styles, decorations and shadows can be pushed onto it.
 * Each setter records the last value in a public field and skips work when the new value is equal.
 * Null arguments leave the current setting in place. applyBrush keeps no record and reapplies on
 * every call.
 */
package ui.text

import android.graphics.Paint
import android.text.TextPaint
import androidx.compose.ui.graphics.drawscope.DrawStyle as Brush
import androidx.compose.ui.graphics.drawscope.Fill as EmptyBrush
import androidx.compose.ui.graphics.drawscope.Stroke as GradientBrush
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint as PaintAdapter
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Brush as Painter
import androidx.compose.ui.graphics.ShaderBrush as ShaderPainter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asComposePaint
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextDecoration

class StyledTextPaint(density: Float): TextPaint(Paint.ANTI_ALIAS_FLAG) {
    @JvmField
    val paintDelegate : PaintAdapter

    init {
        this.density = density
        // The Compose view is taken after density is set and is written by the brush methods
        // below.
        paintDelegate = asComposePaint()
    }

    @JvmField
    var brush: Brush? = null

    /**
     * A NaN alpha keeps the paint's current alpha; any other value is clamped, so 1.5 becomes 1
     * and -0.2 becomes 0.
     */
    fun applyBrush(brush: Painter?, size: Size, alpha: Float) {
        val paint = paintDelegate
        when (brush) {
            is SolidColor -> {
                // An unspecified solid color leaves the paint untouched.
                if (brush.value != Color.Unspecified) {
                    brush.applyTo(
                        size,
                        paint,
                        if (alpha.isNaN()) paint.alpha else alpha.coerceIn(0f, 1f),
                    )
                }
            }
            is ShaderPainter -> {
                // Shaders need a real size to lay out, so an unspecified size skips the brush.
                if (size != Size.Unspecified) {
                    brush.applyTo(
                        size,
                        paint,
                        if (alpha.isNaN()) paint.alpha else alpha.coerceIn(0f, 1f),
                    )
                }
            }
            // No brush clears any shader left from an earlier call; other brush types change
            // nothing.
            null -> {
                paint.shader = null
            }
            else -> {
            }
        }
    }

    fun setBrush(brush: Brush?) {
        if (brush == null) return
        // A repeated equal style returns early, leaving stroke settings as they are.
        if (this.brush != brush) {
            this.brush = brush
            val paint = paintDelegate
            // Fill only switches the style; the stroke width, join, cap and path effect from an
            // earlier stroke stay on the paint.
            if (brush == EmptyBrush) {
                paint.style = PaintingStyle.Fill
            } else if (brush is GradientBrush) {
                // Kind 1 takes the five parameters of the gradient brush
                paint.style = PaintingStyle.Stroke
                paint.strokeWidth = brush.width
                paint.strokeMiterLimit = brush.miter
                paint.strokeJoin = brush.join
                paint.strokeCap = brush.cap
                paint.pathEffect = brush.pathEffect
            }
        }
    }


    @JvmField
    var decoration : TextDecoration  = TextDecoration.None

    fun setTextDecoration(newValue: TextDecoration?) {
        if (newValue == null) return
        if (this.decoration != newValue) {
            this.decoration = newValue
            // Both flags are recomputed together, so a combined underline and line-through sets
            // both, and None clears both.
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
            // Shadow.None removes the layer rather than drawing a transparent shadow.
            if (shadow == Shadow.None) {
                this.clearShadowLayer()
            } else {
                // A blur radius of 0 would remove the shadow layer, so the smallest radius is used instead
                setShadowLayer(
                    if (shadow.blurRadius == 0f) Float.MIN_VALUE else shadow.blurRadius,
                    shadow.offset.x,
                    shadow.offset.y,
                    shadow.color.toArgb()
                )
            }
        }
    }
}
