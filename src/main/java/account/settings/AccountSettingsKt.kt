/*
 * Renders an account settings screen with a push notification toggle and an optional marketing
 * email toggle. Notification state is read from the system whenever the screen resumes or a
 * permission request is granted, and each read publishes an analytics event with the new status.
 * The marketing toggle starts an update on the view model's scope. Its outcome returns through the
 * view model's messages flow, which a LaunchedEffect turns into switch state, a loading flag and a
 * toast. ToggleSettingRow is the shared row that shows either a switch or a spinner.
 */
package account.settings

import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import notification.isNotificationsAllowed
import app.notification.openNotificationSettings
import app.network.NetworkPreference
import app.theme.AppColors
import app.theme.AppTypography
import events.AccountEvents
import analytics.AnalyticsEvent
import lifecycle.state.rememberLifecycleEvent
import app.util.ImageFileLoader.showToast
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import theme.omniful.hachiko.R
import account.effects.TertiaryErrorHandler as MarketingUpdateCompletionHandler
import kotlinx.coroutines.launch

/**
 * While loading is true, a 40 dp progress indicator takes the switch's place, so the row cannot be
 * toggled during an update. checked is not stored here, so the switch only moves when the caller
 * changes its own state.
 */
@Composable
fun ToggleSettingRow(
    loading: Boolean = false,
    modifier: Modifier = Modifier,
    checked: Boolean,
    text: String,
    toggle: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label the remaining width, which pushes the switch or spinner to
        // the end of the row.
        Text(text = text, modifier = Modifier.weight(1f), style = AppTypography.regular14())
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(40.dp),
                color = AppColors.primary,
            )
        } else {
            Switch(
                checked = checked,
                onCheckedChange = { toggle(it) },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = AppColors.primary,
                    checkedTrackColor = AppColors.switchTrack,
                ),
            )
        }
    }
}

@Composable
fun AccountSettingsContent(
    showMarketingToggle: Boolean = false,
) {
    // Starts false and is set from the system each time the observed lifecycle event is ON_RESUME.
    val isNotificationTrack = remember {
        mutableStateOf(false)
    }
    val isBiometricTrack = remember {
        mutableStateOf(false)
    }
    val isMarketingTrack = remember {
        // Falls back to false when there is no stored account.
        mutableStateOf(NetworkPreference.account?.acceptsMarketing ?: false)
    }
    val viewModel: AccountViewModel = hiltViewModel()
    val context = LocalContext.current
    // With initial = null, the first run of the response effect takes the else branch and clears
    // the loading flag.
    val response = viewModel.messages.collectAsState(initial = null)
    val lifecycleEvent = rememberLifecycleEvent()
    // Keyed on the event, so the effect runs again for each new lifecycle event. Coming back from
    // the system notification settings resumes the screen, which refreshes the switch.
    LaunchedEffect(key1 = lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            isNotificationTrack.value = context.isNotificationsAllowed
            viewModel.eventRepository.publish(
                AnalyticsEvent(
                    name = "push_notification_toggled",
                    params = mapOf("status" to isNotificationTrack.value.toString())
                )
            )
        }
    }
    // A granted permission refreshes the state, logs it and shows a toast. A denied one sends the
    // user to the notification settings instead.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { isGranted: Boolean ->
        if (isGranted) {
            isNotificationTrack.value = context.isNotificationsAllowed
            viewModel.eventRepository.publish(
                AnalyticsEvent(
                    name = "push_notification_toggled",
                    params = mapOf("status" to isNotificationTrack.value.toString())
                )
            )
            showToast(context,
                message = context.getString(R.string.notifications_permission_granted),
            )
        } else {
            context.openNotificationSettings()
        }
    }
    // Drives the spinner on the marketing row.
    val isAnyApiCallInProgress = remember {
        mutableStateOf(false)
    }
    // Keyed on the latest message, so a message equal to the previous one does not run the effect
    // again.
    LaunchedEffect(key1 = response.value) {
        when (val responseValue = response.value) {
            is AccountEvents.ResultEvent<*> -> {
                isAnyApiCallInProgress.value = false
                // Data that is not a Boolean counts as false. For example, data "yes" turns the
                // switch off, and the check below shows the unsubscribe toast.
                val result = responseValue.data as? Boolean ?: false
                isMarketingTrack.value = result
                if (responseValue.data == true) {
                    showToast(context,
                        message = context.getString(R.string.subscribe_to_receive_marketing_emails),
                    )
                } else {
                    showToast(context,
                        message = context.getString(R.string.unsubscribe_from_marketing_emails),
                    )
                }
            }

            is AccountEvents.ErrorEvent -> {
                showToast(context,
                    message = context.getString(R.string.failed_to_update_for_marketing_emails),
                )
                isAnyApiCallInProgress.value = false
            }

            is AccountEvents.IdleDiscountState -> {
                // This event marks an update as in progress and shows the spinner.
                isAnyApiCallInProgress.value = true
            }

            else -> {
                // Any other value, including the initial null, clears the loading flag.
                isAnyApiCallInProgress.value = false
            }
        }
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.notifications),
            modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
            style = AppTypography.semibold16(),
        )
        Divider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = AppColors.lightGray,
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 24.dp, bottom = 40.dp),
        ) {
            // The new switch value is ignored. A tap either requests POST_NOTIFICATIONS or opens
            // the settings, and the switch only changes after the state is read again.
            ToggleSettingRow(
                checked = isNotificationTrack.value,
                text = stringResource(R.string.push_notifications),
                toggle = {
                    if (!context.isNotificationsAllowed) {
                        // The runtime notification permission exists only from Android 13
                        // (TIRAMISU). Older versions go straight to the settings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            launcher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                        } else {
                            context.openNotificationSettings()
                        }
                    } else {
                        context.openNotificationSettings()
                    }
                },
            )
            if (showMarketingToggle) {
                ToggleSettingRow(
                    loading = isAnyApiCallInProgress.value,
                    checked = isMarketingTrack.value,
                    text = stringResource(R.string.receive_marketing_emails),
                    toggle = { value ->
                        // The update runs on the view model's scope with its dispatcher and error handler
                        viewModel.viewModelScope.launch(viewModel.dispatcher + viewModel.exceptionHandler) {
                            // isMarketingTrack is not changed here, only when a ResultEvent
                            // arrives. The completion handler receives the view model and runs
                            // once the job ends, whether it completed, failed or was cancelled.
                            viewModel.updateMarketingEmailStatus(value)
                        }.invokeOnCompletion(MarketingUpdateCompletionHandler(viewModel))
                    },
                )
            }
        }
    }
}
