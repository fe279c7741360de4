package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/** A thin full-width line between the rows of a card. */
@Composable
fun ItemDivider(modifier: Modifier = Modifier) =
    HorizontalDivider(modifier = modifier.fillMaxWidth(), thickness = 1.dp, color = AppColors.lightGray)
