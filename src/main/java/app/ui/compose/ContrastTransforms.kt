package app.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

/**
 * A 30% black layer laid over light bar colors, so light content drawn on them stays readable.
 */
private val DarkScrim = Color(0f, 0f, 0f, 0.3f)

/**
 * Darkens a color by drawing the scrim over it.
 */
internal val transformColorForLightContent: (Color) -> Color = { original ->
    DarkScrim.compositeOver(original)
}
