/*
 * Renders the login screen: a branded header, a white sheet with email and password fields, links
 * to password recovery and sign-up, a skip chip, terms text, a help sheet and a loading spinner.
 * The text fields read and write the AuthenticationViewModel's email and password states directly,
 * and the continue button launches performLogin on the view model's own scope. The resulting
 * UiState comes back through authEvents. A LaunchedEffect keyed on that state shows a toast, may
 * select the user's first hub, flags the previous back stack entry under the login route and
 * navigates up. TermsOfServiceText builds an annotated string whose tagged spans open URLs taken
 * from the init response settings.
 */
package app.authentication

import app.network.NetworkPreference
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsEvent
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import app.ui.BottomSheetCustomWrapper
import components.OutlinedInputField
import app.ui.PrimaryButton
import components.TextButtonUi
import effects.OnLifecycleEvent
import extensions.ContextUtils
import help.HelpCenterSheet
import kotlinx.coroutines.launch
import app.ui.modifiers.ShadowStyle as ShadowSpec
import app.ui.modifiers.shadow as customShadow
import modifiers.noRippleClickable
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppRouter
import app.navigation.Screen
import session.SessionManager
import state.UiState
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R
import utils.ToastUtils
import app.util.ViewUtils

/**
 * Takes no parameters. View models come from Hilt, and the router and context come from
 * composition locals. The opt-in covers the experimental BringIntoViewRequester API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LoginScreen() {
    // hiltViewModel ties both instances to the nearest ViewModelStoreOwner, so they outlive
    // recomposition and configuration changes.
    val viewModel: AuthenticationViewModel = hiltViewModel()
    val hubViewModel: HubViewModel = hiltViewModel()
    // Collected as Compose state. Its UiState value drives both the navigation effect below and
    // the spinner at the end of the layout.
    val navEvent = viewModel.authEvents.collectAsState()
    // Despite its name, this flag only controls whether the help sheet is visible. Need help sets
    // it true, and the sheet's dismiss and close callbacks set it false. rememberSaveable keeps it
    // across configuration changes.
    val isEmailError = rememberSaveable { mutableStateOf(false) }
    val appRouter = LocalAppRouter.current
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // remember hands back the view model's own MutableState, so reading and assigning email goes
    // straight to viewModel.email. The value therefore lives in the view model rather than in the
    // composition. Password below works the same way.
    var email by remember { viewModel.email }
    val focusManager = LocalFocusManager.current
    // A single requester is shared by the focus handlers of both input fields.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    var password by remember { viewModel.password }
    // derivedStateOf re-reads isEmailValid whenever it changes, while the message stays fixed. The
    // field shows the error when the first element is false, because isError is its negation.
    val emailValidation by remember {
        derivedStateOf { Pair(viewModel.isEmailValid.value, "Please enter correct email") }
    }
    val passwordValidation by remember {
        derivedStateOf { Pair(viewModel.isPasswordValid.value, "Please enter correct password") }
    }

    // Publishes login_viewed on every ON_START, so coming back from the background logs it again.
    // All other lifecycle events are ignored.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> viewModel.analyticsEventRepository.publish(AnalyticsEvent("login_viewed"))
            else -> {

            }
        }
    }

    // Keying the effect on the current value restarts it whenever a new UiState arrives. A value
    // that is equal to the previous one does not restart it.
    val event = navEvent.value
    LaunchedEffect(event) {
        when (event) {
            is UiState.Success -> {
                ToastUtils.show(
                    context,
                    context.getString(R.string.you_have_successfully_logged_in)
                )
                // A missing init response or missing inventory settings counts as pickup disabled
                // because of the elvis fallback.
                val pickupEnabled =
                    NetworkPreference.initResponse?.inventorySettings?.pickupEnabled ?: false
                // When pickup is disabled, the first hub of the current user is selected. A null
                // user, null hubs or an empty list skips the selection.
                if (!pickupEnabled) {
                    val address =
                        SessionManager.currentUser()?.hubs?.getOrNull(0)
                    address?.let {
                        hubViewModel.selectHub(
                            ContextUtils.findActivity(context),
                            hub = it
                        )
                    }
                }
                // Tells the previous screen that the login finished before going back to it.
                appRouter.navController.previousBackStackEntry?.savedStateHandle?.set(Screen.LoginScreen.route, true)
                // Runs after the flag is written, so the previous entry finds true under the login
                // route key when it resumes.
                appRouter.navController.navigateUp()
            }

            is UiState.Error -> {
                // On error the screen only shows a toast and stays in place, so the user can
                // retry. Loading and any other state fall through to the empty branch.
                ToastUtils.show(
                    context,
                    context.getString(R.string.uh_oh_it_seems_there_s_an_issue_login_unsuccessful)
                )
            }

            else -> {

            }
        }
    }

    // The outer Box stacks its layers: the form column, the skip chip at the top end, the terms at
    // the bottom and the help sheet. The spinner is declared last, so it draws on top.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header applies status bar and IME insets, so the logo area shifts when the
            // keyboard opens.
            Column(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .imePadding()
                    .fillMaxWidth()
                    .background(AppColors.primary),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .padding(bottom = 40.dp)
                        .size(120.dp)
                        .background(AppColors.accent.copy(alpha = 0.5f), RoundedCornerShape(40.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.logo),
                        contentDescription = null,
                        modifier = Modifier.size(72.dp),
                        contentScale = ContentScale.Crop
                    )
                }
            }

            // The -40dp offset pulls the sheet up into the header's 40dp bottom padding, so the
            // rounded top corners overlap the colored header. For example, the 120dp logo box
            // keeps a 40dp gap below it, and the sheet starts 40dp into that gap.
            Box(
                modifier = Modifier
                    .offset(y = (-40).dp)
                    .clip(RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp))
                    .background(AppColors.primary)
            ) {
                // The 5dp top padding inside the primary-colored clip leaves a strip where the
                // upward shadow (y offset -2dp, blur 10dp) shows above the white background.
                Column(
                    modifier = Modifier
                        .padding(top = 5.dp)
                        .customShadow(
                            ShadowSpec(0.dp, (-2).dp, 10.dp, AppColors.shadow),
                            RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp)
                        )
                        .background(Color.White, RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp))
                        .padding(start = 24.dp, end = 24.dp, bottom = 24.dp)
                ) {
                    Row(
                        modifier = Modifier.padding(top = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.log_in),
                            modifier = Modifier.weight(1f, true),
                            style = AppTypography.titleLarge()
                        )

                        // The Need help button opens the help sheet by raising isEmailError.
                        TextButtonUi(
                            modifier = Modifier,
                            text = stringResource(R.string.need_help)
                        ) {
                            isEmailError.value = true
                        }
                    }

                    // Focusing the field launches bringIntoView on the screen's scope. Every edit
                    // resets isEmailValid to true, so a shown error clears as soon as the user
                    // types.
                    OutlinedInputField(
                        modifier = Modifier
                            .padding(top = 15.dp)
                            .onFocusEvent { event ->
                                if (event.isFocused) {
                                    coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                                }
                            },
                        value = email,
                        label = stringResource(R.string.email),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next
                        ),
                        errorMessage = emailValidation.second,
                        isError = !emailValidation.first,
                        onValueChange = {
                            viewModel.isEmailValid.value = true
                            email = it
                        }
                    )

                    // Uses a password keyboard type. Done clears focus, which dismisses the
                    // keyboard. Edits reset isPasswordValid the same way the email field does.
                    OutlinedInputField(
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .onFocusEvent { event ->
                                if (event.isFocused) {
                                    coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                                }
                            },
                        value = password,
                        label = stringResource(R.string.password),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus(false) }),
                        errorMessage = passwordValidation.second,
                        isError = !passwordValidation.first,
                        onValueChange = {
                            viewModel.isPasswordValid.value = true
                            password = it
                        }
                    )

                    // Appends a literal question mark to the resource text. Tapping it opens the
                    // forgot-password screen.
                    Text(
                        text = "${stringResource(R.string.forgot_password)}?",
                        modifier = Modifier
                            .noRippleClickable {
                                appRouter.navigateToScreen(Screen.ForgotPasswordScreen, false)
                            }
                            .padding(vertical = 12.dp)
                            .fillMaxWidth(),
                        color = AppColors.primary,
                        textAlign = TextAlign.End,
                        style = AppTypography.label()
                    )

                    // Clears focus first, then runs performLogin on the view model's scope with
                    // its dispatcher and exception handler, so the call is not tied to this
                    // composition. invokeOnCompletion passes the throwable, or null on normal
                    // completion, to onLoginCompleted.
                    PrimaryButton(
                        modifier = Modifier.padding(top = 12.dp),
                        text = stringResource(R.string.continue_button),
                        enabled = true,
                        onClick = {
                            focusManager.clearFocus(false)
                            viewModel.viewModelScope.launch(viewModel.dispatcher + viewModel.exceptionHandler) {
                                viewModel.performLogin()
                            }.invokeOnCompletion { viewModel.onLoginCompleted(it) }
                        }
                    )

                    Row(
                        modifier = Modifier.padding(top = 24.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.don_t_have_an_account_yet),
                            style = AppTypography.body()
                        )


                        // weight(1f, false) lets a long label shrink and wrap in the remaining
                        // width without forcing it to fill that width.
                        Text(
                            stringResource(R.string.sign_up),
                            color = AppColors.primary,
                            style = AppTypography.label(),
                            modifier = Modifier
                                .weight(1f, false)
                                .noRippleClickable {
                                    appRouter.navigateToScreen(Screen.SignupScreen, false)
                                }
                        )
                    }
                }
            }
        }

        // The skip chip publishes enrollment_skipped, then writes the same back-stack flag and
        // navigates up, exactly as a successful login does. A previous screen reading only that
        // flag sees no difference between skipping and logging in. The padding is applied before
        // the clickable, so only the chip itself reacts to taps.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(24.dp)
                .noRippleClickable {
                    viewModel.analyticsEventRepository.publish(AnalyticsEvent("enrollment_skipped"))
                    appRouter.navController.previousBackStackEntry?.savedStateHandle?.set(Screen.LoginScreen.route, true)
                    appRouter.navController.navigateUp()
                }
                .background(Color(0x33FFFFFF), RoundedCornerShape(40.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                stringResource(R.string.skip),
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                color = Color.White,
                style = AppTypography.label()
            )
        }

        // Aligned to the bottom center of the outer Box, so it draws over the form column.
        TermsOfServiceText(modifier = Modifier.align(Alignment.BottomCenter))

        // The sheet is shown while isEmailError is true. Both of its callbacks reset the flag from
        // a coroutine on the screen's scope.
        BottomSheetCustomWrapper(isEmailError) {
            HelpCenterSheet(
                onDismiss = { coroutineScope.launch { isEmailError.value = false } },
                onClose = { coroutineScope.launch { isEmailError.value = false } }
            )
        }

        // Reads the same collected state as the effect above, so the spinner shows only while that
        // state is Loading.
        if (navEvent.value is UiState.Loading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.primary
            )
        }
    }

}

/**
 * Shows the consent sentence with two highlighted, tappable spans. It reads its URLs from the init
 * response and its analytics publisher from the authentication view model.
 */
