/*
 * Provides two 34dp round icon badges for search fields. `SearchIcon` draws any caller drawable on
 * a light grey fill and recolors it to a tint. `SearchIconWithDefaults` draws the built-in search
 * drawable inside a 1dp pale-grey outline with no fill.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.omniful.hachiko.R
import app.theme.AppColors

@Composable
fun SearchIcon(
    modifier: Modifier = Modifier,
    iconRes: Int,
    tint: Color = AppColors.tertiary
) {
    Box(
        modifier = modifier
            .size(34.dp)
            .clip(
                RoundedCornerShape(20.dp)
            )
            .background(Color(0xFFF8F8F8))
            ,
        contentAlignment = Alignment.Center
    ) {

        // `SrcIn` keeps only the drawable's alpha and paints it in `tint`, so the drawable's own
        // colors are replaced entirely.
        Image(
            painter = painterResource(iconRes),
            contentDescription = "Search Icon",
            colorFilter = ColorFilter.tint(
                color = tint,
                blendMode = BlendMode.SrcIn
            )
        )
    }
}

@Composable
fun SearchIconWithDefaults(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .size(34.dp)
            .clip(
                RoundedCornerShape(20.dp)
            )
            .border(1.dp, AppColors.paleGray, shape = RoundedCornerShape(20.dp))
        ,
        contentAlignment = Alignment.Center
    ) {

        // `Icon` applies the tint itself. The badge has only the border and no background fill.
        Icon(
            painter = painterResource(R.drawable.search),
            contentDescription = "Search Icon",
            tint = AppColors.tertiary
        )
    }
}
