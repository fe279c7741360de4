package app.cart2

import androidx.compose.runtime.Composable
import x0.n_2

/**
 * Held once, so every access returns the same lambda instances.
 */
internal object AnimatedLabelSingletons
{
  val labelContentLambda: @Composable n_2.(String) -> Unit = { AnimatedLabelContent(this, it) }
  val labelContentFixedLambda: @Composable n_2.(String) -> Unit = { AnimatedLabelContentFixed(this, it) }
}
