/*
 * Renders a white row that shows read-only text beside a search icon, with a thin divider
 * underneath. Only the icon reacts to taps, and it forwards them to onClickSearch; the text itself
 * is not clickable.
 */
package search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.SearchIconWithDefaults
import app.ui.modifiers.appClickable

@Composable
fun SearchBar(modifier: Modifier = Modifier, text: String, onClickSearch: () -> Unit) {
    Column {
        // The caller's modifier is applied to this row only, not to the enclosing Column or the
        // divider below it.
        Row(
            modifier = modifier.fillMaxWidth().background(Color.White),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text all the width left over after the icon, which keeps the
            // icon pinned to the end of the row.
            Text(
                text = text,
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
                style = AppTypography.medium18()
            )
            // The click modifier comes before both paddings in the chain, so the 16dp horizontal
            // and 11dp vertical padding fall inside the tappable area.
            SearchIconWithDefaults(
                modifier = Modifier
                    .appClickable { onClickSearch.invoke() }
                    .padding(horizontal = 16.dp)
                    .padding(vertical = 11.dp)
            )
        }
        // Thin separator line below the search bar
        Divider(
            modifier = Modifier.fillMaxWidth().height(0.5.dp).background(AppColors.paleGray)
        )
    }
}
