/*
 * Holds two fixed lambdas that adapt AnimatedLabelContent and AnimatedLabelContentFixed to the
 * AnimatedContentScope receiver form, forwarding the receiver scope and the label string.
 */
package app.cart2

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope

internal object AnimatedLabelSingletons
{
  val labelContentLambda: @Composable AnimatedContentScope.(String) -> Unit = { AnimatedLabelContent(this, it) }
  val labelContentFixedLambda: @Composable AnimatedContentScope.(String) -> Unit = { AnimatedLabelContentFixed(this, it) }
}
