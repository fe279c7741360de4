/*
 * Shows the form for creating an account and reacts to the result of the sign-up it starts. Field
 * text, validation flags and the offers checkbox all live in AuthenticationViewModel; the
 * composable reads them and writes user input back. Continue runs SignUpFlow in the view model's
 * scope. Its outcome reaches the screen as a value of accountEvents, which a LaunchedEffect turns
 * into a toast and, on success, into navigation away. A centred spinner sits over the form while
 * that value is IdleDiscountState.
 */
package app.authentication

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.compose.TitleBlock
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppRouter
import app.navigation.Screen
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.PrimaryButton
import app.util.ImageFileLoader
import authentication.flows.CreateUserErrorHandler
import authentication.flows.SignUpFlow
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import components.OutlinedInputField
import events.AccountEvents
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R

/**
 * The sign-up screen, opened from the sign-in screen.
 */
object SignUpScreen {

    /**
     * The form of a new account: name, e-mail, password twice and the offers choice. Continue
     * creates the account and signs in with it (see [SignUpFlow]); once signed in, the sign-in
     * screen is left too and the screen that asked for it is told, as after a sign-in.
     */
    @Composable
    fun SignUpContent() {
        // Obtained through Hilt rather than created here, so the field values it holds outlive
        // recomposition of this screen.
        val viewModel: AuthenticationViewModel = hiltViewModel()
        val appRouter = LocalAppRouter.current
        val context = LocalContext.current
        val focusManager = LocalFocusManager.current
        // collectAsState without an initial value works on a StateFlow, so an event equal to the
        // current one is not delivered again and cannot run the effect twice.
        val state = viewModel.accountEvents.collectAsState()

        // Keyed on the event value, so the block runs again only when a different event arrives,
        // not on every recomposition.
        LaunchedEffect(state.value) {
            when (state.value) {
                is AccountEvents.ResultEvent<*> -> {
                    ImageFileLoader.showToast(context, context.getString(R.string.you_have_successfully_logged_in))
                    // The order matters. popBackStack first removes the sign-up entry, so
                    // previousBackStackEntry is then the screen below sign-in. That screen
                    // receives the LoginScreen route flag set to true, as after a normal sign-in,
                    // and navigateUp then leaves sign-in too.
                    val navController = appRouter.navController
                    navController.popBackStack()
                    navController.previousBackStackEntry?.savedStateHandle?.set(Screen.LoginScreen.route, true)
                    navController.navigateUp()
                }

                is AccountEvents.ErrorEvent -> {
                    // Only a toast is shown; the form's values stay in the view model, so the user
                    // can edit them and press Continue again.
                    ImageFileLoader.showToast(context, context.getString(R.string.uh_oh_it_seems_there_s_an_issue_login_unsuccessful))
                }

                else -> {}
            }
        }

        // The Box lets the spinner declared at its end be drawn over the whole form.
        Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
            Column(modifier = Modifier.fillMaxSize()) {
                TitleBlock(title = stringResource(R.string.sign_up), onClickTitle2 = {})
                // weight(1f) gives the scrolling form all the height left after the title, so the
                // terms text below it stays in view. imePadding keeps the fields above the
                // keyboard.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .imePadding()
                        .padding(horizontal = 24.dp, vertical = 16.dp)
                ) {
                    // Each field follows one pattern: its error shows while the view model's flag
                    // is false, and typing sets the flag back to true before storing the text, so
                    // an error disappears as soon as the user edits. The name fields pass an empty
                    // error message.
                    OutlinedInputField(
                        value = viewModel.firstName.value,
                        label = stringResource(R.string.first_name),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        errorMessage = "",
                        isError = !viewModel.isInValidFirstName.value,
                        onValueChange = {
                            viewModel.isInValidFirstName.value = true
                            viewModel.firstName.value = it
                        }
                    )
                    OutlinedInputField(
                        modifier = Modifier.padding(top = 16.dp),
                        value = viewModel.lastName.value,
                        label = stringResource(R.string.last_name),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        errorMessage = "",
                        isError = !viewModel.isInValidLastName.value,
                        onValueChange = {
                            viewModel.isInValidLastName.value = true
                            viewModel.lastName.value = it
                        }
                    )
                    // Shows "Please enter correct email" while isEmailValid is false; the email
                    // keyboard type only changes the keyboard offered, not what may be typed.
                    OutlinedInputField(
                        modifier = Modifier.padding(top = 16.dp),
                        value = viewModel.email.value,
                        label = stringResource(R.string.email),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                        errorMessage = "Please enter correct email",
                        isError = !viewModel.isEmailValid.value,
                        onValueChange = {
                            viewModel.isEmailValid.value = true
                            viewModel.email.value = it
                        }
                    )
                    // Same pattern, with isPasswordValid as its flag.
                    OutlinedInputField(
                        modifier = Modifier.padding(top = 16.dp),
                        value = viewModel.password.value,
                        label = stringResource(R.string.password),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
                        errorMessage = "Please enter correct password",
                        isError = !viewModel.isPasswordValid.value,
                        onValueChange = {
                            viewModel.isPasswordValid.value = true
                            viewModel.password.value = it
                        }
                    )
                    // The confirmation text is stored in viewModel.otp, and its error follows
                    // passwordsMatch. As the last field, Done clears focus instead of moving on,
                    // which closes the keyboard.
                    OutlinedInputField(
                        modifier = Modifier.padding(top = 16.dp),
                        value = viewModel.otp.value,
                        label = stringResource(R.string.confirm_password),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                        errorMessage = "Password is not same",
                        isError = !viewModel.passwordsMatch.value,
                        onValueChange = {
                            viewModel.passwordsMatch.value = true
                            viewModel.otp.value = it
                        }
                    )
                    Row(modifier = Modifier.padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The choice is written straight into offerNews and is only sent when
                        // Continue runs the flow.
                        Checkbox(
                            checked = viewModel.offerNews.value,
                            onCheckedChange = { viewModel.offerNews.value = it },
                            colors = CheckboxDefaults.colors(checkedColor = AppColors.primary, uncheckedColor = AppColors.Unchecked)
                        )
                        Text(
                            text = stringResource(R.string.i_would_like_to_receive_exclusive_offers_and_news),
                            color = AppColors.TextColor,
                            style = AppTypography.bodyRegular()
                        )
                    }
                    // Focus is cleared first so the keyboard closes before the request starts.
                    PrimaryButton(
                        modifier = Modifier.padding(top = 24.dp).fillMaxWidth(),
                        text = stringResource(R.string.continue_button),
                        onClick = {
                            focusManager.clearFocus(false)
                            viewModel.viewModelScope.launch(viewModel.dispatcher + viewModel.exceptionHandler) {
                                // SignUpFlow creates the account and signs in with it, running on
                                // the view model's dispatcher with its exception handler.
                                // CreateUserErrorHandler is called when the job completes, whether
                                // it ends normally, by failure or by cancellation. Because the job
                                // belongs to viewModelScope, it runs for as long as the view model
                                // does, not just while this composable is shown.
                                SignUpFlow(viewModel)()
                            }.invokeOnCompletion(CreateUserErrorHandler(viewModel))
                        }
                    )
                }
                // Placed outside the scrolling column, so it is never scrolled out of view.
                TermsOfServiceText(modifier = Modifier.fillMaxWidth())
            }
            // The spinner is shown only while the event is IdleDiscountState. The form stays
            // composed underneath it.
            if (state.value is AccountEvents.IdleDiscountState) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = AppColors.primary)
            }
        }
    }
}
