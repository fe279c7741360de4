/*
 * Shows a screen where the user enters an email and asks for a password reset link, with a logo
 * header, a white card holding the form, a skip link, a footer and a help bottom sheet. The view
 * model holds the email text and input flag, runs the reset request, and publishes the outcome as
 * forgotPasswordState. The composable collects that state, shows a toast for each error or result,
 * and leaves the screen after a result. The same state decides whether a centred progress spinner
 * covers the layout.
 */
package app.authentication

import analytics.AnalyticsEvent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import apptheme.AccentColor
import apptheme.PrimaryColor
import apptheme.ShadowColor
import apptheme.bodyStyle
import apptheme.headingStyle
import apptheme.linkStyle
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import app.ui.BottomSheetCustomWrapper
import components.LabeledTextField
import app.ui.PrimaryButton
import components.TextButton
import effects.OnLifecycleEvent
import kotlinx.coroutines.launch
import app.ui.modifiers.ShadowStyle as ShadowSpec
import app.ui.modifiers.shadow as dropShadow
import modifiers.onClick
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppNavigator
import app.navigation.Screen.LoginScreen
import app.navigation.Screen.SignupScreen
import needhelp.NeedHelpSheetContent
import app.authentication.TermsOfServiceText as Footer
import events.AccountEvents.ErrorEvent
import events.AccountEvents.IdleDiscountState as LoadingEvent
import events.AccountEvents.ResultEvent
import theme.omniful.hachiko.R
import app.util.ImageFileLoader.showToast
import kotlin.Pair

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AuthenticationScreen() {
    // The view model comes from Hilt and is scoped to the current navigation entry, so its email
    // text and request state outlive recomposition.
    val viewModel: AuthenticationViewModel = hiltViewModel()
    // Every emission of forgotPasswordState recomposes the screen and drives both the toast effect
    // and the spinner below.
    val state by viewModel.forgotPasswordState.collectAsState()
    val context = LocalContext.current
    val navigator = LocalAppNavigator.current
    val coroutineScope = rememberCoroutineScope()
    // The view model's email holder is captured once on first composition; the text field reads
    // and writes it through email.value, so the text lives in the view model and not in the
    // composable.
    val email = remember { viewModel.email }
    val focusManager = LocalFocusManager.current
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // The pair carries the flag that feeds the field's error state and a fixed message; isError
    // below is the negation of the first item, so the field shows the message whenever
    // isEmailEntered is false.
    val isEmailValid = remember { derivedStateOf { Pair(viewModel.isEmailEntered.value, "Please enter correct email") } }

    // The view analytics event is sent on every ON_START, so returning to this screen from the
    // background counts again.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> viewModel.analyticsEventRepository.publish(AnalyticsEvent("forgot_password_viewed"))
            else -> {}
        }
    }

    val event = state
    // Keyed on the current state, the effect restarts only when the state changes by equality; an
    // equal event arriving again shows no second toast.
    LaunchedEffect(event) {
        when (event) {
            is ErrorEvent -> {
                // On failure the user stays on the screen and can send the request again.
                showToast(context, context.getString(R.string.the_password_reset_link_sent_to_your_email_failed))
            }
            is ResultEvent<*> -> {
                // On success the toast is shown first, then navigateUp below leaves this screen.
                showToast(context, context.getString(R.string.password_reset_link_sent_to_your_email))
                navigator.navController.navigateUp()
            }
            else -> {}
        }
    }
    // rememberSaveable keeps the help sheet's open flag across configuration changes, so the sheet
    // stays open after rotation.
    val needHelp = rememberSaveable { mutableStateOf(false) }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            // This column only draws the logo on the primary colour; imePadding and verticalScroll
            // let it shrink and scroll when the keyboard opens.
            Column(
                Modifier.verticalScroll(rememberScrollState()).imePadding().fillMaxSize().background(PrimaryColor),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    Modifier.padding(bottom = 40.dp).width(120.dp).height(120.dp)
                        .background(AccentColor.copy(alpha = 0.5f), RoundedCornerShape(40.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painterResource(id = R.drawable.logo),
                        contentDescription = null,
                        Modifier.size(72.dp),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            // The negative y offset pulls the form card 40dp up over the header so its rounded top
            // corners overlap the logo area.
            Box(
                Modifier.offset(y = (-40).dp)
                    .clip(RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp))
                    .background(PrimaryColor)
            ) {
                // The shadow has a negative y offset, so it falls above the card's top edge rather
                // than below it.
                Column(
                    Modifier.padding(top = 5.dp)
                        .dropShadow(
                            ShadowSpec(0.dp, (-2).dp, 10.dp, ShadowColor),
                            RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp)
                        )
                        .background(Color.White, RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp))
                        .padding(start = 24.dp, end = 24.dp, bottom = 24.dp)
                ) {
                    Row(Modifier.padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(stringResource(id = R.string.forgot_password), Modifier.weight(1f), style = headingStyle())
                        // Tapping the help button only sets the flag; BottomSheetCustomWrapper at
                        // the end of the layout reacts to it.
                        TextButton(modifier = Modifier, text = stringResource(id = R.string.need_help), onClick = { needHelp.value = true })
                    }
                    // Any edit sets isEmailEntered to true before storing the new text, which
                    // turns the field's error display off.
                    LabeledTextField(
                        modifier = Modifier.padding(top = 15.dp).onFocusChanged {
                            // Scroll the field into view once it gains focus
                            if (it.isFocused) coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                        },
                        value = email.value,
                        label = stringResource(id = R.string.email),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                        isError = !isEmailValid.value.first,
                        errorText = isEmailValid.value.second,
                        onValueChange = {
                            viewModel.isEmailEntered.value = true
                            email.value = it
                        }
                    )
                    // Focus is cleared first so the keyboard closes; the request runs in
                    // viewModelScope on the view model's IO dispatcher, so leaving the screen does
                    // not cancel it.
                    PrimaryButton(
                        modifier = Modifier.padding(top = 24.dp),
                        text = stringResource(id = R.string.continue_button),
                        enabled = true,
                        onClick = {
                            focusManager.clearFocus(false)
                            viewModel.viewModelScope.launch(viewModel.ioDispatcher + viewModel.exceptionHandler) {
                                // invokeOnCompletion passes null when the job ends normally and
                                // the throwable when it fails or is cancelled, so
                                // onPasswordResetFinished learns of every outcome.
                                viewModel.requestPasswordReset()
                            }.invokeOnCompletion { viewModel.onPasswordResetFinished(it) }
                        }
                    )
                    Row(
                        Modifier.padding(top = 24.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(text = stringResource(id = R.string.don_t_have_an_account_yet), style = bodyStyle())
                        // The sign-up link navigates to SignupScreen with false as its second
                        // argument; weight(1f, false) lets it take the remaining width without
                        // forcing it to fill that width.
                        Text(
                            text = stringResource(id = R.string.sign_up),
                            modifier = Modifier.weight(1f, false).onClick { navigator.navigateToScreen(SignupScreen, false) },
                            color = PrimaryColor,
                            style = linkStyle()
                        )
                    }
                }
            }
        }
        // The footer is aligned inside the outer Box, so it sits over the bottom of the layout
        // regardless of scroll position.
        Footer(Modifier.align(Alignment.BottomCenter))
        Box(
            Modifier.align(Alignment.TopEnd).padding(24.dp)
                .onClick {
                    // Skipping sends its own analytics event before navigating.
                    viewModel.analyticsEventRepository.publish(AnalyticsEvent("enrollment_skipped"))
                    // With inclusive set to true, the back stack is popped up to and including the
                    // LoginScreen destination, so this screen and the login screen are both
                    // removed.
                    navigator.navController.popBackStack(LoginScreen.route, true)
                }
                .background(Color(0x33FFFFFF), RoundedCornerShape(40.dp)),
            contentAlignment = Alignment.Center
        ) {
            // The label sits on a translucent white pill, readable over the primary colour header.
            Text(
                text = stringResource(id = R.string.skip),
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                color = Color.White,
                style = linkStyle()
            )
        }
        BottomSheetCustomWrapper(needHelp) {
            // Dismiss and confirm both only close the sheet by setting the shared flag back to
            // false.
            NeedHelpSheetContent(
                onDismiss = { coroutineScope.launch { needHelp.value = false } },
                onConfirm = { coroutineScope.launch { needHelp.value = false } }
            )
        }
        // The spinner is the last child of the outer Box, so while the state is LoadingEvent it is
        // drawn above the form and the skip button.
        if (state is LoadingEvent) CircularProgressIndicator(Modifier.align(Alignment.Center), color = PrimaryColor)
    }

}
