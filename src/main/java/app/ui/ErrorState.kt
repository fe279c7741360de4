package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A page telling that something failed to load: the picture [iconRes], a [title] and a
 * [subtitle]; with [showButton] a "Try again" button runs [onClick].
 */
@Composable
fun ErrorState(
    modifier: Modifier = Modifier,
    iconRes: Int,
    title: String,
    subtitle: String,
    showButton: Boolean,
    onClick: () -> Unit
) = components.TitledImageCardWithButton(modifier, iconRes, title, subtitle, showButton, onClick)
