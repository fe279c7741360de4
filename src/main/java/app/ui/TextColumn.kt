package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import u1.d1_2
import u1.v_2

/**
 * Box holding a divider line and a text drawn over a background with horizontal padding.
 */
@Composable
internal fun Column(
    modifier: Modifier = Modifier,
    text: String
) {
    Box(
        modifier = androidx.compose.foundation.layout.f_2.e(modifier),
        contentAlignment = j2.b_2.a_2.e
    ) {
        // The divider comes first so the text, drawn after it in the Box, sits on top, and its
        // white fill with 6dp side padding hides the line behind the label.
        v_2.a(androidx.compose.foundation.layout.f_2.a, 1.dp, app.theme.AppColors.midGray)
        d1_2.b(
            text = text,
            color = app.theme.AppColors.surfaceTint,
            style = app.theme.AppTypography.medium12,
            modifier = androidx.compose.foundation.layout.e_2.i(
                androidx.compose.foundation.c_2.b(Modifier, app.theme.AppColors.white),
                start = 6.dp,
                end = 6.dp
            )
        )
    }
}
