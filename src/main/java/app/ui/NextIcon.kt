/*
 * Draws the next_icon drawable tinted with the primary color by default, passing the caller's
 * modifier through mirrorForRtl.
 */
package app.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.theme.AppColors
import app.ui.modifiers.mirrorForRtl
import theme.omniful.hachiko.R

/**
 * The content description is fixed text, so callers cannot change the spoken label.
 */
@Composable
fun showNextIcon(modifier: Modifier = Modifier, tint: Color = AppColors.primary) = Icon(
    painter = painterResource(id = R.drawable.next_icon),
    contentDescription = "Next Icon",
    modifier = modifier.mirrorForRtl(),
    tint = tint
)
