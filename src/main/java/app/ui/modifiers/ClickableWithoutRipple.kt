package app.ui.modifiers

import androidx.compose.ui.Modifier

/** A tap target running [onClick] with no press ripple; see [noRippleClickable]. */
fun Modifier.clickableWithoutRipple(onClick: () -> Unit): Modifier = noRippleClickable(onClick)
