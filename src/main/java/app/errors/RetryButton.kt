package app.errors

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A screen header with a back button, [text] and a reload icon that runs [onClick].
 */
@Composable
fun showRetryButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) =
    app.ui.showRetryButton(modifier = modifier, text = text, onClickCTA = onClick)
