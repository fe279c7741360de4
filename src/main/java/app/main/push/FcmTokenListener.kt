/*
 * Handles the result of a token fetch task. A failed task is logged as a warning and the method
 * returns early. With a non-null token and a stored merchant id, it launches a coroutine in the
 * view model's scope that sends the device id and token to the repository's registerNotification.
 * A successful task always logs the token at debug level, whether or not registration was
 * launched.
 */
package app.main.push

import android.util.Log
import androidx.lifecycle.viewModelScope
import logging.Logger
import app.network.NetworkPreference
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.network.core.dto.notify.RegisterNotificationRequest
import com.network.core.dto.notify.RegisterNotificationResponse
import com.evtatec.businesslogic.viewmodels.MainViewModel
import kotlinx.coroutines.launch

class FcmTokenListener(
    private val viewModel: MainViewModel
) : OnCompleteListener<String>{

    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            Log.w(
                "MainViewModel",
                "Fetching FCM registration token failed",
                task.exception
            )
            return
        }

        // Get new FCM registration token
        val token = task.result
        if (token != null) {
            NetworkPreference.getMerchantId()?.let {merchantId ->
                viewModel.viewModelScope.launch(viewModel.scope + viewModel.job) {
                    // Send FCM registration to your server
                    Logger.log("sendRegistrationToServer with Device Id- ${NetworkPreference.getDeviceId()} & merchantId ${NetworkPreference.getMerchantId()}")
                    // invokeOnCompletion attaches ignoreErrorHandler, which receives the job's
                    // completion cause, normal or failed, and does nothing with it.
                    val response: RegisterNotificationResponse =
                        viewModel.appRepository.registerNotification(
                            merchantId,
                            RegisterNotificationRequest(
                                NetworkPreference.getDeviceId(),
                                token
                            )
                        )
                }.invokeOnCompletion(ignoreErrorHandler)
            }
        }
        // Log
        Log.d("MainViewModel", token)
    }
}
