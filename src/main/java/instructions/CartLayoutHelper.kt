/*
 * Renders one selectable delivery-instruction tile: an icon over a label in a rounded, bordered
 * column whose colours follow the selected flag. The caller keeps the selection state and passes
 * it in through selected, and it supplies size and click through the modifier, so the tile holds
 * no state of its own.
 */
package instructions

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/**
 * Holds no state; it only groups the tile composable under one name.
 */
object CartLayoutHelper {

    /**
     * One delivery-instruction tile: the icon above its label. A selected tile gets a primary
     * border, tinted icon and faint primary fill; an unselected one stays white with a light-gray
     * border. The caller's modifier carries the size and the click.
     */
    @Composable
    fun ComposeColumn(
        modifier: Modifier,
        selected: Boolean,
        @DrawableRes icon: Int,
        text: String
    ) {
        // One colour tints both the icon and the label, so a selected tile turns both primary
        // together and an unselected one turns both gray.
        val tint = if (selected) AppColors.primary else AppColors.gray
        // Order matters: clip comes before border and background, so the fill is cut to the 8dp
        // corners, and padding comes last, so it insets the content inside the border.
        Column(
            modifier = modifier
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, if (selected) AppColors.primary else AppColors.lightGray, RoundedCornerShape(8.dp))
                .background(if (selected) AppColors.primaryFaint else Color.White)
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon has no description; the label below carries the tile's words.
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                colorFilter = ColorFilter.tint(tint)
            )
            // Centred and capped at two lines, so a long label wraps once; anything beyond that is
            // clipped, since no overflow is set.
            Text(
                text = text,
                color = tint,
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = AppTypography.regular11()
            )
        }
    }
}
