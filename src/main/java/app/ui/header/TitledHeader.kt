/*
 * Draws one header card: a white box with a rounded shadow holds a row of an icon and a text
 * column. The title always shows, and the subtitle shows only when one is passed. Colors and text
 * styles come from the app theme objects.
 */
package app.ui.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.ShadowStyle
import app.ui.modifiers.shadow
import androidx.compose.ui.graphics.Color

/**
 * Header card showing an icon next to a title and an optional subtitle.
 *
 * @param modifier Layout modifier.
 * @param icon Drawable resource ID of the icon.
 * @param title Primary title text.
 * @param subtitle Optional secondary text shown below the title.
 */
@Composable
fun TitledHeader(
    modifier: Modifier = Modifier,
    icon: Int,
    title: String,
    subtitle: String?,
) {
    // The shadow modifier comes before background, so the shadow is applied first and the white
    // fill is drawn inside the same rounded bounds.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                ShadowStyle(0f, 0f, 4f, AppColors.lightGray),
                RoundedCornerShape(4.dp)
            )
            .background(Color.White)
    ) {
        // There is 11dp of padding inside the card and a fixed 12dp gap between the icon and the
        // text column.
        Row(
            modifier = Modifier.padding(11.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription makes accessibility services skip the icon, so the title
            // text alone describes the header.
            Image(
                painter = painterResource(icon),
                contentDescription = null
            )
            Column {
                Text(
                    text = title,
                    style = AppTypography.semibold13()
                )
                // A null subtitle leaves the column with just the title, while an empty string
                // still adds an empty Text line.
                subtitle?.let {
                    Text(
                        text = subtitle,
                        style = AppTypography.regular10(),
                        color = AppColors.surfaceTint
                    )
                }
            }
        }
    }
}
