package app.ui.modifier

import androidx.compose.ui.Modifier
import app.ui.modifiers.clickable
import app.ui.modifiers.mirrorForRtl
import app.ui.modifiers.noRippleClickable

/** A list row or card that opens something: the app's clickable. */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick)

/** Flips a directional icon horizontally in a right-to-left locale. */
fun Modifier.autoMirror(): Modifier = mirrorForRtl()

/** A tap on a picture, without press indication. */
fun Modifier.onTap(onTap: () -> Unit): Modifier = noRippleClickable(onTap)
