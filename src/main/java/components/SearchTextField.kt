package components

import androidx.compose.runtime.Composable

/** The search box of the pickers; [onValueChange] gets each new text. See [app.ui.SearchTextField]. */
@Composable
fun SearchTextField(onValueChange: (String) -> Unit) = app.ui.SearchTextField(onValueChange)
