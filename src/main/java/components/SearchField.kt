/*
 * Draws a bordered 44 dp search box from a bare text field, with the icon, placeholder and text
 * laid out in its decoration box. The text and cursor live in the caller's TextFieldValue and come
 * back through [onValueChange]. The keyboard's Search key only takes focus off the field, so any
 * search is left to the caller reacting to the text.
 */
package components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/**
 * A one-line search box with a search icon and [placeholder] while empty. A field that is not
 * [enabled] takes no input, so taps reach a clickable [modifier] instead.
 */
@Composable
fun SearchField(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    value: TextFieldValue,
    readOnly: Boolean = false,
    placeholder: String,
    onValueChange: (TextFieldValue) -> Unit,
) {
    // Read during composition so the Search action below can clear focus through the screen's
    // focus manager.
    val focusManager = LocalFocusManager.current
    // The caller's modifier goes on this outer box, so the field itself always fills the box's
    // width and keeps its own fixed height and border.
    Box(modifier = modifier) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .border(BorderStroke(1.dp, AppColors.midGray), RoundedCornerShape(8.dp)),
            enabled = enabled,
            readOnly = readOnly,
            textStyle = AppTypography.regular14(),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { focusManager.clearFocus() }),
            singleLine = true,
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With no content description, accessibility services pass over the icon.
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = null,
                        tint = AppColors.secondary
                    )
                    Box(modifier = Modifier.padding(start = 8.dp)) {
                        // Checks the caller's value, not what is drawn: the placeholder shows only
                        // while the text is empty, so it disappears with the first typed letter.
                        if (value.text.isEmpty()) {
                            Text(text = placeholder, color = AppColors.hintGray, style = AppTypography.regular14())
                        }
                        // Drawn after the placeholder in the same box, so the text and cursor sit
                        // on top of the placeholder.
                        innerTextField()
                    }
                }
            }
        )
    }
}
