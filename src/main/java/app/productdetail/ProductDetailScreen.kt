/*
 * Links Compose state to flows. ButtonPresenceCheck turns the list's visible items into a
 * snapshotFlow and sets a boolean from each emission. ProductLoadTrigger, when the event state
 * holds a ResultEvent, collects wishlist states and uses ProductListLoader to recompute whether
 * the current product is wishlisted.
 */
package app.productdetail

import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.network.core.dto.boot.InitResponse
import app.product.OmfProductVariant
import app.product.WishlistData
import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel
import events.AccountEvents
import events.AccountEvents.ResultEvent
import app.prefs.AppPreferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest

/**
 * A no-op Boolean callback held as a single shared instance.
 */
val BooleanIgnoreLambda: (Boolean) -> Unit = {}

// Marks presence when a visible item is the button or lies beyond the pay layer items.
class ButtonPresenceCheck(
    private val source: LazyListState,
    private val presence: MutableState<Boolean>,
    private val items: SnapshotStateList<InitResponse.ProductDisplayPayLayer>
) {

    /**
     * Runs inside snapshotFlow, so a new list is emitted whenever the visible items in the layout
     * info change.
     */
    class ProductCartValueLambda(
        private val source: LazyListState
    ) : Function0<List<LazyListItemInfo>> {
        override fun invoke(): List<LazyListItemInfo> {
            return source.layoutInfo.visibleItemsInfo
        }
    }

    class ButtonPresenceCollector(
        private val presence: MutableState<Boolean>,
        private val items: SnapshotStateList<InitResponse.ProductDisplayPayLayer>
    ) : FlowCollector<List<LazyListItemInfo>> {
        override suspend fun emit(value: List<LazyListItemInfo>) {
            presence.value = value.any {
                // With 3 pay layer items, a visible item at index 4 sets presence to true. An item
                // at index 3 does not, unless its contentType equals "BUTTON".
                it.contentType?.equals("BUTTON") == true || it.index > items.size
            }
        }
    }

    /**
     * The snapshotFlow never completes on its own, so this suspends until the calling coroutine is
     * cancelled.
     */
    suspend fun check() {
        snapshotFlow(ProductCartValueLambda(source)).collect(
            ButtonPresenceCollector(presence, items)
        )
    }
}

class ProductListLoader(
    private val model: ProductDetailViewModel,
    private val product: MutableState<OmfProductVariant?>
) {
    suspend fun load() {
        // This is true only when a stored wishlist entry has the same variantId as the item that
        // readItemProduct returns. A null result makes the lookup search for null.
        model.isInWishlist.value =
            AppPreferences.getWishlist().map { result: WishlistData ->
                result.variantId
            }
                .contains(readItemProduct(product)?.variantId)
    }
}

class ProductLoadTrigger(
    private val state: State<AccountEvents<OmfProductVariant>>,
    private val model: ProductDetailViewModel,
    private val product: MutableState<OmfProductVariant?>
) {

    suspend fun trigger() {
        // The state is checked only once, when trigger runs. A ResultEvent that arrives later
        // starts nothing unless trigger is called again.
        if (state.value is ResultEvent) {
            // collectLatest cancels an unfinished load when a newer wishlist state arrives. This
            // call suspends for as long as the flow keeps emitting.
            model.wishlistManager.wishlistState.collectLatest {
                ProductListLoader(model, product).load()
            }
        }
    }
}
