package components

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.compose.TitleBlock

/** A screen's title bar: the back button and [title] on white. */
@Composable
fun TopBar(title: String, modifier: Modifier = Modifier) =
    TitleBlock(modifier = modifier.background(Color.White), title = title) {}
