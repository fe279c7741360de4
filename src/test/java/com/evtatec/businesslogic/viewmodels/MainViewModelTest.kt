/*
 * Checks two calls the main view model makes to the storefront API against a LocalBackend with
 * canned answers: registering the device's push token and marking an opened notification. The
 * model is built through the view-model component from the backend's component. The constructor
 * writes the device id into NetworkPreference so that request bodies can carry it. Each test
 * answers one endpoint and triggers calls both before and after a merchant id is set. It then
 * compares the complete list of recorded requests, so any extra request fails the test.
 */
package com.evtatec.businesslogic.viewmodels

import android.app.Application
import androidx.core.content.edit
import app.di.LocalBackend
import app.di.ViewModelComponentImpl
import app.main.push.FcmTokenListener
import app.network.NetworkPreference
import com.google.android.gms.tasks.Tasks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainViewModelTest {

    private val backend = LocalBackend()
    /**
     * Base path shared by every expected request target in this class.
     */
    private val api = "prodapi.storefront.example/app_builder/public/v1"

    /** The main activity's view model as the view-model component builds it. */
    private val model: MainViewModel = ViewModelComponentImpl(backend.component(), null).mainViewModelProvider.get()

    init {
        NetworkPreference.preferences.edit { putString("device_id", "android-1") }
    }

    @After
    fun stop() = backend.close()

    /**
     * Renders each recorded request as its string form, its Merchant_id header and its body. The
     * trim removes the trailing space left by an empty body, as in the PUT expected below.
     */
    private fun sent() = backend.requests.map { "$it ${it.headers["Merchant_id"]} ${it.body}".trim() }

    @Test
    fun theDevicesPushTokenIsRegisteredForTheMerchant() {
        backend.answer("$api/device_tokens/register", """{"is_success":true,"status_code":200,"data":{"id":1,"token":"fcm-1"}}""")
        // Without a merchant, or without a token, nothing is sent.
        FcmTokenListener(model).onComplete(Tasks.forResult("fcm-0"))
        NetworkPreference.setMerchantId("m-1")
        FcmTokenListener(model).onComplete(Tasks.forException(IllegalStateException("no token")))
        FcmTokenListener(model).onComplete(Tasks.forResult("fcm-1"))
        // Only one request is expected, so the call made before the merchant id was set and the
        // failed token task must have sent nothing.
        backend.until { backend.requests.isNotEmpty() }
        assertEquals(listOf("""POST $api/device_tokens/register m-1 {"device_id":"android-1","fcm_token":"fcm-1"}"""), sent())
    }

    @Test
    fun anOpenedPushIsMarkedOpened() {
        backend.answer("$api/notifications/", """{"is_success":true,"status_code":200}""")
        model.notifyInStock("n-0")
        NetworkPreference.setMerchantId("m-1")
        model.notifyInStock("n-5")
        backend.until { backend.requests.isNotEmpty() }
        assertEquals(listOf("PUT $api/notifications/n-5/mark_as_opened m-1"), sent())
    }
}
