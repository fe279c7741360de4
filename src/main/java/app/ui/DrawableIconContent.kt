/*
 * Shows a drawable tinted with the warning amber color.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.theme.AppColors

@Composable
fun DrawableIconContent(drawableId: Int?) {
    // The drawable id must not be null, because the !! throws a NullPointerException when it is.
    Image(
        painter = painterResource(id = drawableId!!),
        contentDescription = null,
        colorFilter = ColorFilter.tint(AppColors.warningAmber)
    )
}
