package app.store.ui

import com.evtatec.businesslogic.viewmodels.store.StoreViewModel
import app.review.InAppReviewLauncher

internal class ShowHubPhoneAction(
    private val viewModel: StoreViewModel,
    private val context: android.content.Context
) : () -> Unit {
    override fun invoke() {
        // With no selected store or no phone number, the no-phone message shows.
        viewModel.selectedStore.value?.phoneNumber?.let { phone ->
            InAppReviewLauncher.dial(context, phone, PhoneNumberUnavailableHandler(context))
        } ?: PhoneNumberUnavailableHandler(context)("")
    }
}
