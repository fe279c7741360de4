package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util.ViewUtils
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text

/**
 * Rounded button showing a single text. The current view is handed to [ViewUtils] before
 * [onClick] runs.
 */
@Composable
internal fun TextButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    // Read during composition, so the click lambda, which runs later, passes this view to
    // ViewUtils before calling onClick.
    val view = LocalView.current
    // Container and content colors share Color.White; the text takes AppColors.primary instead.
    Button(
        onClick = { ViewUtils.onButtonClick(view); onClick() },
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White,
            contentColor = Color.White,
        ),
        shape = RoundedCornerShape(8),
        contentPadding = PaddingValues(4.dp, 4.dp),
        content = {
            Text(
                text = text,
                color = app.theme.AppColors.primary,
                style = app.theme.AppTypography.medium14()
            )
        }
    )
}
