package app.authentication

import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ResetPasswordScreenTest {

    @Test
    fun aNewPasswordNeeds5To50CharactersAndItsConfirmation() {
        RunningApp().use { app ->
            app.open("reset_password_screen")
            app.type("Password", "1234")
            app.click("Continue")
            app.backend.until { "Please enter correct password" in app.texts() }
            app.type("Password", "12345")
            app.type("Confirm password", "12354")
            app.click("Continue")
            app.backend.until { "Password is not same" in app.texts() }
            assertEquals(listOf("Password is not same"), app.texts().filter { it.startsWith("Please") || it.startsWith("Password is") })
            assertEquals(emptyList<String>(), app.backend.documents.filter { "customerResetByUrl" in it })

            app.backend.answer("customerResetByUrl", """{"errors":[{"message":"expired"}]}""", status = 500)
            app.type("Confirm password", "12345")
            app.click("Continue")
            app.backend.until { ShadowToast.getTextOfLatestToast() == "Password reset failed" }
            assertEquals("reset_password_screen", app.route)
        }
    }
}
