/*
 * Turns an HTML suggestion string into styled Compose text, treating highlight marks as bold. The
 * string is parsed into an Android Spanned, its plain text is copied into an annotated string, and
 * then the bold, italic, underline and colour spans are copied across at the same offsets. Other
 * span kinds are dropped. The result is shown on at most two lines and ends with an ellipsis when
 * it is cut.
 */
package app.ui.components

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import app.theme.AppTypography

/**
 * The caller's modifier is applied only to the outer row and not to the text.
 */
@Composable
fun renderHighlightedText(
    modifier: Modifier = Modifier.Companion,
    suggestionInHtml: String,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Highlighted parts arrive as <mark> tags and are shown in bold.
        val body = suggestionInHtml
            .replace(
                "<mark>",
                "<b>"
            )
            .replace("</mark>", "</b>")
        // In legacy mode a <b> tag becomes a StyleSpan with the BOLD style, so "a <mark>bc</mark>"
        // gives the text "a bc" with a bold span from 2 to 4.
        val input: Spanned = HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_LEGACY)
        Text(
            buildAnnotatedString {
                // The plain text is the first thing added to an empty builder, so every span
                // offset in the Spanned can be reused without shifting.
                append(input.toString())
                // Asking for Any returns spans of every kind, and the when below acts only on the
                // kinds it names.
                input
                    .getSpans(
                        0,
                        input.length,
                        Any::class.java
                    )
                    .forEach { style ->
                        val start: Int = input.getSpanStart(style)
                        // A span's end is exclusive, which matches the end argument of addStyle.
                        val end: Int = input.getSpanEnd(style)
                        when (style) {
                            is StyleSpan -> {
                                // Styles other than these three, such as normal, add no style.
                                when (style.style) {
                                    Typeface.BOLD -> {
                                        addStyle(
                                            style = SpanStyle(fontWeight = FontWeight.Bold),
                                            start = start,
                                            end = end
                                        )
                                    }

                                    Typeface.ITALIC -> {
                                        addStyle(
                                            style = SpanStyle(fontStyle = FontStyle.Italic),
                                            start = start,
                                            end = end
                                        )
                                    }

                                    Typeface.BOLD_ITALIC -> {
                                        addStyle(
                                            style = SpanStyle(
                                                fontWeight = FontWeight.Bold,
                                                fontStyle = FontStyle.Italic
                                            ),
                                            start = start,
                                            end = end
                                        )
                                    }
                                }
                            }

                            is UnderlineSpan -> {
                                addStyle(
                                    style = SpanStyle(textDecoration = TextDecoration.Underline),
                                    start = start,
                                    end = end
                                )
                            }

                            is ForegroundColorSpan -> {
                                // The span stores its colour as an ARGB int, and Color(Int) reads
                                // it in that same packed form.
                                addStyle(
                                    style = SpanStyle(color = Color(style.foregroundColor)),
                                    start = start,
                                    end = end
                                )
                            }
                        }
                    }
            },
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTypography.regular14()
        )
    }
}
