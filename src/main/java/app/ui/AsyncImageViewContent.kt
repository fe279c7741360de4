/*
 * Passes the icon arguments on to PlaceholderImageWithTexts in the order modifier, src,
 * contentDescription, iconSize.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun AsyncImageViewContent(
    iconSize: Int,
    modifier: Modifier,
    src: String,
    contentDescription: String
) {
    PlaceholderImageWithTexts(
        modifier,
        src,
        contentDescription,
        iconSize,
    )
}
