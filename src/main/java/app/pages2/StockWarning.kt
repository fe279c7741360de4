/*
 * Shows a small rounded label with the localized "few left in stock" text, using 9 sp medium type
 * with a 12 sp line height. The modifier chain clips first, then paints the background, then pads,
 * so the tinted fill has rounded 4 dp corners and the padding of 10 dp by 4 dp lies inside it.
 */
package app.pages2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R

@Composable
fun StockWarning(modifier: Modifier = Modifier) {
    // The explicit color argument takes precedence over the style's color when it is specified,
    // and turning off font padding keeps the text within the 12 sp line height.
    Text(
        modifier = modifier.clip(RoundedCornerShape(4.dp)).background(Color(0xFFFFEFEB)).padding(10.dp, 4.dp),
        text = stringResource(R.string.few_left_in_stock),
        style = TextStyle(
            color = AppColors.secondary,
            fontWeight = FontWeight.Medium,
            fontFamily = AppTypography.rememberFontFamily(),
            fontSize = 9.sp,
            lineHeight = 12.sp,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        ),
        color = AppColors.softBlue
    )
}
