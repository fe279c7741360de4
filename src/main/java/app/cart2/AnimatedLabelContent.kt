package app.cart2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppTypography
import p2.u0_2
import x0.n_2

internal object AnimatedLabelContent
{
  @Composable
  operator fun invoke(scope: n_2, label: String)
  {
    // Label is centred with the semibold12 style; its colour comes from u0_2.c.
    Text(
      text = label,
      color = u0_2.c,
      style = AppTypography.semibold12(),
      textAlign = TextAlign.Center,
    )
  }
}
