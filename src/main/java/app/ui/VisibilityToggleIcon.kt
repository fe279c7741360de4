/*
 * Shows an eye icon that flips a shared visibility flag when clicked.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.theme.AppColors
import app.ui.modifiers.clickable
import theme.omniful.hachiko.R

@Composable
fun VisibilityToggleIcon(visibilityState: MutableState<Boolean>) {
    // remember is keyed on the state, so the same action is reused across recompositions and
    // rebuilt only when a different state object is passed.
    val onClick = remember(visibilityState) { ToggleVisibilityAction(visibilityState) }
    // Reading visibilityState.value here makes each flip recompose the icon, swapping eye for
    // eye_hide.
    Image(
        painter = painterResource(
            if (visibilityState.value) R.drawable.eye else R.drawable.eye_hide
        ),
        contentDescription = null,
        modifier = Modifier.clickable(onClick = onClick),
        colorFilter = ColorFilter.tint(AppColors.primary)
    )
}
