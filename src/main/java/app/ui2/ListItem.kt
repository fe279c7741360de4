/*
 * Draws one tappable menu row: an icon tile, a title with an optional subtitle and caption, and a
 * trailing next icon, followed by an inset divider. The icon comes from icon, or from
 * leadingIconRes when icon is null, and onClick runs when the row is tapped.
 */
package app.ui2

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.modifier.clickableItem
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.showNextIcon

@Composable
fun ListItem(modifier: Modifier = Modifier, title: String, subtitle: String? = null, caption: String? = null, @DrawableRes icon: Int? = null, @DrawableRes leadingIconRes: Int? = null, onClick: () -> Unit) {
    // The menu rows name their icon either way.
    val iconRes = icon ?: leadingIconRes
    // The outer Column stacks the row and its divider, so the caller's modifier applies to both
    // while only the row is clickable.
    Column(modifier = modifier) {
        Row(modifier = Modifier.clickableItem {
            onClick()
        }
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The 38dp tile is drawn even when no icon resource is given, which keeps titles
            // aligned across rows.
            Box(modifier = Modifier.size(38.dp).background(AppColors.iconBackground, RoundedCornerShape(4.dp)), contentAlignment = Alignment.Center) {
                iconRes?.let { Image(painter = painterResource(id = it), contentDescription = null) }
            }
            // weight(1f) gives the text column all the width left after the tile and the next
            // icon, pushing that icon to the end.
            Column(modifier = Modifier.weight(1f)) {
                Row {
                    Text(text = title, style = AppTypography.regular14(), color = AppColors.tertiary)
                    subtitle?.let {
                        // 标题与副标题之间的竖线分隔
                        Spacer(modifier = Modifier.padding(horizontal = 10.dp).width(1.dp).height(18.dp).background(AppColors.divider))
                        Text(text = it, style = AppTypography.regular11(), color = AppColors.lightGray)
                    }
                }
                // The caption sits below the title line and takes no space when it is null.
                caption?.let { Text(text = it, style = AppTypography.regular9(), color = AppColors.successGreen) }
            }
            showNextIcon(tint = AppColors.warningAmber)
        }
        // Its 16dp horizontal padding matches the row's, so the divider lines up with the row
        // content.
        Divider(modifier = Modifier.padding(horizontal = 16.dp).background(AppColors.divider).height(0.5.dp))
    }
}
