/*
 * Draws a tappable, rounded white chip with a primary-tinted address icon followed by
 * primary-colored text. The enabled flag only switches the 1dp outline between primary and
 * transparent.
 */
package app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifier.onTap

import theme.omniful.hachiko.R

@Composable
fun AddressRow(
    text: String, modifier: Modifier = Modifier, enabled: Boolean = false, onCLick: () -> Unit
) {
    // onTap comes before clip, so taps register on the whole unclipped bounds. Padding comes after
    // border, so the icon and text sit inside the outline.
    Row(
        modifier = modifier
            .onTap { onCLick() }
            .clip(RoundedCornerShape(6.dp))
            .background(Color.White)
            .border(
                BorderStroke(
                    1.dp,
                    if (enabled) AppColors.primary else Color.Transparent
                ), RoundedCornerShape(6.dp)
            )
            .padding(horizontal = 10.7.dp, vertical = 6.79.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(R.drawable.current_address),
            contentDescription = "Pointer",
            colorFilter = ColorFilter.tint(AppColors.primary),
        )
        // The gap is the same 6.79dp as the vertical padding.
        Spacer(Modifier.width(6.79.dp))
        Text(
            text = text,
            color = AppColors.primary,
            style = AppTypography.semibold12()
        )
    }
}
