package app.ui.modifiers

import androidx.compose.ui.Modifier

/** A tap target running [onClick], as the welcome screen's buttons are; see [clickable]. */
fun Modifier.tappable(onClick: () -> Unit): Modifier = clickable(onClick)
