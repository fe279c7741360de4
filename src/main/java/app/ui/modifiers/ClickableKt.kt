/*
 * Replaces the default clickable with one that shows a bounded ripple in the app's ripple colour.
 * Through ViewClickAction, it hides the keyboard for the current view before running onClick.
 */
package app.ui.modifiers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalView
import app.theme.AppColors

fun Modifier.clickable(onClick: () -> Unit): Modifier = composed {
    val hapticFeedback = LocalHapticFeedback.current
    val view = LocalView.current
    // The source is remembered per call site, so the press interactions that drive the ripple
    // survive recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    clickable(
        interactionSource = interactionSource,
        indication = ripple(bounded = true, color = AppColors.ripple),
        onClick = ViewClickAction(view, onClick),
    )
}
