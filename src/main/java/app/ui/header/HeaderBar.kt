package app.ui.header

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.TitleBlock

/**
 * A screen's title bar: the back button, [title], and [actionText] at the end, which runs
 * [onActionClick] when tapped; see [TitleBlock].
 */
@Composable
fun HeaderBar(modifier: Modifier = Modifier, title: String, actionText: String, onActionClick: () -> Unit) =
    TitleBlock(modifier = modifier, title = title, subtitle = actionText, onClickTitle2 = onActionClick)
