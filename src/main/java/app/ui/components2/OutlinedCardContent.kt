/*
 * Draws the inner row of an outlined card: a label on the left, and on the right a tick icon when
 * checked or an empty spacer when not. The label and checked flag are captured when the object is
 * built. It is then invoked from column content with a ColumnScope, which the row does not use.
 */
package app.ui.components2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R

class OutlinedCardContent(
    private val label: String,
    private val checked: Boolean,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // SpaceBetween pushes the label group and the trailing marker to opposite ends of the row,
        // inside 16dp of horizontal padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = label,
                    style = AppTypography.regular14(),
                    color = AppColors.secondary,
                )
            }

            if (checked) {
                Icon(
                    painter = painterResource(id = R.drawable.tick),
                    contentDescription = "Checked",
                    tint = AppColors.primary,
                )
            } else {
                // Keeps 20dp of trailing space when unchecked, so the right side is not left
                // empty.
                Spacer(modifier = Modifier.width(20.dp))
            }
        }
    }
}
