package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/**
 * A borderless text field over a [TextFieldValue]: [label] shows in its place while it is empty.
 * A single-line field centres its text, a multi-line one starts at the top.
 */
@Composable
fun LabeledTextField(
    modifier: Modifier = Modifier,
    label: String,
    value: TextFieldValue,
    singleLine: Boolean,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChange: (TextFieldValue) -> Unit
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.padding(start = 16.dp),
        singleLine = singleLine,
        keyboardOptions = keyboardOptions,
        textStyle = AppTypography.regular14(),
        decorationBox = { innerTextField ->
            Box(contentAlignment = if (singleLine) Alignment.CenterStart else Alignment.TopStart) {
                if (value.text.isEmpty()) {
                    Text(text = label, style = AppTypography.regular14(), color = AppColors.hintGray)
                }
                innerTextField()
            }
        }
    )
}
