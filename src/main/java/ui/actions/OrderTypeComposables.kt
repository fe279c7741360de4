/*
 * Renders a selectable order-type tile: a clickable full-width box with a 2 dp border and rounded
 * corners, showing a cropped image over black. The Float passed to RoundedCornerShape is a radius
 * in pixels, not dp. The enabled flag only changes the border colour; clicks still reach onClick
 * either way.
 */
package ui.actions

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.ui.showImage

@Composable
fun OrderTypeItem(
    text: String?,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Primary colour marks the enabled tile, light gray otherwise.
    val border = if (enabled) AppColors.primary else AppColors.lightGray
    Box(
        contentAlignment = Alignment.TopCenter,
        modifier = modifier.clickable(onClick = { onClick() })
            .fillMaxWidth()
            .border(BorderStroke(2.dp, border), RoundedCornerShape(10f))
            .clip(RoundedCornerShape(10f))
    ) {
        // A null text becomes an empty string before reaching showImage; the image fills the box,
        // is cropped to it, and has black behind it.
        showImage(
            Modifier.fillMaxSize().background(Color.Black),
            text.orEmpty(),
            ContentScale.Crop
        )
    }
}
