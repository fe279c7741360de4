/*
 * Draws a white, primary-outlined pill with a location icon and a label, used as a button over the
 * map. The enabled flag is applied twice: as 30% opacity and as a guard inside the click lambda. A
 * disabled pill therefore still receives taps but does nothing with them.
 */
package location

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.clickable
import theme.omniful.hachiko.R

/**
 * The pill over the map that moves it to the device position; while not [enabled] it is dimmed
 * and ignores taps.
 */
@Composable
fun CurrentLocationButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    // Modifier order: alpha first dims everything inside, clip comes before border and background
    // so both are rounded to 24dp, and clickable comes before padding so the padded area is part
    // of the tap target.
    Row(
        modifier = modifier
            .alpha(if (enabled) 1f else 0.3f)
            .clip(RoundedCornerShape(24.dp))
            .border(1.dp, AppColors.primary, RoundedCornerShape(24.dp))
            .background(Color.White)
            .clickable { if (enabled) onClick() }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tinted primary to match the outline and the label.
        Icon(
            painter = painterResource(R.drawable.location_circular_icon),
            contentDescription = null,
            tint = AppColors.primary
        )
        // The 8dp start gap separates the label from the icon; start is on the right in
        // right-to-left layouts.
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp),
            color = AppColors.primary,
            style = AppTypography.medium14()
        )
    }
}
