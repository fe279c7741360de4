package html

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.fromHtml

/**
 * Shows an HTML fragment as styled text. Tags such as <b>, <i> and <a> become spans, and a tapped
 * link opens through the platform's URI handler.
 */
@Composable
fun HtmlText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle
) {
    // The markup is parsed again only when the text changes, not on every recomposition.
    val content = remember(text) { AnnotatedString.fromHtml(text) }
    Text(
        text = content,
        modifier = modifier,
        style = style
    )
}
