/*
 * Draws a rounded, bordered search chip with a label that is cut to a fixed length. A trending
 * icon appears only when the chip is selected. A click sends the full, uncut text to the callback
 * rather than the shortened label.
 */
package app.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.clickable
import theme.omniful.hachiko.R

@Composable
fun renderSearchChip(text: String, selected: Boolean = false, onCLick: (String) -> Unit) {
    // Labels are cut to their first 20 characters.
    val textState = remember(text) {
        // For example, "wireless noise cancelling" (25 characters) is shown as "wireless noise
        // cance". Because text is a plain parameter, the value is refreshed by remember's key and
        // not by state tracking.
        derivedStateOf { if (text.length > 20) text.substring(0, 20) else text }
    }
    // The click handler sits before the border and padding, so the whole padded, bordered area
    // responds to taps.
    Box(
            modifier =
                    Modifier.clickable { onCLick(text) }
                            .border(1.dp, AppColors.lightGray, RoundedCornerShape(14.dp))
                            .padding(10.dp, 5.dp)
    ) {
        Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is left out entirely, not just hidden, when the chip is not selected, so
            // the label then sits alone in the centre.
            if (selected)
                    Icon(
                            painter = painterResource(R.drawable.trending_up),
                        contentDescription = null,
                        tint = AppColors.warningAmber
                    )
            // The ellipsis shows only when the layout is too narrow, and it does not mark the
            // 20-character cut.
            Text(
                    text = textState.value,
                    color = AppColors.surfaceTint,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTypography.medium13()
            )
        }
    }
}
