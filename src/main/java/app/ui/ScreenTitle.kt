package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.TitleBlock

/** A screen's title bar: the back button and [title]; see [TitleBlock]. */
@Composable
fun ScreenTitle(modifier: Modifier = Modifier, title: String) =
    TitleBlock(modifier = modifier, title = title, onClickTitle2 = {})
