/*
 * Shows a drawable with no tint in a fixed 25dp box.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun IconWithPaddingContent(drawableId: Int?) {
    // The drawable id must not be null, because the !! throws a NullPointerException when it is.
    Image(
        painter = painterResource(id = drawableId!!),
        contentDescription = null,
        modifier = Modifier
            .size(25.dp)
            .height(16.dp),
    )
}
