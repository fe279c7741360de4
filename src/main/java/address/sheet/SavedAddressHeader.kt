/*
 * Draws the saved address heading above the saved entries of a lazy list. It draws nothing when
 * savedAddresses is empty.
 */
package address.sheet

import app.theme.AppColors
import app.theme.AppTypography
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.graphics.Color
import theme.omniful.hachiko.R
import places.address.SearchSuggestion
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

class SavedAddressHeader(
    private val savedAddresses: List<SearchSuggestion>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // With no saved addresses nothing is drawn.
        if (!savedAddresses.isEmpty()) {
            val background = Modifier.fillMaxWidth().background(Color.White)
            // Because the background comes before the padding, the white fill takes the whole
            // width, including the 16dp horizontal insets, the 16dp space above and the 8dp space
            // below.
            val modifier = background.padding(horizontal = 16.dp).padding(top = 16.dp, bottom = 8.dp)
            val saved_address = stringResource(R.string.saved_address)
            val textStyle: TextStyle = AppTypography.headerStyle()
            // Positional arguments: the resolved string, the padded modifier, then the header text
            // color.
            Text(saved_address, modifier, AppColors.headerText, style = textStyle)
        }
    }
}
