/*
 * Callback that launches LimitedQuantityToastCoroutineD in the stored scope on the main
 * dispatcher, so the toast is shown on the UI thread.
 */
package app.cart2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class LimitedQuantityToastLauncherD(
  private val scope: CoroutineScope,
  private val context: Context,
) : () -> Unit
{
  override fun invoke()
  {
    scope.launch(Dispatchers.Main, block = LimitedQuantityToastCoroutineD(context))
  }
}
