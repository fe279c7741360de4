/*
 * Shows a notice row for when location permission is off. It has a leading image, a bold heading
 * with an "enable now" label and trailing icon on the same line, and a line of explanation below.
 * It takes no callbacks, so any reaction to a tap has to come through the modifier passed in.
 */
package app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.icons.TrailingIcon
import androidx.compose.material.Text
import strings.resourceString
import theme.omniful.hachiko.R

@Composable
fun LocationPermissionPrompt(
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The image is decorative, so a null description leaves it out of accessibility output.
        Image(
            painter = painterResource(id = R.drawable.no_location_icon),
            contentDescription = null
        )

        Column {
            Row {
                // Weight makes the heading take the remaining width, so the label and icon stay at
                // the end even when the heading wraps.
                Text(
                    resourceString(R.string.location_permission_is_off),
                    Modifier.weight(1f),
                    style = AppTypography.semibold16()
                )
                // The small top padding moves the smaller label and icon down against the larger
                // heading text.
                Row(
                    modifier = Modifier.padding(top = 1.6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        resourceString(R.string.enable_now),
                        Modifier,
                        color = AppColors.primary,
                        style = AppTypography.medium12()
                    )
                    TrailingIcon(
                        modifier = Modifier.padding(horizontal = 6.dp),
                        color = AppColors.primary
                    )
                }
            }
            // The fixed 16sp line height replaces the style's own value for this multi-line text.
            Text(
                resourceString(R.string.discover_exclusive_deals_and_relevant_promotions_based_on_your_location_access),
                Modifier.padding(top = 2.dp),
                color = AppColors.softBlue,
                style = AppTypography.regular13().copy(lineHeight = 16.sp)
            )
        }
    }
}
