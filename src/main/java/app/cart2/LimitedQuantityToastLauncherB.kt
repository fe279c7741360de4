/*
 * Callback that launches LimitedQuantityToastCoroutine on the main dispatcher in the given scope,
 * returning right away without waiting for the toast.
 */
package app.cart2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class LimitedQuantityToastLauncherB(
  private val scope: CoroutineScope,
  private val context: Context,
) : () -> Unit
{
  override fun invoke()
  {
    scope.launch(Dispatchers.Main, block = LimitedQuantityToastCoroutine(context))
  }
}
