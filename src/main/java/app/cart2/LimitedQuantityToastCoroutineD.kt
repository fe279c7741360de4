/*
 * Coroutine body for LimitedQuantityToastLauncherD: it reads the limited-quantity string from the
 * context and shows it as a toast using ImageFileLoader.
 */
package app.cart2

import android.content.Context
import app.util.ImageFileLoader
import kotlinx.coroutines.CoroutineScope
import theme.omniful.hachiko.R

internal class LimitedQuantityToastCoroutineD(
  private val context: Context,
) : suspend (CoroutineScope) -> Unit
{
  override suspend fun invoke(scope: CoroutineScope)
  {
    ImageFileLoader.showToast(context, context.getString(R.string.sorry_we_have_limited_quantity_available_for_this_product))
  }
}