@Composable
fun TermsOfServiceText(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Captured once per composition, so a later change to the init response is not seen here.
    val appSettings = remember { NetworkPreference.initResponse?.appSettings }
    // Inside LoginScreen this resolves the same ViewModelStoreOwner, so hiltViewModel returns the
    // same instance.
    val viewModel: AuthenticationViewModel = hiltViewModel()
    val view = LocalView.current
    val term = stringResource(R.string.terms_of_service)
    val privacyPolicy = stringResource(R.string.privacy_policy)
    // Each link span uses its own displayed text as both the tag and the annotation. The click
    // handler later compares tags against those same resource strings.
    val text = buildAnnotatedString {
        append("${stringResource(R.string.by_continuing_you_agree_to_our)} ")
        withStyle(SpanStyle(color = AppColors.primary)) {
            pushStringAnnotation(tag = term, annotation = term)
            append(term)
        }
        append(" ${stringResource(R.string.and)} ")
        withStyle(SpanStyle(color = AppColors.primary)) {
            pushStringAnnotation(tag = privacyPolicy, annotation = privacyPolicy)
            append(privacyPolicy)
        }
    }
    val appRouter = LocalAppRouter.current

    ClickableText(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors.surface)
            .padding(horizontal = 30.dp, vertical = 6.dp),
        style = AppTypography.small().copy(textAlign = TextAlign.Center),
        onClick = { offset ->
            val annotation = text.getStringAnnotations(offset, offset).firstOrNull()
            if (annotation != null) {
                // The keyboard is hidden for any tapped annotation, even when the matching URL
                // turns out to be missing.
                ViewUtils.hideKeyboard(view)
                // The first annotation found at the tapped offset decides the branch. When the
                // settings or the URL are null, nothing is published or opened.
                if (annotation.tag == context.getString(R.string.terms_of_service)) {
                    appSettings?.termsAndConditionsUrl?.let { url ->
                        viewModel.analyticsEventRepository.publish(AnalyticsEvent("terms_of_service_viewed", null))
                        appRouter.handleUrl(url)
                    }
                } else if (annotation.tag == context.getString(R.string.privacy_policy)) {
                    appSettings?.privacyPolicyUrl?.let { url ->
                        viewModel.analyticsEventRepository.publish(AnalyticsEvent("privacy_policy_viewed", null))
                        appRouter.handleUrl(url)
                    }
                }
                // Prints the tapped annotation's text to standard output after either branch runs.
                println("Clicked on ${annotation.item}")
            }
        }
    )
}
