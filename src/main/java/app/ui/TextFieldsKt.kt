/*
 * Provides three text inputs built on BasicTextField with Material decoration boxes; all use the
 * app's regular 14 text style and clear focus when the keyboard's Done action fires.
 * LabeledTextField shows caller-owned text with its label as placeholder and reports only the
 * string back. VoiceInputField is fully controlled by the caller's TextFieldValue and adds
 * microphone, barcode and clear actions. SearchTextField keeps its query internally and only
 * reports changes. Speech input goes out as a recognizer intent through an activity-result
 * launcher and returns through the same onValueChange callback the keyboard uses, so callers
 * handle typed and spoken text alike.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppRouter
import app.navigation.Screen
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.ShadowStyle
import app.ui.modifiers.shadow as dropShadow
import app.ui.modifiers.noRippleClickable
import theme.omniful.hachiko.R

/**
 * Shows the label as a placeholder while the caller's text is empty. The caller owns the text and
 * receives only the new string on each edit, so selection is tracked locally and never reported.
 * keyboardOptions defaults to plain text with a Done action, which clears focus. textColor colours
 * only the placeholder; typed text uses the dim gray set in the decoration colours.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LabeledTextField(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String,
    inputText: TextFieldValue,
    singleLine: Boolean = true,
    textColor: Color = AppColors.lightGray,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
    onValueChange: (String) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // Shared by the field and its decoration box so the decoration reacts to the same focus and
    // press state as the input.
    val interactionSource = remember { MutableInteractionSource() }
    // Keeps the caret and selection between edits while the caller's text stays the source of truth.
    var fieldValue by remember { mutableStateOf(inputText) }
    // The local value is used only while its text matches the caller's; otherwise the caller's
    // value, with its own selection, wins. For example, typing d at the end of abc stores abcd
    // with the caret at 4. If the caller then passes abcd, the caret stays at 4; if it keeps abc,
    // the field shows the caller's abc and its selection. The remember has no key, so the initial
    // inputText is captured only once.
    val shownValue = if (fieldValue.text == inputText.text) fieldValue else inputText
    // Every change, including caret-only moves, updates the local value. The caller is notified
    // with the text each time, even when only the selection changed.
    BasicTextField(
        value = shownValue,
        onValueChange = {
            fieldValue = it
            onValueChange(it.text)
        },
        modifier = modifier,
        enabled = enabled,
        textStyle = AppTypography.regular14(),
        keyboardOptions = keyboardOptions,
        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
        singleLine = singleLine,
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = inputText.text,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = {
                    Text(
                        text = label,
                        color = textColor,
                    )
                },
                colors = TextFieldDefaults.textFieldColors(textColor = AppColors.dimGray),
                contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(top = 0.dp, end = 0.dp, bottom = 0.dp),
            )
        },
    )
}

/**
 * The field is fully controlled by the caller: it always shows inputText, and keyboard edits,
 * speech results and the clear action all go out through onValueChange. readOnly is not passed to
 * the text field; it only chooses which actions appear while the text is empty. The default
 * focusRequester is remembered per call site, so callers pass their own when they need to move
 * focus into the field.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun VoiceInputField(
    focusRequester: FocusRequester = remember { FocusRequester() },
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    inputText: TextFieldValue,
    readOnly: Boolean = true,
    labelText: String,
    onValueChange: (TextFieldValue) -> Unit,
) {
    // Needed only by the barcode action, which navigates through it.
    val router = LocalAppRouter.current
    val coroutineScope = rememberCoroutineScope()
    // Supplies the package name placed in the speech intent.
    val context = LocalContext.current
    val interactionSource = remember { MutableInteractionSource() }
    val focusManager = LocalFocusManager.current

    // Registered during composition so the result can be delivered after the recognizer activity
    // finishes. Only an OK result carrying data changes the text; a cancelled recognition leaves
    // the field unchanged.
    val speechRecognitionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if (data != null) {
                // Takes the first candidate from the recognizer's result list.
                val spokenText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!![0]!!
                // Puts the caret after the spoken text, so hello gives selection 5..5 and further
                // typing continues at the end.
                val newInput = TextFieldValue(
                    text = spokenText,
                    selection = TextRange(spokenText.length, spokenText.length)
                )
                // Replaces whatever the field held rather than appending to it.
                onValueChange(newInput)
            }
        }
    }

    // Fixed 40dp row with a 6dp rounded border, shadow and white background. The text field takes
    // the remaining width through weight, and the trailing icons keep their own size.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .dropShadow(ShadowStyle(0.dp, 0.dp, 6.dp, Color(0x0D000000)), RoundedCornerShape(6.dp))
            .border(1.dp, AppColors.borderGray, RoundedCornerShape(6.dp))
            .background(Color.White)
            .height(40.dp)
    ) {
        BasicTextField(
            value = inputText,
            onValueChange = { onValueChange(it) },
            modifier = Modifier
                .focusRequester(focusRequester)
                .fillMaxWidth()
                .weight(1f),
            enabled = enabled,
            textStyle = AppTypography.regular14(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            singleLine = true,
            interactionSource = interactionSource,
            decorationBox = { innerTextField ->
                TextFieldDefaults.TextFieldDecorationBox(
                    value = inputText.text,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    placeholder = {
                        Text(text = labelText)
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            tint = AppColors.secondary,
                        )
                    },
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = AppColors.dimGray,
                        placeholderColor = AppColors.midGray,
                    ),
                    contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(top = 0.dp, end = 0.dp, bottom = 0.dp),
                )
            },
        )

        // Empty text shows the input actions; any text swaps them for a single clear button.
        if (inputText.text.isEmpty()) {
            // In editable mode a divider separates the text from the microphone.
            if (!readOnly) {
                Divider(
                    color = Color(0xFFE8E8E8), // 分割线颜色
                    modifier = Modifier
                        .width(0.5.dp)
                        .fillMaxHeight()
                        .padding(vertical = 8.dp) // 增加上下间距
                )
            }
            Row(
                modifier = Modifier.fillMaxHeight(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.microphone),
                    contentDescription = "Audio",
                    modifier = Modifier
                        .noRippleClickable {
                            // Starts speech recognition and delivers the result through the launcher
                            coroutineScope.launch {
                                // Requests free-form recognition and names this package as the
                                // caller.
                                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                                    putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                                    putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.packageName)
                                }
                                // The recognized text arrives in the launcher callback above, not
                                // here.
                                speechRecognitionLauncher.launch(intent)
                            }
                        }
                        .padding(horizontal = 13.dp),
                    colorFilter = ColorFilter.tint(AppColors.secondary),
                )
                // In read-only mode the layout becomes text, microphone, divider, barcode, so the
                // divider sits between the two actions instead of before the microphone.
                if (readOnly) {
                    Divider(
                        color = Color(0xFFE8E8E8), // 分割线颜色
                        modifier = Modifier
                            .width(0.5.dp)
                            .fillMaxHeight()
                            .padding(vertical = 8.dp) // 增加上下间距
                    )
                    Image(
                        painter = painterResource(id = R.drawable.qrcode),
                        contentDescription = "Barcode",
                        modifier = Modifier
                            .noRippleClickable {
                                // Opens the barcode screen through the router; this composable
                                // reads no result from it.
                                router.navigateToScreen(Screen.BarcodeScreen, false)
                            }
                            .padding(horizontal = 13.dp),
                        colorFilter = ColorFilter.tint(AppColors.secondary),
                    )
                }
            }
        } else {
            Box(
                modifier = Modifier.fillMaxHeight(),
                contentAlignment = Alignment.Center,
            ) {
                // Sends an empty value with the caret at 0. Once the caller stores it, the row
                // switches back to the action icons on the next composition.
                Image(
                    painter = painterResource(id = R.drawable.cross_circle),
                    contentDescription = "Clear search",
                    modifier = Modifier
                        .noRippleClickable { onValueChange(TextFieldValue("")) }
                        .padding(13.dp)
                        .size(16.dp),
                    alpha = 0.3f,
                )
            }
        }
    }
}

/**
 * Self-contained outlined search box that keeps its query in local state, starting empty. Callers
 * cannot set or reset the text; they only hear about changes. The trailing clear button appears
 * only while the query is non-empty.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchTextField(
    onValueChange: (String) -> Unit
) {
    // Remembered without a key, so the query survives recomposition but starts empty whenever this
    // field enters composition.
    var query by remember { mutableStateOf("") }
    val interactionSource = remember { MutableInteractionSource() }
    val focusManager = LocalFocusManager.current

    // Uses the String overload, so selection is managed inside the field and never reported.
    BasicTextField(
        value = query,
        onValueChange = {
            query = it
            onValueChange(it)
        },
        modifier = Modifier
            .height(40.dp) // 设置固定高度
            .fillMaxWidth(),
        textStyle = AppTypography.regular14(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
        singleLine = true,
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            TextFieldDefaults.OutlinedTextFieldDecorationBox(
                value = query,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = {
                    Text(text = "Search")
                },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = null,
                        tint = AppColors.secondary,
                    )
                },
                trailingIcon = {
                    if (query.isNotEmpty()) {
                        // Clears local state and notifies the caller with an empty string, the
                        // same value deleting every character would report.
                        IconButton(onClick = {
                            query = ""
                            onValueChange("")
                        }) {
                            Icon(
                                imageVector = Icons.Default.Clear,
                                contentDescription = null,
                                tint = AppColors.secondary,
                            )
                        }
                    }
                },
                colors = TextFieldDefaults.textFieldColors(),
                contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(top = 0.dp, bottom = 0.dp),
                border = {
                    TextFieldDefaults.BorderBox(
                        enabled = true,
                        isError = false,
                        interactionSource = interactionSource,
                        colors = TextFieldDefaults.outlinedTextFieldColors(),
                    )
                },
            )
        },
    )
}
