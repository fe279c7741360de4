/*
 * Callback that starts LimitedQuantityToastCoroutineC on Dispatchers.Main in the held scope; the
 * toast appears later, after invoke has returned.
 */
package app.cart2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class LimitedQuantityToastLauncherC(
  private val scope: CoroutineScope,
  private val context: Context,
) : () -> Unit
{
  override fun invoke()
  {
    scope.launch(Dispatchers.Main, block = LimitedQuantityToastCoroutineC(context))
  }
}
