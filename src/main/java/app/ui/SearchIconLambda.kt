/*
 * Draws a fixed 24dp search icon whose tint follows the text field value: surfaceTint once any
 * text is typed, and warningAmber while it is empty.
 */
package app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import theme.omniful.hachiko.R

@Composable
fun SearchIconLambda(
    searchState: TextFieldValue,
) {
    Icon(
        painter = painterResource(R.drawable.search),
        contentDescription = "Search",
        modifier = Modifier.size(24.dp),
        tint = if (searchState.text.isNotEmpty()) {
            AppColors.surfaceTint
        } else {
            AppColors.warningAmber
        }
    )
}
