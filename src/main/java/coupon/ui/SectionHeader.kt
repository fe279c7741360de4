/*
 * Renders a section header with a title, an optional View all link and an optional subtitle. It
 * renders nothing when title is null or empty. showViewAll never hides the link; it only chooses
 * themed colors over white for the title, subtitle and link. The link appears only when
 * viewAllEnabled is exactly true, so null and false both hide it.
 */
package coupon.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import localization.localizedString
import theme.omniful.hachiko.R

@Composable
fun SectionHeader(
    modifier: Modifier = Modifier,
    showViewAll: Boolean = true,
    title: String?,
    viewAllEnabled: Boolean? = false,
    subtitle: String?,
    onClickButton: () -> Unit
) {
    // A null or "" title drops the whole header, including the subtitle and link, even when those
    // are set.
    if (!title.isNullOrEmpty()) {
        // Header
        Column(
            modifier = modifier.padding(16.dp),

            ) {

            // The title has weight 1f, so it fills the free width and pushes the link to the row's
            // end.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Left portion
                Text(
                    text = title, modifier = Modifier.weight(1f),
                    color = if (showViewAll) AppColors.secondary else Color.White,
                    style = AppTypography.semibold14()
                )
                // Right portion
                if(viewAllEnabled== true ){
                    ChevronRow(
                        text = localizedString(R.string.view_all),
                        highlighted = showViewAll,
                        onClick = { onClickButton()  }
                    )
                }
            }

            // The subtitle follows the same rule as the title: null or empty skips it.
            if (!subtitle.isNullOrEmpty()) {
                // Subtitle
                Text(text = subtitle, modifier = Modifier.padding(top = 6.dp), color =  if (showViewAll) AppColors.accent else Color.White, style = AppTypography.regular12())
            }
        }
    }
}
