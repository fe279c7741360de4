package app.authentication

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.PrimaryButton
import app.ui.modifiers.clickable
import components.OutlinedInputField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
 * The parts of the password reset screen.
 */

/** A link-coloured text that runs [onClick] when tapped, such as "Need help". */
@Composable
internal fun HyperlinkText(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) =
    Text(text = text, modifier = modifier.clickable(onClick), color = AppColors.primary, style = AppTypography.label())

/** A password field with a floating [label]; while [isError] the [supportingText] shows below it. */
@Composable
internal fun LabeledTextField(
    modifier: Modifier = Modifier,
    value: String,
    label: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    isError: Boolean = false,
    supportingText: String = "",
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onValueChange: (String) -> Unit
) = OutlinedInputField(
    modifier = modifier,
    value = value,
    label = label,
    keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions,
    errorMessage = supportingText,
    isError = isError,
    onValueChange = onValueChange
)

/** The screen's main button; see [PrimaryButton]. */
@Composable
internal fun TextButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit, enabled: Boolean = true) =
    PrimaryButton(modifier = modifier, enabled = enabled, text = text, onClick = onClick)

/** The help sheet, open while [openSheet] is true; see [app.ui.showBottomSheet]. */
@Composable
internal fun showBottomSheet(openSheet: MutableState<Boolean>, content: @Composable ColumnScope.() -> Unit) =
    app.ui.showBottomSheet(openBottomSheet = openSheet, sheetContent = content)

/**
 * The help centre of the password screen; [onCloseAction] runs once an e-mail has been started
 * and [onCustomerCareClicked] once a WhatsApp chat has been opened.
 */
@Composable
internal fun HelpCenterContent(onCloseAction: () -> Unit, onCustomerCareClicked: () -> Unit) =
    app.help.HelpCenterContent(onClickEmail = onCloseAction, onClickWhatsapp = onCustomerCareClicked)

/** Closes the help sheet whose flag is [sheet] once the user has chosen how to reach the shop. */
internal class SwipeState(private val scope: CoroutineScope, private val sheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        scope.launch { sheet.value = false }
    }
}

/** Closes the help sheet whose flag is [sheet] once a chat with customer care has been opened. */
internal class ScriptResultHandler(private val scope: CoroutineScope, private val sheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        scope.launch { sheet.value = false }
    }
}
