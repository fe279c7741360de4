package app.cart2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppTypography
import androidx.compose.ui.graphics.Color
import androidx.compose.animation.AnimatedContentScope

internal object AnimatedLabelContent
{
  @Composable
  operator fun invoke(scope: AnimatedContentScope, label: String)
  {
    // Label is centred with the semibold12 style; its colour comes from Color.White.
    Text(
      text = label,
      color = Color.White,
      style = AppTypography.semibold12(),
      textAlign = TextAlign.Center,
    )
  }
}
