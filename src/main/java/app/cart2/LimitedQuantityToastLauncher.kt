/*
 * No-argument callback that launches a coroutine in the given scope on the main dispatcher to show
 * the limited-quantity toast, returning at once so callers on any thread can trigger it.
 */
package app.cart2

import android.content.Context
import app.util.ImageFileLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R

private class LimitedQuantityToastLauncher(
  private val scope: CoroutineScope,
  private val context: Context,
) : () -> Unit
{
  override fun invoke()
  {
    scope.launch(Dispatchers.Main) {
      ImageFileLoader.showToast(context, context.getString(R.string.sorry_we_have_limited_quantity_available_for_this_product))
    }
  }
}
