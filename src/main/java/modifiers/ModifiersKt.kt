package modifiers

import androidx.compose.ui.Modifier
import app.ui.modifiers.mirrorForRtl as appMirrorForRtl
import app.ui.modifiers.noRippleClickable as appNoRippleClickable

/** A tap target without ripple or other press indication. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = appNoRippleClickable(onClick)

/** Flips a directional icon horizontally in a right-to-left locale. */
fun Modifier.mirrorForRtl(): Modifier = appMirrorForRtl()

/** A tap on a picture, without press indication. */
fun Modifier.onTap(onTap: () -> Unit): Modifier = appNoRippleClickable(onTap)
