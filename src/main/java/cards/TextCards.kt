/*
 * Renders a full-width text banner: a box takes its colour from the optional background and draws
 * any background image behind the text. A padded text block sits at the start, centre or end of
 * the box, according to the requested alignment.
 */
package cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.AsyncImageView
import app.widget.model.Alignment
import com.network.core.dto.pages.Background
import androidx.compose.ui.Alignment as ComposeAlignment

@Composable
fun TextCard(
    modifier: Modifier,
    background: Background?,
    textColor: String?,
    text: String,
    textAlignment: Alignment
) {
    // Keyed on textAlignment, so the mapping is redone only when that parameter changes; leading
    // and trailing become vertically centred start and end positions.
    val alignment = remember(textAlignment) {
        mutableStateOf(
            when (textAlignment) {
                Alignment.center -> ComposeAlignment.Center
                Alignment.leading -> ComposeAlignment.CenterStart
                Alignment.trailing -> ComposeAlignment.CenterEnd
            }
        )
    }
    Box(
        modifier = modifier.fillMaxWidth().background(color = AppColors.bgColor(background?.color)),
        contentAlignment = alignment.value
    ) {
        // Drawn before the text so it sits underneath; matchParentSize fills the box without
        // changing the size the text gives it.
        background?.image?.let { url ->
            AsyncImageView.showImage(modifier = Modifier.matchParentSize(), url, ContentScale.Crop)
        }
        // A null textColor falls back to the default text colour.
        Text(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            text = text,
            color = if (textColor != null) AppColors.bgColor(textColor) else AppColors.defaultText,
            textAlign = TextAlign.Center,
            style = AppTypography.medium12()
        )
    }
}
