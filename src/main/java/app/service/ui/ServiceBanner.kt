/*
 * Draws a tappable chip for the current service type, read from AppPreferences each time the
 * banner composes. The stored type string chooses both the tinted background and the
 * icon-and-label row. "click_and_collect" gets a store icon with the pickup label, and
 * "scheduled_delivery" gets a truck icon with the delivery label. Any other value keeps the
 * secondary theme color and leaves the row empty. A tap anywhere on the chip calls openService.
 */
package app.service.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prefs.AppPreferences
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.ShadowStyle
import app.ui.modifiers.clickable
import app.ui.modifiers.shadow
import app.util.getString
import theme.omniful.hachiko.R

@Composable
fun ServiceBanner(
    modifier: Modifier = Modifier,
    openService: () -> Unit
) {
    val serviceType = AppPreferences.getServiceType()
    val serviceTypeName = AppPreferences.getServiceType()
    // Background color based on service type
    val backgroundColor = when (serviceTypeName) {
        "click_and_collect" -> Color(0xFFF0F8FF)
        "scheduled_delivery" -> Color(0xFFFBF5FF)
        else -> AppColors.secondary
    }

    // Modifier order sets the layering: click and shadow cover the whole box, and the white fill
    // comes next. The 2dp padding then insets the tinted 3dp-rounded background, leaving a 2dp
    // white rim around it.
    Box(
        modifier = modifier
            .clickable{openService()}
            .shadow(ShadowStyle(0.dp, 0.dp, 6.dp, AppColors.shadow), RoundedCornerShape(6.dp))
            .background(Color.White)
            .padding(2.dp)
            .background(backgroundColor, shape = RoundedCornerShape(3.dp))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // There is no else branch, so for an unknown type the row holds nothing. Unless the
            // caller's modifier sizes it, the chip is then only its 5dp side and 6dp top and
            // bottom padding plus the 2dp rim.
            when (serviceType) {
                "click_and_collect" -> {
                    // Crop scales the drawable to fill the 24dp square, trimming whatever
                    // overflows.
                    Image(
                        painter = painterResource(id = R.drawable.store_icon),
                        contentDescription = "Service Icon",
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Column {
                        // The 12sp line height overrides the style's own, keeping the single-line
                        // label compact beside the 24dp icon.
                        Text(
                            text = getString(R.string.pickup),
                            color = Color(0xFF0082FB),
                            style = AppTypography.semibold14().copy(lineHeight = 12.sp)
                        )
                    }
                }
                "scheduled_delivery" -> {
                    Image(
                        painter = painterResource(id = R.drawable.truck_icon2),
                        contentDescription = "Service Icon",
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Column {
                        Text(
                            text =  getString(R.string.delivery),
                            color = Color(0xFFC82CFF),
                            style = AppTypography.semibold14().copy(lineHeight = 12.sp)
                        )
                    }
                }
            }
        }
    }
}
