/*
 * Validates the profile form and submits it through the user manager's updateUser. Every check
 * runs before the early return, so all invalid fields are flagged at once. After validation
 * passes, an idle event, the update call, an analytics event and a result event follow in that
 * order.
 */
package authentication.flows

import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import util.MapUtils
import analytics.AnalyticsEvent
import validation.EmailValidator
import logging.Logger

suspend fun updateUserProfile(viewModel: AuthenticationViewModel) {

    var hasError = false

    if (!EmailValidator.isValid(viewModel.email.getValue())) {
        viewModel.emailValid.setValue(false)
        hasError = true
    }

    if (viewModel.countryCode.getValue().isEmpty()) {
        viewModel.countryCodeValid.setValue(false)
        hasError = true
    }

    if (viewModel.fullName.getValue()?.isEmpty()!!) {
        viewModel.fullNameValid.setValue(false)
        hasError = true
    }

    val phoneNumber = viewModel.phoneNumber.getValue()
    val country = viewModel.selectedCountry.getValue()
    // The phone number must be 6 to 14 digits and must also be exactly the selected country's
    // phoneLength. For example, with phoneLength 10, "123456789" matches the regex but fails the
    // length check.
    val regexMatch = Regex("^[0-9]{6,14}\$").matches(phoneNumber)
    val phoneLengthCheck = phoneNumber.length == country.phoneLength

    if (!regexMatch || !phoneLengthCheck) {
        viewModel.phoneValid.setValue(false)
        hasError = true
    }

    if (hasError) {
        return
    }
    viewModel.events.emit(AccountEvents.IdleDiscountState)

    val email = viewModel.email.getValue()
    val countryCode = viewModel.countryCode.getValue()
    val fullName = viewModel.fullName.getValue()
    val dialCode = viewModel.rememberMe.getValue();
    // The dial code loses its '+' and is put in front of the number. For example, "+44" and
    // "7700900123" become "447700900123".
    val phone =
        viewModel.selectedCountry.getValue().dialCode.replace("+", "") + viewModel.phoneNumber.getValue()

    val success = viewModel.omfUserManager.api.updateUser(
        email, countryCode, fullName, phone, dialCode
    )

    val event = AnalyticsEvent(
        name = "profile_updated",
        params = MapUtils.toMap(Pair("email_ID", viewModel.email.getValue())),
    )
    viewModel.analyticsEventRepository.publish(event);
    viewModel.events.emit(AccountEvents.ResultEvent(success))

    Logger.log("updateUser Success ");
}
