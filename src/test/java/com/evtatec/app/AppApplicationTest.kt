/*
 * Checks what the app's first start leaves behind under Robolectric. The first read of the device
 * id has the form "android-" followed by a lowercase UUID, and running onCreate again does not
 * change it. The preference setters write into the named shared-preference files, and the image
 * loader keeps its disk cache in a folder named image_cache.
 */
package com.evtatec.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.network.NetworkPreference
import app.prefs.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppApplicationTest {

    private val app = ApplicationProvider.getApplicationContext<AppApplication>()

    @Test
    fun theFirstStartGivesTheDeviceAnIdThatLaterStartsKeep() {
        // The id is read before onCreate runs again, so the second read shows whether a later
        // start keeps it or replaces it.
        val id = NetworkPreference.getDeviceId()
        assertTrue(id, id.matches(Regex("android-[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}")))
        app.onCreate()
        assertEquals(id, NetworkPreference.getDeviceId())
        // The stores are the app's named preference files.
        NetworkPreference.setMerchantId("m-1")
        AppPreferences.setUserName("Ann")
        // Reading the raw files ties setMerchantId to "NetworkPrefs" under "merchant_id" and
        // setUserName to "AppPrefs" under "user_name"; renaming any file or key fails this check.
        assertEquals(listOf("m-1", "Ann"), listOf(app.getSharedPreferences("NetworkPrefs", Context.MODE_PRIVATE).getString("merchant_id", null),
            app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("user_name", null)))
        assertEquals("image_cache", app.newImageLoader().diskCache?.directory?.toFile()?.name)
    }
}
