/*
 * Wraps the Material 3 outlined text field in the app's fonts and colors, while the caller owns
 * the text: [value] is shown as given and each edit goes only to [onValueChange]. The error flag
 * drives both the red outline and the message below, and the keyboard type also decides whether
 * the text is masked.
 */
package components

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.foundation.layout.fillMaxWidth
import app.theme.AppColors
import app.theme.AppTypography

/**
 * A form field with an outline and a floating [label]. While [isError] is true the outline turns
 * red and [errorMessage] shows below it. A password keyboard hides what is typed.
 */
@Composable
fun OutlinedInputField(
    modifier: Modifier = Modifier,
    value: String,
    label: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    errorMessage: String = "",
    isError: Boolean = false,
    onValueChange: (String) -> Unit
) {
    // supportingText is null when there is no error, so no message slot is drawn. With an error,
    // an empty [errorMessage] still shows an empty Text.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = { Text(text = label, style = AppTypography.regular14()) },
        supportingText = if (isError) {
            { Text(text = errorMessage, color = AppColors.errorRed, style = AppTypography.regular12()) }
        } else null,
        isError = isError,
        singleLine = true,
        textStyle = AppTypography.regular14(),
        visualTransformation = if (keyboardOptions.keyboardType == KeyboardType.Password) {
            // Only KeyboardType.Password masks the text. Any other type, NumberPassword included,
            // shows it as typed.
            PasswordVisualTransformation()
        } else VisualTransformation.None,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = AppColors.primary,
            unfocusedBorderColor = AppColors.midGray,
            errorBorderColor = AppColors.errorRed,
            focusedLabelColor = AppColors.primary,
        ),
    )
}
