/*
 * Renders the given label as centred white text in the semibold12 style, called like a function
 * through its invoke operator with an AnimatedContentScope passed in.
 */
package app.cart2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppTypography
import androidx.compose.ui.graphics.Color
import androidx.compose.animation.AnimatedContentScope

internal object AnimatedLabelContentFixed
{
  @Composable
  operator fun invoke(scope: AnimatedContentScope, label: String)
  {
    Text(
      text = label,
      color = Color.White,
      style = AppTypography.semibold12(),
      textAlign = TextAlign.Center,
    )
  }
}
