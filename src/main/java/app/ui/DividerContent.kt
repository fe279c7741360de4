package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A full-width line [thickness] dp thick, between a list and the bar under it. */
@Composable
fun DividerContent(thickness: Int, color: Color, modifier: Modifier = Modifier) =
    HorizontalDivider(modifier = modifier.fillMaxWidth(), thickness = thickness.dp, color = color)
