package com.evtatec.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An update that is not forced: the prompt can be put off, and the app goes on to home. */
@RunWith(RobolectricTestRunner::class)
class OptionalUpdateTest {

    @Test
    fun anOptionalUpdateCanWait() = updating(force = false).use { app ->
        app.await("Later")
        app.clickInDialog("Later")
        app.backend.until { app.route == "home_screen" }
    }
}
