/*
 * Draws a tappable text label followed by a chevron icon, used as a link. The highlighted flag
 * sets the text color and the icon tint together: AppColors.primary when true, white when false.
 * The icon goes through mirrorForRtl.
 */
package coupon.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.appClickable
import app.ui.modifiers.mirrorForRtl
import theme.omniful.hachiko.R

@Composable
fun ChevronRow(
    text: String,
    modifier: Modifier = Modifier,
    highlighted: Boolean = true,
    onClick: () -> Unit
) {
    // The click handler covers the whole row, so both the text and the chevron respond. It is
    // chained after the caller's modifier.
    Row(
        modifier = modifier.appClickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = if (highlighted) AppColors.primary else Color.White,
            style = AppTypography.medium13()
        )
        // A fixed 4dp gap separates the label from the chevron.
        Spacer(modifier = Modifier.width(4.dp))
        Icon(
            painter = painterResource(R.drawable.round_fill_white_chevron_right),
            contentDescription = null,
            modifier = Modifier.mirrorForRtl(),
            tint = if (highlighted) AppColors.primary else Color.White
        )
    }
}
