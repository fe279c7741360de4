package app.loading

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.AppColors
import app.ui.modifiers.noRippleClickable

/**
 * A spinner over the area [modifier] gives, shown while [loading] is true. Taps on the covered
 * area go to [onClick] instead of the content underneath. The loader draws no background of its
 * own, so callers that hide the content pass one in [modifier].
 */
@Composable
fun LoadingView(
    loading: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    if (loading) {
        Box(
            modifier = modifier.noRippleClickable(onClick),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = AppColors.primary)
        }
    }
}
