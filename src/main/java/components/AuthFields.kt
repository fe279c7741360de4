package components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.ActionTextButton

/** A labelled form field showing [errorText] below it while [isError]; see [OutlinedInputField]. */
@Composable
fun LabeledTextField(
    modifier: Modifier = Modifier,
    value: String,
    label: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    isError: Boolean = false,
    errorText: String = "",
    onValueChange: (String) -> Unit
) = OutlinedInputField(
    modifier = modifier,
    value = value,
    label = label,
    keyboardOptions = keyboardOptions,
    errorMessage = errorText,
    isError = isError,
    onValueChange = onValueChange
)

/** A text-only button, such as "Need help" on the password card; see [ActionTextButton]. */
@Composable
fun TextButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) =
    ActionTextButton(modifier = modifier, text = text, onClick = onClick)
