package app.ui.modifiers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * The app's clickable: ripple, haptic feedback and the view's click sound before [onClick].
 */
fun Modifier.appClickable(onClick: () -> Unit): Modifier = clickable(onClick)

/**
 * A tap target without ripple or other press indication, for icons drawn over images.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick,
    )
}
