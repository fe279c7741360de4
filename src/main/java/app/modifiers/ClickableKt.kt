package app.modifiers

import androidx.compose.ui.Modifier
import app.ui.modifiers.clickable as appClickable

/** The app's clickable: ripple, haptic feedback and the view's click sound before [onClick]. */
fun Modifier.clickable(onClick: () -> Unit): Modifier = appClickable(onClick)
