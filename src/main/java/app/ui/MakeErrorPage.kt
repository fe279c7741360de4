package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import theme.omniful.hachiko.R

/**
 * A full page telling that a list is empty or failed to load: the picture [icon], [title] and
 * [content]; with [needRefresh] a button, "Try again" unless [buttonText] is given, runs
 * [onRefresh].
 */
@Composable
fun MakeErrorPage(
    modifier: Modifier = Modifier,
    icon: Int,
    title: String,
    content: String,
    buttonText: String? = null,
    needRefresh: Boolean = false,
    onRefresh: () -> Unit
) = TitledImageCardWithButton(
    modifier = modifier,
    iconRes = icon,
    titleFirst = title,
    titleSecond = content,
    enabled = needRefresh,
    buttonText = buttonText ?: stringResource(R.string.try_again),
    onClickButton = onRefresh
)
