/*
 * Renders a collapsible card: a header row with an optional icon, a title and a chevron toggles
 * isExpanded, and when expanded, desc is parsed as JSON and shown as styled, clickable text under
 * the header. toHtmlString walks the JSON node tree recursively into an AnnotatedString.Builder
 * and tags links with "LINK" annotations, which the click handler reads back to open the URL
 * through the app navigator. Both columns sit in one Box, so the header column draws on top of the
 * text column.
 */
package app.pages2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.navigation.AppNavigatorHolder
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.appClickable
import coil.compose.AsyncImage
import coil.request.ImageRequest
import org.json.JSONException
import org.json.JSONObject

@Composable
fun InfoSection (
    modifier: Modifier = Modifier,
    title: String,
    desc: String,
    action: String? = null
) {
    // Held with remember so the toggle survives recomposition; it resets to collapsed when the
    // card leaves the composition.
    var isExpanded by androidx.compose.runtime.remember { mutableStateOf(false) }
    val navigator = AppNavigatorHolder.appNavigator.current

    Box(
        modifier = modifier.padding(horizontal = 16.dp)
            .shadow(4.dp, ambientColor = Color(0x1A000000), spotColor = Color(0x1A000000))
            .background(Color(0xFFFFFFFF), RoundedCornerShape(16.dp))
    ) {
        // The expanded text is pushed below the header row by its top padding.
        Column {
            if (isExpanded) {
                // The string is built only while expanded. Any JSONException while parsing desc,
                // such as when desc is not JSON, falls back to an empty AnnotatedString so the
                // card still renders.
                val annoatedString = try {
                    val textJson = JSONObject(desc)
                    val content = textJson.optJSONArray("children")

                    androidx.compose.ui.text.buildAnnotatedString {
                        if (content != null) {
                            // Top-level children are joined by a blank line: three children yield
                            // two "\n\n" separators, with none after the last. A child that is not
                            // a JSON object is skipped.
                            for (element in 0..<content.length()) {
                                val node = try { content.getJSONObject(element) } catch (ex: JSONException) {
                                    ex.printStackTrace()
                                    continue
                                }
                                toHtmlString(node, this)
                                if (element < content.length() - 1) append("\n\n")
                            }
                        }
                    }
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                    AnnotatedString.Builder().toAnnotatedString()
                }

                // A tap resolves to a character offset, and only a "LINK" annotation covering that
                // offset, as pushed by toHtmlString, triggers navigation; taps on plain text do
                // nothing.
                ClickableText(
                    text = annoatedString,
                    onClick = { offset ->
                        annoatedString.getStringAnnotations("LINK", offset, offset).firstOrNull()?.let { annotation ->
                            navigator.handleUrl(annotation.item)
                        }
                    },
                    modifier = Modifier.padding(top = 60.dp)
                )
            }
        }

        Column {
            Divider(
                modifier = Modifier.height(0.5.dp),
                color = AppColors.lightGray
            )

            Row(
                modifier = Modifier.appClickable(remember { { isExpanded = !isExpanded } })
                    .padding(vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // action is loaded as an image URL through Coil; the icon and its 10dp gap appear
                // only for a non-empty value.
                if(action.isNullOrEmpty().not()) {
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(action)
                            .crossfade(100)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier.height(18.dp),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(Modifier.width(10.dp))
                }
                Text(
                    text = title,
                    color = AppColors.tertiary,
                    style = AppTypography.semibold14()
                )
                // Filling the remaining width pushes the chevron to the end of the row; it turns
                // 180 degrees while expanded.
                Spacer(Modifier.weight(1f, true))
                Icon(
                    painter = painterResource(theme.evtatec.hachiko.R.drawable.chevron_down),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 6.dp).rotate(if(isExpanded) 180f else 0f),
                    tint = AppColors.secondary
                )
            }

            Divider(
                modifier = Modifier.height(0.5.dp),
                color = AppColors.lightGray
            )
        }
    }
}

/**
 * Appends a node's text to builder by recursion: container types flatten their object children in
 * order, and a missing type or any type not listed adds nothing. For example, a paragraph holding
 * {"type":"text","value":"Hi","bold":true} appends "Hi" in bold.
 */
fun toHtmlString(node: JSONObject, builder: AnnotatedString.Builder) {
    val type = node.optString("type")
    if (type.isNullOrEmpty()) return
    when (type) {
        "list-item", "list", "heading", "paragraph" -> {
            node.optJSONArray("children")?.let { html ->
                for (i in 0 until html.length()) {
                    html.optJSONObject(i)?.let {
                        toHtmlString(it, builder)
                    }
                }
            }
        }

        "link" -> {
            // Only the first child's value becomes the link text, and the link is dropped when
            // either the url or that text is empty. The annotation and the underline are pushed
            // before the text and popped in reverse order, so both span exactly that text.
            val html = node.optJSONArray("children")
            val url = node.optString("url")
            if(url.isNullOrEmpty()) return
            val text = html?.optJSONObject(0)?.optString("value", "")
            if(text.isNullOrEmpty()) return
            builder.pushStringAnnotation(tag = "LINK", annotation = url)
            builder.pushStyle(SpanStyle(textDecoration = TextDecoration.Underline))
            builder.append(text)
            builder.pop()
            builder.pop()
        }

        "text" -> {
            // optString yields an empty string for a missing value, so a missing or empty value
            // appends nothing and pushes no bold style.
            val value = node.optString("value")
            val bold = node.optBoolean("bold", false)
            if (value.isNullOrEmpty()) return
            if(bold) builder.pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
            builder.append(value)
            if(bold)  builder.pop()
        }
    }
}
