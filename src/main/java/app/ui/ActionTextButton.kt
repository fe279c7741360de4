package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.theme.AppTypography

/**
 * The filled action button of [TextButtons], for screens that import it on its own.
 */
@Composable
fun ActionTextButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String,
    padding: Float = 4f,
    style: TextStyle = AppTypography.medium14(),
    onClick: () -> Unit,
) = TextButtons.ActionTextButton(modifier, enabled, text, padding, style, onClick)
