package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A predictive search suggestion: [text] is its HTML, with the matched part in `<mark>` tags
 * shown in bold.
 */
@Composable
fun HighlightedSuggestionText(text: String, modifier: Modifier = Modifier) =
    renderHighlightedText(modifier = modifier, suggestionInHtml = text)

/**
 * A results header: [title] followed by [highlight] in the stronger colour, wrapping as one text;
 * the one space between them is put there, whether or not [highlight] begins with one.
 */
@Composable
fun TitledHeader(modifier: Modifier = Modifier, title: String, highlight: String) =
    renderTitles(modifier = modifier, title = title, title2 = highlight.trimStart())
