/*
 * Private suspend block that shows the limited-quantity toast through ImageFileLoader, with the
 * message text taken from the context's string resources when it runs.
 */
package app.cart2

import android.content.Context
import app.util.ImageFileLoader
import kotlinx.coroutines.CoroutineScope
import theme.omniful.hachiko.R

private class LimitedQuantityToastCoroutineF(
  private val context: Context,
) : suspend (CoroutineScope) -> Unit
{
  override suspend fun invoke(scope: CoroutineScope)
  {
    ImageFileLoader.showToast(context, context.getString(R.string.sorry_we_have_limited_quantity_available_for_this_product))
  }
}
