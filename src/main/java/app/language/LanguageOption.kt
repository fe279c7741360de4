/*
 * Renders one selectable language row as a 56 dp outlined card that reports the language code when
 * tapped. The selected flag drives every visual difference: selected rows get a faint primary
 * fill, a primary border and text, and a tick icon. Other rows get a white fill, a grey border,
 * secondary text and an empty slot.
 */
package app.language

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.model.LanguageInfo
import app.text.localized
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R

@Composable
fun LanguageOptionItem(
    modifier: Modifier,
    language: LanguageInfo,
    selected: Boolean = false,
    onClick: (String) -> Unit
) {
    // The click handler sits on the card modifier, so a tap anywhere on the card calls onClick
    // with language.code, not the displayed name.
    OutlinedCard(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable { onClick(language.code) },
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.outlinedCardColors(
            containerColor = if (selected) AppColors.primaryFaint else AppColors.white
        ),
        border = BorderStroke(
            width = 1.dp,
            color = if (selected) AppColors.primary else AppColors.mistGray
        )

    ) {
        // SpaceBetween pushes the name to the start and the tick or its placeholder to the end,
        // inside 16 dp side padding.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Language Name
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The name is passed through localized for display, while onClick still receives
                // the raw language code.
                Text(
                    text = localized(language.name),
                    color = if (selected) AppColors.primary else AppColors.secondary,
                    style = AppTypography.regular14()
                )
            }

            // Selected icon

            if (selected) {
                Icon(
                    painter = painterResource(id = R.drawable.tick),
                    contentDescription = "Checked",
                    tint = AppColors.primary
                )
            } else {
                // Stands in for the tick when the row is not selected, keeping a fixed 20 dp end
                // slot rather than taking the icon's own size.
                Spacer(modifier = Modifier.width(20.dp)) // placeholder in place of the icon
            }
        }
    }
}
