/*
 * Builds a single-line underlined form field from a bare BasicTextField wrapped in Material's
 * TextField decoration box, with its own divider and error text below. The caller owns the text:
 * each edit goes to onValueChange, and the field shows only the value passed back in. While
 * isError is true, the field, the line and the message all take on the error look.
 */
package app.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/**
 * A form field over a line: [label] shows while [value] is empty, and while [isError] is true the
 * line turns red with [errorMessage] under it. "Next" on the keyboard moves to the following
 * field, "Done" closes the keyboard.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LabeledTextField(
    modifier: Modifier = Modifier,
    value: String,
    label: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
    errorMessage: String? = null,
    isError: Boolean = false,
    onValueChange: (String) -> Unit,
) {
    // Read here for the keyboard actions below. Next only moves focus when the caller's
    // keyboardOptions ask for ImeAction.Next, since the default asks for Done.
    val focusManager = LocalFocusManager.current
    // One remembered source is passed both to the text field and to its decoration box, so the
    // decoration can follow the field's focus and press state across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // The caller's modifier sizes and places the whole stack of field, line and message, not only
    // the field.
    Column(modifier = modifier) {
        // The decoration box gets the same value, singleLine and interactionSource as this field.
        // If they differed, it could show the placeholder over typed text or miss focus. The 8dp
        // bottom padding keeps the text off the divider.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = AppTypography.regular14(),
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(
                onNext = { focusManager.moveFocus(FocusDirection.Next) },
                onDone = { focusManager.clearFocus() }
            ),
            singleLine = true,
            interactionSource = interactionSource,
            decorationBox = { innerTextField ->
                TextFieldDefaults.TextFieldDecorationBox(
                    value = value,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    isError = isError,
                    placeholder = { Text(text = label, color = AppColors.hintGray) },
                    colors = TextFieldDefaults.textFieldColors(textColor = AppColors.dimGray),
                    contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                        start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp
                    ),
                )
            },
        )
        // The underline is drawn here, outside the decoration box: red while isError is true,
        // light grey otherwise.
        HorizontalDivider(thickness = 1.dp, color = if (isError) AppColors.errorRed else AppColors.lightGray)
        // The message needs both flags. If isError is true but errorMessage is null, only the line
        // turns red.
        if (isError && errorMessage != null) {
            Text(
                text = errorMessage,
                modifier = Modifier.padding(top = 4.dp),
                color = AppColors.errorRed,
                style = AppTypography.regular12()
            )
        }
    }
}
