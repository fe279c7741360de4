/*
 * Renders a profile-edit form whose text fields and checkbox read and write mutable state objects
 * held by AuthenticationViewModel, so the view model holds the current input when the continue
 * button calls updateProfile. Validation flags on the view model are paired with fixed messages
 * through derived state, and they decide whether each field shows its error. The collected
 * updateProfileState drives a toast on success or error and a centered spinner overlay. A
 * country-code button opens a bottom-sheet picker whose choice also sets the digit limit for the
 * mobile number.
 */
package app.auth

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.compose.TitleBlock
import app.country.ui.CountryCodeButton
import app.resources.DimensionUtils
import events.AccountEvents
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.BottomSheetCustomWrapper
import app.ui.LabeledTextField
import app.ui.TextButtons
import app.util.ImageFileLoader
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R

/**
 * The opt-in covers BringIntoViewRequester, which the foundation library marks experimental.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun UpdateProfileContent() {
    var isExpanded by remember {
        mutableStateOf(false)
    }

    val coroutineScope = rememberCoroutineScope()

    val bringIntoViewRequester = remember {
        BringIntoViewRequester()
    }

    // hiltViewModel returns the instance scoped to the nearest ViewModelStoreOwner, so the form
    // state below survives recomposition and configuration changes together with that owner.
    val viewModel: AuthenticationViewModel = hiltViewModel()

    val context = LocalContext.current

    // Delegating to the view model's own state object means every edit in the field writes
    // straight into the view model, and remember keeps that same object across recompositions.
    var firstName by remember {
        viewModel.firstName
    }

    var lastName by remember {
        viewModel.lastName
    }

    var email by remember {
        viewModel.email
    }

    var mobileNumber by remember {
        viewModel.mobileNumber
    }

    var isStateOffer by remember {
        viewModel.offerNews
    }

    // Each pair holds the view model's flag first and the message second; the field gets
    // isInvalidInput = !first, so the error shows only while the flag is false.
    val isEmailCorrect by remember {
        derivedStateOf { Pair(viewModel.isInValidEmail.value, "Please enter correct email") }
    }
    val isFirstNameCorrect by remember {
        derivedStateOf {
            Pair(
                viewModel.isInValidFirstName.value,
                "Please enter correct first name"
            )
        }
    }

    val isLastNameCorrect by remember {
        derivedStateOf {
            Pair(
                viewModel.isInValidLastName.value,
                "Please enter correct last name"
            )
        }
    }

    val isMobileNumberCorrect by remember {
        derivedStateOf {
            Pair(
                viewModel.isInValidMobileNumber.value,
                "Please enter correct Mobile Number"
            )
        }
    }

    val focusManager = LocalFocusManager.current

    val updateProfileState by viewModel.updateProfileState.collectAsState()

    // The picker's open flag is saveable, so an open sheet stays open after rotation; the same
    // MutableState is handed to the sheet wrapper below.
    val showCountryPicker = rememberSaveable {
        mutableStateOf(false)
    }

    // Despite the name, this is the whole Configuration; only screenHeightDp is read from it, for
    // the sheet height.
    val orientation = LocalConfiguration.current

    // Keyed on the collected state, this reruns whenever a state that is not equal to the previous
    // one arrives, and shows exactly one toast for a result or an error event; any other state
    // does nothing.
    LaunchedEffect(updateProfileState) {
        when (updateProfileState) {
            is AccountEvents.ResultEvent<*> -> {
                ImageFileLoader.showToast(context, context.getString(R.string.user_updated))
            }

            is AccountEvents.ErrorEvent -> {
                ImageFileLoader.showToast(context, context.getString(R.string.failed_to_update_user_profile))
            }

            else -> {}
        }
    }

    // Children of the Box stack in order, so the spinner and the sheet declared after the Column
    // draw over the form.
    Box(modifier = Modifier.fillMaxSize()) {
        Column {
            TitleBlock(
                modifier = Modifier.background(Color.White),
                title = DimensionUtils.getString(R.string.update_profile),
                onClickTitle2 = {}
            )
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxSize()
            ) {
                // Every field has the same focus handler, and all of them share one requester and
                // one coroutine scope.
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Each field asks to be brought into view once it gains focus
                    LabeledTextField(
                        Modifier
                            .padding(top = 24.dp)
                            .fillMaxWidth()
                            .onFocusEvent { event ->
                                if (event.isFocused) {
                                    // bringIntoView suspends, so it is launched in the
                                    // composition's scope instead of being called directly from
                                    // the focus callback.
                                    coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                                }
                            },
                        firstName,
                        title = DimensionUtils.getString(R.string.first_name),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next
                        ),
                        fieldValid = isFirstNameCorrect.second,
                        isInvalidInput = !isFirstNameCorrect.first,
                        updateValue = {
                            viewModel.isInValidFirstName.value = true
                            firstName = it
                        }
                    )
                    // Editing sets isInValidLastName to true, which hides any last-name error
                    // until the view model sets the flag false again.
                    LabeledTextField(
                        Modifier
                            .padding(top = 24.dp)
                            .fillMaxWidth()
                            .onFocusEvent { event ->
                                if (event.isFocused) {
                                    coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                                }
                            },
                        lastName,
                        title = DimensionUtils.getString(R.string.last_name),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next
                        ),
                        fieldValid = isLastNameCorrect.second,
                        isInvalidInput = !isLastNameCorrect.first,
                        updateValue = {
                            viewModel.isInValidLastName.value = true
                            lastName = it
                        }
                    )
                    // This field has no fillMaxWidth, so its width comes from LabeledTextField
                    // itself.
                    LabeledTextField(
                        Modifier
                            .padding(top = 24.dp)
                            .onFocusEvent { event ->
                                if (event.isFocused) {
                                    coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                                }
                            },
                        email,
                        title = DimensionUtils.getString(R.string.email),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next
                        ),
                        fieldValid = isEmailCorrect.second,
                        isInvalidInput = !isEmailCorrect.first,
                        updateValue = {
                            viewModel.isInValidEmail.value = true
                            email = it
                        }
                    )
                    // The country code and the number sit side by side, with the 8 dp spacer
                    // between them.
                    Row(modifier = Modifier.padding(top = 24.dp)) {
                        // The button shows the view model's selectedCode, so a choice made in the
                        // picker shows here on the next recomposition.
                        CountryCodeButton(
                            countryCode = viewModel.selectedCode.value,
                            onClick = {
                                coroutineScope.launch { showCountryPicker.value = true }
                            }
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // Digits only, capped by the selected country: with maxLength 9, typing
                        // "+966 50" is stored as "96650", while pasting 12 digits is rejected as a
                        // whole and the field keeps its old value instead of being cut down to 9
                        // digits.
                        LabeledTextField(
                            Modifier.onFocusEvent { event ->
                                if (event.isFocused) {
                                    coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                                }
                            },
                            mobileNumber,
                            title = DimensionUtils.getString(R.string.mobile_number),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                            fieldValid = isMobileNumberCorrect.second,
                            isInvalidInput = !isMobileNumberCorrect.first,
                            updateValue = {
                                val filter = it.replace("[^0-9]".toRegex(), "")
                                val maxLength = viewModel.selectedCode.value.maxLength

                                if (filter.length <= maxLength) {
                                    // The validity flag is reset only when the input is accepted,
                                    // so rejected keystrokes leave any error as it was.
                                    mobileNumber = filter
                                    viewModel.isInValidMobileNumber.value = true
                                }

                            }
                        )
                    }

                    // The row is shifted 10 dp left, which moves the checkbox partly into the
                    // column's 16 dp padding.
                    Row(
                        modifier = Modifier
                            .offset(x = (-10).dp)
                            .padding(top = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Toggling writes the view model's offerNews state through the delegate,
                        // so updateProfile can see the choice.
                        Checkbox(
                            checked = isStateOffer,
                            onCheckedChange = { isStateOffer = it },
                            colors = CheckboxDefaults.colors(
                                checkedColor = AppColors.Primary,
                                uncheckedColor = AppColors.Unchecked
                            )
                        )
                        Text(
                            DimensionUtils.getString(R.string.i_would_like_to_receive_exclusive_offers_and_news),
                            color = AppColors.TextColor,
                            style = AppTypography.bodyRegular().copy(textAlign = TextAlign.Center)
                        )
                    }
                    // The button is always enabled; clearing focus first closes the keyboard and
                    // ends editing before the view model reads the field states.
                    TextButtons(
                        modifier = Modifier.padding(top = 12.dp),
                        text = DimensionUtils.getString(R.string.continue_button),
                        onClick = {
                            focusManager.clearFocus()
                            viewModel.updateProfile()
                        },
                        enabled = true
                    )
                }
            }
        }

        // The spinner is shown only while the state is an IdleDiscountState and is centered over
        // the form by the Box.
        if (updateProfileState is AccountEvents.IdleDiscountState) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.Primary
            )
        }
        // For example, a 800 dp tall screen gives a sheet limited to 720 dp.
        val maxSheetHeight = (orientation.screenHeightDp * 0.9).dp
        BottomSheetCustomWrapper(
            showCountryPicker,
            maxHeight = maxSheetHeight
        ) {
            // Picking a country stores it on the view model, which changes both the button label
            // and the mobile number's maxLength, then closes the sheet by clearing the shared
            // flag.
            app.countrycode.CountryPicker(
                selected = viewModel.selectedCode.value,
                onSelectCountry = { country ->
                    viewModel.selectedCode.value = country
                    coroutineScope.launch { showCountryPicker.value = false }
                }
            )
        }
    }
}
