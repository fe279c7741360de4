/*
 * Draws one tappable full-page picture with an optional caption strip. A Box stacks the image
 * first and the caption after it, so the caption paints on top; the click sits on the Box, so a
 * tap on the caption reaches onClick too.
 */
package image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.ui.modifiers.clickable
import app.ui.showImage

/**
 * A picture filling its page, with its [title] over the bottom edge when it has one. A tap runs
 * [onClick].
 */
@Composable
fun ImageComponent(
    src: String,
    title: String?,
    contentScale: ContentScale,
    onClick: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize().clickable(onClick)) {
        // Declared first, so everything after it in the Box draws over the picture.
        showImage(modifier = Modifier.fillMaxSize(), src = src, contentScale = contentScale)
        // isNullOrBlank also skips empty and whitespace-only titles such as " ", so no empty dark
        // bar is drawn.
        if (!title.isNullOrBlank()) {
            // Two lines at most, then an ellipsis; the 40% black backing keeps white text readable
            // on light pictures.
            Text(
                text = title,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.4f))
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = Color.White,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = AppTypography.medium14()
            )
        }
    }
}
