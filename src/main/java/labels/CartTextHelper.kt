package labels

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

object CartTextHelper {

    /**
     * A heading in the given style, inset 16dp on both sides to line up with the cart's cards.
     */
    @Composable
    fun ComposeTexts(
        modifier: Modifier,
        style: TextStyle,
        text: String
    ) {
        Text(
            text = text,
            modifier = modifier.padding(horizontal = 16.dp),
            style = style
        )
    }
}
