/*
 * Renders the suggestion at one index of a lazy list as an address card with 16 dp side and 8 dp
 * vertical padding. Edit and delete are bound to the no-op objects. The click lambda fetches the
 * suggestion again by index, so it reads this renderer's list rather than the argument it
 * receives.
 */
package address.sheet

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import kotlinx.coroutines.CoroutineScope
import places.address.AddressSuggestion
import places.address.EmptySuggestion
import places.address.SearchSuggestion
import app.ui.screens.AddressCard

internal class AddressListRenderer(
    private val addresses: List<SearchSuggestion>,
    private val viewModel: AddressBottomSheetViewModel,
    private val scope: CoroutineScope,
    private val onSelect: (AddressSuggestion) -> Unit
) {
    @Composable
    operator fun invoke(scope2: LazyItemScope, index: Int) {
        // An index outside addresses throws here.
        val address = addresses[index]
        AddressCard(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            address = address,
            onClickEdit = EmptyAction,
            onClickDelete = NoOpAction,
            onClick = { _: SearchSuggestion ->
                val suggestion = addresses[index]
                if (suggestion is EmptySuggestion) {
                    // Selecting an empty suggestion is not supported.
                    throw NullPointerException()
                }
            }
        )
    }
}
