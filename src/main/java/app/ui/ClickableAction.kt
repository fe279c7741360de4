package app.ui

import androidx.compose.ui.Modifier
import app.ui.modifiers.clickable

/** Runs [action] on a tap, with the app's ripple and click feedback. */
fun Modifier.clickableAction(action: () -> Unit): Modifier = clickable(action)
