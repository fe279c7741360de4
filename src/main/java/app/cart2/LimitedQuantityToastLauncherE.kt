/*
 * Callback that schedules LimitedQuantityToastCoroutineE on Dispatchers.Main in the given scope;
 * it does not wait for the toast.
 */
package app.cart2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class LimitedQuantityToastLauncherE(
  private val scope: CoroutineScope,
  private val context: Context,
) : () -> Unit
{
  override fun invoke()
  {
    scope.launch(Dispatchers.Main, block = LimitedQuantityToastCoroutineE(context))
  }
}
