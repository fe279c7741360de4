package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util.ViewUtils
import f3.e1_2
import p2.u0_2
import u1.b_2
import u1.d1_2
import u1.g_2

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
    val view = e1_2.f_3.current
    // Container and content colors share u0_2.c; the text takes AppColors.primary instead.
    g_2.a(
        onClick = { ViewUtils.onButtonClick(view); onClick() },
        modifier = modifier,
        colors = b_2.a(
            containerColor = u0_2.c,
            contentColor = u0_2.c,
        ),
        shape = m1.f_2.a(8),
        contentPadding = androidx.compose.foundation.layout.e_2.a(4.dp, 4.dp),
        content = {
            d1_2.b(
                text = text,
                color = app.theme.AppColors.primary,
                style = app.theme.AppTypography.medium14
            )
        }
    )
}
