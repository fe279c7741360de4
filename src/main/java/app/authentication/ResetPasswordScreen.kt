/*
 * Shows the reset-password screen reached through a deep link and drives the reset through
 * AuthenticationViewModel. On entry the link from the deep-link intent is copied into the model,
 * or the screen is left at once. The two fields write straight into the model's password and otp
 * states, and Continue runs ResetPasswordAndLoginFlow on the model's own scope. Results come back
 * as resetEvents, which the screen turns into toasts, a step back or a centered spinner. A help
 * link opens a bottom sheet through a saveable flag, and Skip logs an analytics event and pops the
 * stack through the login route.
 */
package app.authentication

import app.theme.AppTypography
import app.ui.modifiers.ShadowStyle as ShadowConfig
import app.ui.modifiers.shadow as customShadow
import app.util.ImageFileLoader
import events.AccountEvents
import app.navigation.Screen
import app.navigation.AppNavigatorHolder
import analytics.AnalyticsEvent
import android.content.Intent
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R
import app.theme.AppColors
import app.modifier.customClickable
import authentication.flows.ResetPasswordAndLoginFlow
import authentication.flows.ResetPasswordErrorHandler

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ResetPasswordContent() {
    val appRouter = AppNavigatorHolder.appNavigator.current
    val context = LocalContext.current
    // hiltViewModel returns the instance held by the current ViewModelStoreOwner, so the same
    // model, with its password and event state, survives recomposition.
    val model = hiltViewModel<AuthenticationViewModel>()
    // Keyed on Unit, so this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // Takes the link from the deep link intent; without one the screen is left
        appRouter.navController.currentBackStackEntry?.arguments?.getParcelable<Intent>(NavController.KEY_DEEP_LINK_INTENT)?.dataString?.let {
            // The assignment yields Unit, which is not null, so navigateUp runs only when the
            // entry, its arguments, the intent or its dataString is missing.
            model.deepLink.value = it
        } ?: appRouter.navController.navigateUp()
    }
    // collectAsState without an initial value reads a StateFlow, so the screen always starts from
    // the model's current event.
    val bottomSheetEvent = model.resetEvents.collectAsState()
    // rememberSaveable keeps the help sheet open or closed across activity recreation, unlike the
    // other remembered values here.
    val showHelpFlow = rememberSaveable { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Remembers the model's own MutableState object rather than a copy, so every keystroke lands
    // directly in the model that the reset flow reads.
    val passwordText = remember { model.password }
    val confirmPasswordText = remember { model.otp }

    val formState = LocalFocusManager.current
    val focusRequester = remember { BringIntoViewRequester() }

    // Pairs the model's flag with a fixed message. A true flag means valid, since the field's
    // isError is its negation.
    val resetPasswordResultsForm by remember {
        derivedStateOf { Pair(model.passwordInvalid.value, "Please enter correct password") }
    }
    val resetPasswordBox by remember {
        derivedStateOf { Pair(model.passwordMismatch.value, "Password is not same") }
    }
    // Restarts whenever the event value changes. Because the source is a StateFlow, an equal event
    // arriving again does not rerun it.
    LaunchedEffect(bottomSheetEvent.value) {
        when (bottomSheetEvent.value) {
            is AccountEvents.ResultEvent<*> -> {
                ImageFileLoader.showToast(context, context.getString(R.string.password_reset_successful))
                // After a successful reset the screen removes itself, so the success toast is
                // shown only once per visit.
                appRouter.navController.navigateUp()
            }
            is AccountEvents.ErrorEvent -> {
                ImageFileLoader.showToast(context, context.getString(R.string.password_reset_failed))
            }
            else -> {}
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // weight(1f) gives this branded area all the height the white card does not use, with
            // the logo centered in it.
            Column(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .weight(1f)
                    .fillMaxWidth()
                    .background(AppColors.primary),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 40dp bottom padding matches the card's -40dp offset. The 160dp block (120dp
                // box plus padding) is centered, so the logo stays clear of the overlapped strip.
                Box(
                    modifier = Modifier
                        .padding(bottom = 40.dp)
                        .width(120.dp)
                        .height(120.dp)
                        .background(AppColors.logoBackground.copy(alpha = 0.5f), RoundedCornerShape(40.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // A 72dp image in the 120dp box leaves 24dp on each side.
                    Image(
                        painter = painterResource(id = R.drawable.logo),
                        modifier = Modifier
                            .size(72.dp),
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )
                }
            }
            // offset moves only where the card is drawn, not its layout space, so the card covers
            // the bottom 40dp of the branded area above.
            Box(
                modifier = Modifier
                    .offset(y = (-40).dp)
                    .clip(RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp))
                    .background(AppColors.primary)
            ) {
                // The 5dp top padding leaves a band of the parent box's primary background above
                // the white sheet, giving the custom shadow room inside the clip.
                Column(
                    modifier = Modifier
                        .padding(top = 5.dp)
                        .customShadow(
                            ShadowConfig(0.dp, (-2).dp, 10.dp, AppColors.shadow),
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
                            "Reset Password",
                            modifier = Modifier.weight(1f),
                            style = AppTypography.semibold16()
                        )
                        HyperlinkText(
                            modifier = Modifier,
                            text = stringResource(id = R.string.need_help),
                            onClick = {
                                showHelpFlow.value = true
                            }
                        )
                    }
                    // When a field gains focus, a coroutine from the composition scope asks the
                    // shared requester to bring content into view while the keyboard opens.
                    LabeledTextField(
                        modifier = Modifier
                            .padding(top = 15.dp)
                            .onFocusChanged { event ->
                                if (event.isFocused) {
                                    scope.launch { focusRequester.bringIntoView() }
                                }
                            },
                        value = getPasswordText(passwordText),
                        label = stringResource(id = R.string.password),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
                        isError = !resetPasswordResultsForm.first,
                        supportingText = resetPasswordResultsForm.second,
                        onValueChange = {
                            model.passwordInvalid.value = true
                            passwordText.value = it
                        },
                    )
                    LabeledTextField(
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .onFocusChanged { event ->
                                if (event.isFocused) {
                                    scope.launch { focusRequester.bringIntoView() }
                                }
                            },
                        value = getConfirmPasswordText(confirmPasswordText),
                        label = stringResource(id = R.string.confirm_password),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                        isError = !resetPasswordBox.first,
                        supportingText = resetPasswordBox.second,
                        keyboardActions = KeyboardActions(onDone = {
                            formState.clearFocus(false)
                        }),
                        onValueChange = {
                            model.passwordMismatch.value = true
                            confirmPasswordText.value = it
                        },
                    )
                    TextButton(
                        modifier = Modifier.padding(top = 24.dp),
                        text = stringResource(id = R.string.continue_button),
                        onClick = {
                            formState.clearFocus(false)
                            model.viewModelScope.launch(model.dispatcher + model.errorHandler) {
                                // Builds the flow object and calls its invoke operator. Its
                                // outcome reaches the screen through resetEvents, not through a
                                // return value.
                                ResetPasswordAndLoginFlow(model)()
                            }.invokeOnCompletion(ResetPasswordErrorHandler(model))
                        },
                        enabled = true,
                    )
                }
            }
        }

        // Declared after the main column so it is drawn on top of the branded area, at its
        // top-right corner.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(24.dp)
                .customClickable {
                    // The analytics event is published before navigating, so it is recorded even
                    // though the screen leaves right away.
                    model.analyticsEventRepository.publish(
                        AnalyticsEvent(name = "enrollment_skipped")
                    )
                    // Inclusive pop removes the login route as well as everything above it. It
                    // does nothing if that route is not on the back stack.
                    appRouter.navController.popBackStack(Screen.LoginScreen.route, true)
                }
                .background(Color(0x33FFFFFF), RoundedCornerShape(40.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                stringResource(id = R.string.skip),
                modifier =
                Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                color = Color.White,
                style = AppTypography.regular14()
            )
        }
        // Drawn over the bottom of the white card rather than placed in the column flow.
        TermsOfServiceText(modifier = Modifier.align(Alignment.BottomCenter))

        // The sheet shares the same MutableState that the help link sets, so opening and closing
        // both go through showHelpFlow.
        showBottomSheet(
            openSheet = showHelpFlow
        ) {
            // Both callbacks are built over the composition scope and the same flag, which ties
            // them to this sheet's open state.
            HelpCenterContent(
                onCloseAction = SwipeState(scope, showHelpFlow),
                onCustomerCareClicked = ScriptResultHandler(
                    scope,
                    showHelpFlow
                )
            )
        }

        // Placed last in the Box, so the spinner draws centered above all other content while the
        // event is IdleDiscountState.
        when (bottomSheetEvent.value) {
            is AccountEvents.IdleDiscountState -> {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center), color = AppColors.primary
                )
            }
            else -> {}
        }
    }

}

/**
 * Reading .value during composition subscribes the caller to the state, so the password field
 * recomposes on each change.
 */
fun getPasswordText(text: MutableState<String>) = text.value

/**
 * Same read as getPasswordText. Here it is applied to the model's otp state, which backs the
 * confirm field.
 */
fun getConfirmPasswordText(text: MutableState<String>) = text.value
