package com.evtatec.businesslogic.viewmodels.authentication

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import authentication.flows.CoroutineErrorHandler
import app.account.CustomerRepository
import analytics.AnalyticsManager
import app.network.NetworkPreference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import tb.PhoneCountryHelper
import uf.EmailValidator
import app.checkout.OmfUserManager
import app.main.push.MainAndroidViewModel

class AuthenticationViewModel(
    application: Application,
    repository: CustomerRepository,
    private val omfUserManager: OmfUserManager,
    private val dispatcher: CoroutineDispatcher,
    private val analyticsEventRepository: AnalyticsManager,
) : MainAndroidViewModel(application) {

    /**
     * Prefilled from the stored account; each field falls back to an empty string or false when no
     * account is stored.
     */
    val email = mutableStateOf(NetworkPreference.getAccount()?.email ?: "")
    /**
     * The stored phone is resolved into a flag here and into a number below; an empty string is
     * passed when there is no account.
     */
    val countryFlag = mutableStateOf(
        PhoneCountryHelper.resolve(application.applicationContext, NetworkPreference.getAccount()?.phone ?: "").flag
    )
    val password = mutableStateOf("")
    val otp = mutableStateOf("")
    val countryCode = mutableStateOf(NetworkPreference.getAccount()?.countryCode ?: "")
    val fullName = mutableStateOf(NetworkPreference.getAccount()?.fullName ?: "")
    val rememberMe = mutableStateOf(NetworkPreference.getAccount()?.rememberMe ?: false)
    val passwordHidden = mutableStateOf(true)
    val dialCode = mutableStateOf("")

    val phoneNumber = mutableStateOf(
        PhoneCountryHelper.resolve(application.applicationContext, NetworkPreference.getAccount()?.phone ?: "").phoneNumber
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

    private val authEvents = CoroutineErrorHandler()

    // Events for responding to user actions
    private val signInEvents = MutableSharedFlow<SignInActions>()
    val signInEventsFlow = signInEvents

    private val navigationEvents = MutableSharedFlow<NavigateTo>()

    private val signUpEvents = MutableSharedFlow<SignUpActions>()
    private val signUpEventsFlow = signUpEvents

    private val verificationEvents = MutableSharedFlow<Any>()
    val verificationEventsFlow = verificationEvents

    private val resetEvents = MutableSharedFlow<ResetPasswordActions>()
    val resetEventsFlow = resetEvents

    private val errorEvents = MutableSharedFlow<ValidationEvents>()
    val errorEventsFlow = errorEvents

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

}
