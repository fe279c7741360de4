/*
 * Draws a discount badge: the discountRes drawable fills the Box behind the centered percent text
 * and is mirrored for right-to-left layouts. The Box takes its size from the text and its padding
 * of 8dp vertically, 18dp at the start and 10dp at the end. matchParentSize fits the image to that
 * size, and ContentScale.None draws the drawable unscaled within it.
 */
package app.pages2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography
import app.ui.modifiers.mirrorForRtl

@Composable
fun PercentBadge(
    modifier: Modifier = Modifier,
    percent: String,
    discountRes: Int = theme.evtatec.hachiko.R.drawable.discount_second,
    bgColor: Color = Color.Black,
    textColor: TextUnit = 9.sp,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Image(
            painterResource(discountRes),
            contentDescription = null,
            modifier = Modifier.matchParentSize().mirrorForRtl(),
            contentScale = ContentScale.None
        )
        // bgColor is applied as the text color and textColor as the font size, 9sp by default.
        Text(
            text = percent,
            color = bgColor,
            fontSize = textColor,
            style = AppTypography.semibold9(),
            modifier = Modifier.padding(vertical = 8.dp).padding(start = 18.dp, end = 10.dp),
        )
    }
}
