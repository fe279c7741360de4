package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A text-only button, such as "Locate me" on the store map; see [app.ui.ActionTextButton]. */
@Composable
fun ActionTextButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit, enabled: Boolean = true) =
    app.ui.ActionTextButton(modifier = modifier, enabled = enabled, text = text, onClick = onClick)
