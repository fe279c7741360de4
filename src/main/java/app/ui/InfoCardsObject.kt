package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The info cards of InfoCards.kt in the forms the web view and country picker screens call them.
 */
object InfoCards {

    /**
     * A picture, a centred title and subtitle, and a "try again" button running [onClick]. The
     * texts are always centred, so [textAlignCenter] changes nothing.
     */
    @Composable
    fun TitledIconCardWithLoading(
        modifier: Modifier = Modifier,
        painter: Int,
        title: String,
        subtitle: String,
        textAlignCenter: Boolean = true,
        onClick: () -> Unit
    ) = app.ui.TitledIconCardWithLoading(
        modifier = modifier,
        iconRes = painter,
        titleFirst = title,
        titleSecond = subtitle,
        loading = true,
        onClickButton = onClick
    )

    /** The picture [iconRes] above a [header] and a [message], for a search that found nothing. */
    @Composable
    fun PlaceholderImageWithTexts(iconRes: Int, header: String, message: String) =
        app.ui.PlaceholderImageWithTexts(primaryText = header, secondaryText = message, iconRes = iconRes)
}
