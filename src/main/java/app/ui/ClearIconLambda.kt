/*
 * Shows a small faded clear button only while the shared query text is non-empty. Tapping it
 * resets that state to empty and then tells the caller the value is now empty.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.omniful.hachiko.R

@Composable
fun ClearIconLambda(
    onValueChange: (String) -> Unit,
    queryState: MutableState<String>
) {
    if(queryState.value.isNotEmpty()){
        Image(
            painter = painterResource(R.drawable.cross_circle),
            contentDescription = "Clear search",
            modifier = Modifier.size(16.dp).clickable {
                // Writing the state first hides the icon on the next recomposition.
                queryState.value = ""
                onValueChange("")
            },
            alpha = 0.3f
        )
    }
}
