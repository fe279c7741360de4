/*
 * Shows an editable instruction text of at most 250 characters with a live character count, and
 * hands the text to saveInstruction either from the save button or when "clear all" empties it.
 * The text lives in one saveable string state seeded from initialText, and every child reads and
 * writes that same state. With hideActions true the field is disabled and neither the save button
 * nor the clear-all label is shown.
 */
package app.instructions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.border
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.ActionTextButton
import app.ui.LabeledTextField
import app.ui.modifiers.clickable
import theme.omniful.hachiko.R

@Composable
fun InstructionsScreen(
    hideActions: Boolean = false,
    modifier: Modifier = Modifier,
    initialText: String?,
    saveInstruction: (String) -> Unit,
) {
    // rememberSaveable runs the initializer only on first composition and restores the value after
    // recreation, so a later change to initialText does not replace text already typed; a null
    // initialText starts as an empty string.
    val textState = rememberSaveable { mutableStateOf(initialText ?: "") }
    // A Box is used so the clear-all label can sit over the column's top-right corner instead of
    // taking its own row.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier =
                Modifier.padding(
                    top = 24.dp,
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 24.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.text_instructions),
                style = AppTypography.semibold16(),
            )
            // The bordered area is fixed at 150dp high; inside it the text field's weight(1f)
            // takes whatever height the counter below leaves over.
            Column(
                modifier =
                    Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(top = 16.dp)
                        .height(150.dp)
                        .fillMaxWidth()
                        .border(
                            width = 0.5.dp,
                            color = AppColors.midGray,
                            shape = RoundedCornerShape(6.dp),
                        ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The value is rebuilt from textState on every recomposition with the selection at
                // the end; LabeledTextField keeps its own caret while the text is the same.
                LabeledTextField(
                    modifier =
                        Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(top = 16.dp, end = 16.dp),
                    inputText =
                        TextFieldValue(
                            text = textState.value,
                            selection = TextRange(textState.value.length),
                        ),
                    label = stringResource(id = R.string.enter_text_instruction),
                    singleLine = false,
                    onValueChange = {
                        if (it.length <= 250) {
                            // An edit that would pass 250 characters is dropped whole rather than
                            // cut short: with 240 characters, pasting 20 more gives 260, so the
                            // state stays at the old 240.
                            textState.value = it
                        }
                    },
                    enabled = !hideActions,
                )
                // Recomputed from the same state on every recomposition, e.g. "42 /250" after 42
                // characters.
                Text(
                    text = "${textState.value.length} /250",
                    style = AppTypography.medium12(),
                    color = AppColors.accent,
                    modifier =
                        Modifier
                            .align(Alignment.End)
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                )
            }
            if (!hideActions) {
                // Enabled only for non-empty text, so this button never saves an empty
                // instruction; the clear-all label below is the only path that does.
                ActionTextButton(
                    text = stringResource(R.string.save_instructions),
                    onClick = { saveInstruction(textState.value) },
                    modifier = Modifier.padding(top = 16.dp),
                    enabled = textState.value.isNotEmpty(),
                )
            }
        }
        if (!hideActions) {
            // Aligned to the Box's top end, so it lines up with the heading row. The padding
            // before clickable sits outside the touch area, while the 16dp after it enlarges the
            // area that reacts to taps.
            Text(
                text = stringResource(id = R.string.clear_all),
                style = AppTypography.semibold12(),
                color = AppColors.primary,
                modifier =
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 13.dp)
                        .clickable {
                            // The state is emptied first so the save call on the next line
                            // receives an empty string.
                            textState.value = ""
                            saveInstruction(textState.value)
                        }
                        .padding(16.dp),
            )
        }
    }
}
