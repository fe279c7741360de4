package com.evtatec.businesslogic.viewmodels.authentication

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import authentication.flows.CoroutineErrorHandler
import app.account.CustomerRepository
import analytics.AnalyticsManager
import app.network.NetworkPreference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import authentication.flows.LoginErrorHandler
import authentication.flows.LoginFlow
import authentication.flows.SendResetEmailErrorHandler
import authentication.flows.UpdateUserFailureHandler
import authentication.flows.sendResetPasswordEmail
import authentication.flows.updateUserProfile
import events.AccountEvents
import tb.PhoneCountryHelper
import validation.EmailValidator
import app.checkout.RequestSender
import app.main.push.MainAndroidViewModel

class AuthenticationViewModel(
    application: Application,
    repository: CustomerRepository,
    val omfUserManager: RequestSender,
    val dispatcher: CoroutineDispatcher,
    val analyticsEventRepository: AnalyticsManager,
) : MainAndroidViewModel(application) {

    /**
     * Prefilled from the stored account; each field falls back to an empty string or false when no
     * account is stored.
     */
    val email = mutableStateOf(NetworkPreference.account?.email ?: "")
    /**
     * The stored phone is resolved into a flag here and into a number below; an empty string is
     * passed when there is no account.
     */
    val countryFlag = mutableStateOf(
        PhoneCountryHelper.resolve(application.applicationContext, NetworkPreference.account?.phone ?: "").flag
    )
    val password = mutableStateOf("")
    val otp = mutableStateOf("")
    val countryCode = mutableStateOf(NetworkPreference.account?.firstName ?: "")
    val fullName = mutableStateOf(NetworkPreference.account?.lastName ?: "")
    val rememberMe = mutableStateOf(NetworkPreference.account?.acceptsMarketing ?: false)
    val passwordHidden = mutableStateOf(true)
    val dialCode = mutableStateOf("")

    val phoneNumber = mutableStateOf(
        PhoneCountryHelper.resolve(application.applicationContext, NetworkPreference.account?.phone ?: "").phoneNumber
    )
    /**
     * Validity flags start true, so no field is marked invalid before the first validation.
     */
    val emailValid = mutableStateOf(true)
    val passwordValid = mutableStateOf(true)
    val otpValid = mutableStateOf(true)
    val termsAccepted = mutableStateOf(true)
    val loading = mutableStateOf(true)
    val phoneValid = mutableStateOf(true)

    val exceptionHandler = CoroutineErrorHandler()

    // Events for responding to user actions: each request's progress, result or error, null
    // until the first request
    val authEvents = MutableStateFlow<AccountEvents<Any?>?>(null)

    val navigationEvents = MutableStateFlow<AccountEvents<Any?>?>(null)

    val accountEvents = MutableStateFlow<AccountEvents<Any?>?>(null)

    val resetEvents = MutableStateFlow<AccountEvents<Any?>?>(null)

    val events = MutableStateFlow<AccountEvents<Any?>?>(null)

    /**
     * Second field of the sign-up and profile forms (the last name), checked for emptiness.
     */
    val countryCodeValid = mutableStateOf(true)
    val fullNameValid = mutableStateOf(true)
    val isCountrySelected = mutableStateOf(false)

    /**
     * The password-reset link the reset screen was opened with.
     */
    val resetToken = mutableStateOf("")

    /**
     * The screens read the same states under their own names.
     */
    val selectedCountry = countryFlag
    val selectedCode = countryFlag
    val firstName = countryCode
    val lastName = fullName
    val mobileNumber = phoneNumber
    val offerNews = rememberMe
    val isEmailValid = emailValid
    val isEmailEntered = emailValid
    val isInValidEmail = emailValid
    val isInValidFirstName = countryCodeValid
    val isInValidLastName = fullNameValid
    val isInValidMobileNumber = phoneValid
    val isPasswordValid = passwordValid
    val passwordInvalid = passwordValid
    val passwordLengthValid = passwordValid
    val passwordsMatch = otpValid
    val passwordMismatch = otpValid
    val deepLink = resetToken
    val forgotPasswordState = navigationEvents
    val sendResetEmailEvents = navigationEvents
    val updateProfileState = events
    val errorHandler = exceptionHandler
    val ioDispatcher = dispatcher

    // Marks invalid fields; a password must have 5 to 50 characters
    fun validateForm(): Boolean {
        val isEmailValid =
            if (EmailValidator.isValid(email.value)) {
                true
            } else {
                emailValid.value = false
                false
            }
        val isPasswordValid =
            if (password.value.length < 5 || password.value.length > 50) {
                passwordValid.value = false
                false
            } else {
                true
            }

        // Both checks run before they are combined, so one call marks both the email and the
        // password fields.
        return isEmailValid && isPasswordValid
    }

    /**
     * Signs in with the entered e-mail and password; progress and result go out on [authEvents].
     */
    suspend fun performLogin() {
        LoginFlow(this)()
    }

    /**
     * Reports a failed sign-in on [authEvents]; a normal completion reports nothing.
     */
    fun onLoginCompleted(cause: Throwable?) {
        LoginErrorHandler(this)(cause)
    }

    /**
     * Sends the password-reset e-mail; progress and result go out on [navigationEvents].
     */
    suspend fun requestPasswordReset() {
        sendResetPasswordEmail(this)
    }

    /**
     * Reports a failed reset e-mail on [navigationEvents]; a normal completion reports nothing.
     */
    fun onPasswordResetFinished(cause: Throwable?) {
        SendResetEmailErrorHandler(this)(cause)
    }

    /**
     * Saves the edited profile; progress, result and failure go out on [events].
     */
    fun updateProfile() {
        viewModelScope.launch(dispatcher + exceptionHandler) {
            updateUserProfile(this@AuthenticationViewModel)
        }.invokeOnCompletion(UpdateUserFailureHandler(this))
    }
}
