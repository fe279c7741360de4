package app.ui.modifiers

import androidx.compose.ui.Modifier

/**
 * A tappable label with the app's ripple and click feedback.
 */
fun Modifier.onClickAction(onClick: () -> Unit): Modifier = clickable(onClick)
