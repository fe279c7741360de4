package app.modifier

import androidx.compose.ui.Modifier
import app.ui.modifiers.clickable
import app.ui.modifiers.mirrorForRtl
import app.ui.modifiers.noRippleClickable as tapWithoutIndication

/** A tappable area (a button or a card) with the app's ripple and click feedback. */
fun Modifier.appClickable(onClick: () -> Unit): Modifier = clickable(onClick)

/** A dialog button's tappable area with the app's ripple and click feedback. */
fun Modifier.clickableArea(onClick: () -> Unit): Modifier = clickable(onClick)

/** A list row that opens something, with the app's ripple and click feedback. */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick)

/** A card or an icon button with the app's ripple and click feedback. */
fun Modifier.customClickable(onClick: () -> Unit): Modifier = clickable(onClick)

/** A tap target without press indication, for icons drawn over fields or images. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = tapWithoutIndication(onClick)

/** Flips a directional icon horizontally in a right-to-left locale. */
fun Modifier.mirrorInRtl(): Modifier = mirrorForRtl()

/** Flips an icon drawn for left-to-right reading, such as the cart, in a right-to-left locale. */
fun Modifier.adaptIcon(): Modifier = mirrorForRtl()
