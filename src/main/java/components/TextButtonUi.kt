package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.ActionTextButton

/** A text-only button, such as "Need help" on the sign-in card; see [ActionTextButton]. */
@Composable
fun TextButtonUi(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) =
    ActionTextButton(modifier = modifier, text = text, onClick = onClick)
