/*
 * Compose header made of a back button, a title that fills the remaining width, an optional
 * tappable subtitle at the end and a full-width divider below them.
 */
package app.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.BackButtons.BackButton
import app.ui.modifiers.clickable

@Composable
fun TitleBlock(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    onClickTitle2: () -> Unit
) = Column(
    modifier = modifier
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        BackButton()
        Text(
            modifier = Modifier.weight(1F),
            text = title,
            style = AppTypography.medium18()
        )
        // When subtitle is null nothing is drawn, and onClickTitle2 is never used.
        if (subtitle != null)
            Text(
                modifier = Modifier.clickable(
                    onClick = remember(onClickTitle2) { ActionWrapperLambda(onClickTitle2) }
                ).padding(15.dp),
                color = AppColors.primary,
                style = AppTypography.semibold12(),
                text = subtitle
            )
    }
    Divider(
        modifier = Modifier.fillMaxWidth(),
        thickness = (1.dp),
        color = AppColors.lightGray
    )
}
