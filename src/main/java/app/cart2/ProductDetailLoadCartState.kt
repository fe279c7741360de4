/*
 * Coroutine body that collects the wishlist state flow from the view model's wishlist manager and
 * runs ProductDetailLoadCartStateFetch for each emission to update the boolean state.
 */
package app.cart2

import androidx.compose.runtime.MutableState
import app.product.OmfProductVariant as ProductVariant
import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

private class ProductDetailLoadCartState(
  private val viewModel: ProductDetailViewModel,
  private val state: MutableState<Boolean>,
  private val cartItem: ProductVariant?,
) : suspend (CoroutineScope) -> Unit
{
  override suspend fun invoke(scope: CoroutineScope)
  {
    // collectLatest cancels an unfinished handler when a newer value arrives, and suspends until
    // the flow ends or the job is cancelled.
    viewModel.wishlistManager.wishlistState.collectLatest(
      ProductDetailLoadCartStateFetch(state, cartItem),
    )
  }
}
