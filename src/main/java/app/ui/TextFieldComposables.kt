package app.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Single-line text field with a label, optional leading and trailing icons, a visibility toggle
 * for password input and an optional supporting text shown below the field.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun LabeledTextField(
    modifier: Modifier = Modifier,
    text: String,
    labelText: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    visualTransformation: KeyboardActions = KeyboardActions.Default,
    textColor: Color = app.theme.AppColors.secondary,
    labelColor: Color = app.theme.AppColors.midGray,
    borderColor: Color = app.theme.AppColors.secondary,
    backgroundColor: Color = app.theme.AppColors.surfaceTint,
    supportingText: String = "",
    leadingIconId: Int? = null,
    trailingIconId: Int? = null,
    enabled: Boolean = true,
    showSupportingText: Boolean = false,
    onTextChange: (String) -> Unit
) {
    /** Composable States */
    // One remembered source goes to the field, its decoration box and SwitchContent, so all three
    // share a single instance across recompositions instead of each getting a new one.
    val interactionSource = remember { MutableInteractionSource() }
    val context = LocalContext.current
    val focusState = remember { mutableStateOf(false) }
    // Passed to VisibilityToggleIcon as isChecked; its value is read again when the outer
    // transformation is chosen, so the toggle only matters for the Password keyboard type.
    val visibilityState = rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // For the Password keyboard type the trailing slot always holds the visibility toggle and
        // trailingIconId is ignored. The decoration box always gets VisualTransformation.None, so any hiding
        // of characters comes only from the field's own visualTransformation.
        BasicTextField(
            value = text,
            onValueChange = onTextChange,
            modifier = Modifier.onFocusChanged {
                focusState.value = it.isFocused
            }.height(44.dp).fillMaxWidth(),
            enabled = enabled,
            textStyle = app.theme.AppTypography.medium14(),
            keyboardOptions = keyboardOptions,
            keyboardActions = visualTransformation,
            singleLine = true,
            // The Password keyboard type hides the text unless the visibility toggle is on
            visualTransformation = if (keyboardOptions.keyboardType != KeyboardType.Password || visibilityState.value) {
                // Used for every keyboard type other than Password, and for Password while the
                // toggle is on.
                VisualTransformation.None
            } else {
                PasswordVisualTransformation()
            },
            interactionSource = interactionSource,
            decorationBox = { innerTextField ->
                TextFieldDefaults.OutlinedTextFieldDecorationBox(
                    value = text,
                    innerTextField = innerTextField,
                    enabled = enabled,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    label = {
                        HintTextContent(
                            hint = text,
                            isError = showSupportingText,
                            defaultColor = borderColor,
                            placeholderColor = labelColor,
                            text = labelText,
                            isFloating = focusState
                        )
                    },
                    leadingIcon = if (leadingIconId != null) {
                        { IconWithPaddingContent(drawableId = leadingIconId) }
                    } else null,
                    trailingIcon = if (keyboardOptions.keyboardType == KeyboardType.Password) {
                        { VisibilityToggleIcon(visibilityState = visibilityState) }
                    } else if (trailingIconId != null) {
                        { DrawableIconContent(drawableId = trailingIconId)
                        }
                    } else null,
                    border = {
                        SwitchContent(
                            thumbColor = textColor,
                            disabledThumbColor = labelColor,
                            disabledTrackColor = borderColor,
                            trackColor = backgroundColor,
                            checked = showSupportingText,
                            interactionSource = interactionSource
                        )
                    },
                    contentPadding = TextFieldDefaults.outlinedTextFieldPadding(0.dp, 0.dp, 0.dp)
                )

            }
        )

        // When showSupportingText is false, supportingText is never drawn and the Column holds
        // only the field.
        if (showSupportingText) {
            Text(
                text = supportingText,
                color = app.theme.AppColors.softBlue,
                style = app.theme.AppTypography.medium10Tight(),
                modifier = Modifier.padding(end = 6.dp)
            )
        }
    }
}
