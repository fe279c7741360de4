/*
 * Suspend block, passed to launch, that resolves the limited-quantity string resource from the
 * context and shows it as a toast through ImageFileLoader.
 */
package app.cart2

import android.content.Context
import app.util.ImageFileLoader
import kotlinx.coroutines.CoroutineScope
import theme.omniful.hachiko.R

internal class LimitedQuantityToastCoroutine(
  private val context: Context,
) : suspend (CoroutineScope) -> Unit
{
  override suspend fun invoke(scope: CoroutineScope)
  {
    ImageFileLoader.showToast(context, context.getString(R.string.sorry_we_have_limited_quantity_available_for_this_product))
  }
}
