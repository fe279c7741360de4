/*
 * Disposal hook that cancels the given job when its effect leaves composition.
 */
package app.cart2

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

private class ProductDetailDisposable(
  private val handle: Job,
) : DisposableEffectResult
{
  override fun dispose()
  {
    handle.cancel(null)
  }
}
