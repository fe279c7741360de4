/*
 * Draws the cart header: a row holding a back button and the cart title, with a full-width 1dp
 * light gray divider below it.
 */
package app.cart

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.BackButtons
import theme.omniful.hachiko.R

object CartScreen {

    @Composable
    fun Content() {
        Column {
            // Centering vertically lines the title up with the back button when the two differ in
            // height.
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                BackButtons.BackButton()
                // The weight(1f) modifier gives the title all the row width left after the back
                // button.
                Text(
                    text = stringResource(R.string.cart),
                    Modifier
                        .weight(1f),
                    style = AppTypography.medium18()
                )
            }
            Divider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = AppColors.lightGray
            )
        }
    }
}
