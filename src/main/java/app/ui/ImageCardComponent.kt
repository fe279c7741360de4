/*
 * Lays out an empty-list hint as a column pushed to the bottom of the space it fills: a row of
 * tinted icon and text, with an image below it. Both pictures come from drawable resource ids.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/**
 * A guide over an empty list: [icon] beside [text], and under them [image], drawn at the bottom
 * so it points down at the button below the list.
 */
@Composable
fun ImageCardComponent(image: Int, text: String, icon: Int, modifier: Modifier = Modifier) {
    // fillMaxSize gives Arrangement.Bottom room to push the content down. Without it, the column
    // would shrink to its content and sit wherever the parent puts it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon is tinted primary, whatever the drawable's own colours. Its null
            // description leaves the text beside it to carry the meaning for screen readers.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                tint = AppColors.primary
            )
            Text(
                text = text,
                modifier = Modifier.padding(start = 8.dp),
                color = AppColors.secondary,
                textAlign = TextAlign.Center,
                style = AppTypography.medium14()
            )
        }
        // The image keeps its own colours and sits 16dp under the row, at the column's bottom
        // edge.
        Image(
            painter = painterResource(image),
            contentDescription = null,
            modifier = Modifier.padding(top = 16.dp)
        )
    }
}
