package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import f3.e1_2
import n1.a1_2
import n1.b1_2
import n1.l1_2
import q1.v4_2
import u1.d1_2

/**
 * Single-line text field with a label, optional leading and trailing icons, a visibility toggle
 * for password input and an optional supporting text shown below the field.
 */
@Composable
internal fun LabeledTextField(
    modifier: Modifier = Modifier,
    text: String,
    labelText: String,
    keyboardOptions: b1_2 = b1_2(3, 0, 27),
    visualTransformation: a1_2 = a1_2.g,
    textColor: Long = app.theme.AppColors.secondary,
    labelColor: Long = app.theme.AppColors.midGray,
    borderColor: Long = app.theme.AppColors.secondary,
    backgroundColor: Long = app.theme.AppColors.surfaceTint,
    supportingText: String = "",
    leadingIconId: Int? = null,
    trailingIconId: Int? = null,
    enabled: Boolean = true,
    showSupportingText: Boolean = false,
    onTextChange: (String) -> Unit
) {
    /** Composable States */
    val composer = currentComposer
    // One remembered source goes to the field, its decoration box and SwitchContent, so all three
    // share a single instance across recompositions instead of each getting a new one.
    val interactionSource = remember { n1.f_2.a(composer) }
    val context = e1_2.b_5.current
    val focusState = remember { l1_2.i(false) }
    // Passed to VisibilityToggleIcon as isChecked; its value is read again when the outer
    // transformation is chosen, so the toggle only matters for keyboard type 7.
    val visibilityState = g2.f_2.a { l1_2.i(false) }

    Column(
        modifier = modifier,
        verticalArrangement = f1.c_2.c,
        horizontalAlignment = j2.b_2.a_2.m
    ) {

        // For keyboard type 7 the trailing slot always holds the visibility toggle and
        // trailingIconId is ignored. The decoration box always gets s3.a1_2.a_2.a, so any hiding
        // of characters comes only from the field's own visualTransformation.
        n1.g_2.a(
            value = text,
            onValueChange = onTextChange,
            modifier = androidx.compose.foundation.layout.f_2.e(
                androidx.compose.foundation.layout.f_2.f(
                    androidx.compose.ui.focus.a_2.a(Modifier) {
                        focusState.value = it.b()
                    },
                    44.dp
                )
            ),
            enabled = enabled,
            textStyle = app.theme.AppTypography.medium14,
            keyboardOptions = keyboardOptions,
            keyboardActions = visualTransformation,
            singleLine = true,
            // Keyboard type 7 hides the text unless the visibility toggle is on
            visualTransformation = if (keyboardOptions.c != 7 || visibilityState.value) {
                // Used for every keyboard type other than 7, and for type 7 while the toggle is
                // on.
                s3.a1_2.a_2.a
            } else {
                s3.i0_2(0)
            },
            interactionSource = interactionSource,
            decorationBox = { innerTextField ->
                v4_2.a.b(
                    value = text,
                    innerTextField = innerTextField,
                    enabled = enabled,
                    singleLine = true,
                    visualTransformation = s3.a1_2.a_2.a,
                    interactionSource = interactionSource,
                    label = {
                        LabelContent(
                            text = text,
                            showSupportingTextFieldText = showSupportingText,
                            blurFieldText = borderColor,
                            focusFieldText = backgroundColor,
                            supportingText = labelText,
                            keyboardOptions = keyboardOptions
                        )
                    },
                    leadingIcon = if (leadingIconId != null) {
                        { IconWithPaddingContent(painterId = leadingIconId) }
                    } else null,
                    trailingIcon = if (keyboardOptions.c == 7) {
                        { VisibilityToggleIcon(isChecked = visibilityState) }
                    } else if (trailingIconId != null) {
                        { DrawableIconContent(painterId = trailingIconId)
                        }
                    } else null,
                    container = {
                        SwitchContent(
                            textColor = textColor,
                            labelColor = labelColor,
                            borderColor = borderColor,
                            backgroundColor = backgroundColor,
                            showSupportingText = showSupportingText,
                            requester = interactionSource
                        )
                    },
                    contentPadding = v4_2.f(0.dp, 0.dp, 0.dp)
                )

            }
        )

        // When showSupportingText is false, supportingText is never drawn and the Column holds
        // only the field.
        if (showSupportingText) {
            d1_2.b(
                text = supportingText,
                color = app.theme.AppColors.softBlue,
                style = app.theme.AppTypography.medium10Tight,
                modifier = androidx.compose.foundation.layout.e_2.g(Modifier, end = 6.dp)
            )
        }
    }
}
