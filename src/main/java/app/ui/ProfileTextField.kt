package app.ui

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import components.OutlinedInputField

/**
 * A field of the profile form: [text] under the floating [title]; while [isInvalidInput] the
 * message [fieldValid] shows below it. [updateValue] gets each edit.
 */
@Composable
fun LabeledTextField(
    modifier: Modifier = Modifier,
    text: String,
    title: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    fieldValid: String = "",
    isInvalidInput: Boolean = false,
    updateValue: (String) -> Unit
) = OutlinedInputField(
    modifier = modifier,
    value = text,
    label = title,
    keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions,
    errorMessage = fieldValid,
    isError = isInvalidInput,
    onValueChange = updateValue
)
