package com.evtatec.app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The merchant's minimum app version, above this app's: the start asks for an update, which must be done. */
@RunWith(RobolectricTestRunner::class)
class ForcedUpdateTest {

    @Test
    fun anAppOlderThanTheMerchantsMinimumMustUpdate() = updating(force = true).use { app ->
        app.await("Please update the app")
        assertEquals(listOf("Please update the app", "Update"), app.dialogTexts())
    }

    @Test
    fun anAppAtTheMerchantsMinimumGoesOnWithoutAsking() = RunningApp(boot = RunningApp.BOOT.replace(""""integrations":[]""",
        """"integrations":[],"force_update":{"android":{"force":true,"minimum_version":"1.0.0.0"}}"""), home = false).use { app ->
        app.backend.until { app.route == "home_screen" }
        assertEquals(emptyList<String>(), app.dialogTexts())
    }
}

/** The app started on a boot config asking for [minimum_version] 2.0.0, as an update that is [force]d or not. */
fun updating(force: Boolean) = RunningApp(boot = RunningApp.BOOT.replace(""""integrations":[]""",
    """"integrations":[],"force_update":{"android":{"force":$force,"minimum_version":"2.0.0"}}"""), home = false)
