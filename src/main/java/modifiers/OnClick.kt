package modifiers

import androidx.compose.ui.Modifier

/** A tap target running [onClick] without a ripple; see [noRippleClickable]. */
fun Modifier.onClick(onClick: () -> Unit): Modifier = noRippleClickable(onClick)
