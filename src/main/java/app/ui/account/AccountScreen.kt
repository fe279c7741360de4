/*
 * Shows the account deletion screen and reacts to events from AccountViewModel. Tapping the
 * request button opens a confirmation dialog and publishes an analytics event. Confirming the
 * dialog calls deleteAccount(). The events that arrive through mutableErrors drive the rest: an
 * idle-discount state turns the spinner on, a result shows a success toast and hands off to the
 * app navigator, and an error opens a pre-filled email to the merchant. Two remembered flags, one
 * for the dialog and one for the spinner, are the only local state.
 */
package app.ui.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import analytics.AnalyticsEvent
import app.compose.TitleBlock
import app.email.sendEmail
import events.AccountEvents
import app.navigation.AppNavigatorHolder
import app.network.NetworkPreference
import app.theme.AppColors
import app.theme.AppTypography
import app.util.ImageFileLoader.showToast
import app.ui.ActionTextButton
import app.ui.LogoutDialogTexts
import app.ui.showDeleteConfirmDialog
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import theme.omniful.hachiko.R

@Composable
fun AccountDeletionContent() {
    // Obtained through Hilt, so the same instance is reused across recompositions of this screen.
    val viewModel: AccountViewModel = hiltViewModel()
    // Starts as null, which the when below ignores, so nothing happens until the first event
    // arrives.
    val event = viewModel.mutableErrors.collectAsState(initial = null)
    val context = LocalContext.current
    val appRouter = AppNavigatorHolder.appNavigator.current
    val deleteDialog = remember { mutableStateOf(false) }
    val loading = remember { mutableStateOf(false) }

    // Keyed on the latest event, so the block runs again only when a different value arrives; an
    // event equal to the previous one does not restart it.
    LaunchedEffect(event.value) {
        val value = event.value
        when (value) {
            is AccountEvents.ResultEvent<*> -> {
                value.let {
                    // Any ResultEvent counts as success, whatever its payload type.
                    showToast(context, context.getString(R.string.delete_account_success))
                    appRouter.handleDeepLinkIntent()
                    loading.value = false
                }
            }

            is AccountEvents.ErrorEvent -> {
                // When no init response or merchant email is stored, the recipient falls back to
                // an empty string.
                val email = NetworkPreference.initResponse?.appSettings?.merchantEmail ?: ""
                val subject = context.getString(R.string.delete_my_account)
                val userEmail = NetworkPreference.account?.email
                val userId = NetworkPreference.account?.id
                val body =
                    "Hi, Delete my entire account record, along associated personal data.\nMy Email is $userEmail\ncustomer id: $userId\nThanks."
                context.sendEmail(email, subject, body) {}
                // The spinner is cleared as soon as sendEmail returns.
                loading.value = false
            }

            is AccountEvents.IdleDiscountState -> {
                // Only this event turns the spinner on; neither the button nor the dialog sets it
                // themselves.
                loading.value = true
            }

            else -> {}
        }
    }

    // Box stacks its children, so the spinner below is drawn on top of the column, centred.
    Box(
        modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TitleBlock(title = stringResource(id = R.string.account_deletion)) {
            }

            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                thickness = 1.dp,
                color = AppColors.lightGray
            )

            Text(
                modifier = Modifier.padding(16.dp),
                text = stringResource(R.string.want_to_delete_account),
                color = AppColors.successGreen,
                style = AppTypography.medium12()
            )

            ActionTextButton(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .height(48.dp),
                text = stringResource(R.string.request_to_delete_account),
                padding = 8f,
                style = AppTypography.medium14(),
            ) {
                // Setting the flag recomposes the Box and shows the confirmation dialog at the end
                // of this function.
                deleteDialog.value = true

                // Despite its name this holds the account email, or an empty string when no
                // account is stored.
                val userId = NetworkPreference.account?.email ?: ""
                val eventParams = mapOf("email_ID" to userId)
                // Published on every tap, before the user confirms, so it counts requests rather
                // than deletions.
                viewModel.eventRepository.publish(
                    AnalyticsEvent(
                        "account_delete_requested", eventParams
                    )
                )

            }
        }

        if (loading.value) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = AppColors.primary)
        }

        if (deleteDialog.value) {
            // onDelete closes the dialog right after deleteAccount() without waiting for an event.
            // onCancel stores whatever flag the dialog reports.
            showDeleteConfirmDialog(
                showIcon = true,
                dialogMessage = app.ui.DeleteAccountDialogTexts(context),
                onClickDelete = {
                    viewModel.deleteAccount()
                    deleteDialog.value = false
                },
                setShowDialog = { flag -> deleteDialog.value = flag }
            )
        }
    }
}
