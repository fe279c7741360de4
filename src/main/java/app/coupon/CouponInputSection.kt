/*
 * Renders a coupon entry form with a heading, a labeled text field and a button that hands the
 * typed code to onClickAction. The field's TextFieldValue is the one piece of state. Each accepted
 * edit replaces it, and the button's enabled flag is derived from it, so typing recomposes both
 * the field and the button. The click passes on the raw field text, spaces included.
 */
package app.coupon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.graphics.Color
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.LabeledTextField
import app.ui.TextButtons.TextButton
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

@Composable
fun showCouponInput(
    initialCode: String = "",
    ctaText: String,
    labelText: String,
    headingText: String,
    onClickAction: (String) -> Unit
) {
    // Holds the caret offset, which is used only to build the first TextFieldValue. A prefilled
    // initialCode therefore opens with the caret after its last character; for example, "SAVE10"
    // gives offset 6.
    val cursorPosition = remember { mutableIntStateOf(initialCode.length) }
    // The field's whole state. It is remembered without keys, so a later change to initialCode is
    // not picked up while this composable stays in the composition.
    var value by
        remember { mutableStateOf(TextFieldValue(text = initialCode, selection = TextRange(cursorPosition.intValue))) }
    // derivedStateOf reads value, so the flag is recomputed each time value is replaced. The
    // button recomposes only when the Boolean itself flips.
    val buttonEnabled: Boolean by remember {
        derivedStateOf {
            // Enabled only for a non-blank code shorter than 35 characters, spaces ignored
            val couponText = value.text.replace(" ", "").trim()
            // For example, " AB 12 " strips to "AB12", length 4, so the button is enabled. An
            // all-space entry strips to empty and stays disabled. An initialCode with 35 or more
            // non-space characters is shown, but it leaves the button disabled.
            couponText.isNotEmpty() && couponText.length < 35
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp),
            text = headingText, style = AppTypography.semibold16()
        )

        // The border comes after the padding in the modifier chain, so the 6dp rounded outline and
        // the 44dp height apply inside the 16dp side margins.
        LabeledTextField(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                .fillMaxWidth()
                .height(44.dp)
                .border(width = 1.dp, color = AppColors.lightGray, shape = RoundedCornerShape(6.dp)),
            label = labelText,
            inputText = value,
            textColor = AppColors.warningAmber,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done)
        ) {
            // An edit whose text reaches 35 or more characters is dropped whole. A paste that
            // would make the text 40 characters long leaves the previous text in place. Each
            // accepted edit moves the caret to the end of the text, wherever the user typed.
            if (it.length < 35) value =
                TextFieldValue(
                    text = it,
                    selection = TextRange(it.length)
                )
        }
        Box(
            modifier = Modifier
                .background(Color.White)
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The click sends value.text untrimmed, with its spaces still in it, even though the
            // enabled check ignored them.
            TextButton(
                modifier = Modifier
                    .height(48.dp),
                enabled = buttonEnabled,
                text = ctaText,
                onClick = { onClickAction(value.text) }
            )
        }
    }
}
