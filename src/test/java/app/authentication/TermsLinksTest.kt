/*
 * Checks that tapping the terms-of-service and privacy-policy words under the login form opens the
 * web view screen on the shop's matching policy page. `tapWord` finds the Compose semantics node
 * whose text holds the word and asks that node for its text layout to find the word's glyph box.
 * It then sends a down and an up touch at that window point to the decor view. `page` reads the
 * opened URL from the saved state of the back stack entry beneath the current one, so it is read
 * right after each navigation.
 */
package app.authentication

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import app.di.LocalBackend
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The terms of service and privacy policy words under the login form open their pages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TermsLinksTest {

    /** Touches the middle of [word] in the text on screen that holds it, as a finger would. */
    private fun RunningApp.tapWord(word: String) {
        // Flattens a semantics tree depth first, each node before its descendants, so the `first`
        // below picks the outermost matching node.
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
        // Collects each Compose root under the view by descending through view groups; the search
        // stops at a Compose root and does not look inside it for further roots.
        fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        // Searches every root's unmerged tree; if no node's text contains the word, `first` throws
        // `NoSuchElementException` and the test fails there.
        val node = roots(activity.window.decorView).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> word in t.text } == true }
        // A node can carry several text entries, so the entry holding the word is picked and
        // `indexOf` below counts within that entry alone.
        val text = node.config[SemanticsProperties.Text].first { word in it.text }.text
        // The `GetTextLayoutResult` action fills the list it is given; the first layout is the one
        // the node draws with.
        val layout = mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.first()
        // Aims at the character in the word's middle: for "Privacy policy" (14 characters) that is
        // the word's start plus 7.
        val box = layout.getBoundingBox(text.indexOf(word) + word.length / 2)
        // The glyph box is in the node's own coordinates, so the node's window position is added
        // to get a point the decor view can be touched at.
        val x = node.positionInWindow.x + box.center.x
        val y = node.positionInWindow.y + box.center.y
        val time = SystemClock.uptimeMillis()
        // Both events share one down time and the same point, so the pair reads as a tap rather
        // than a drag.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, x, y, 0)) }
        idle()
    }

    /**
     * Null when there is no entry beneath the current one or it has no such argument.
     */
    private fun RunningApp.page() = activity.appNavigator.navController.previousBackStackEntry?.savedStateHandle?.get<String>("WebViewArgument")

    @Test
    fun theWordsOpenTheShopsTermsAndPrivacyPages() {
        RunningApp(LocalBackend(), boot = null).use { app ->
            app.open("account_screen")
            app.click("Log in / Sign up")
            app.tapWord("Terms of service")
            // Route and page are compared as one pair, so a failure shows both.
            assertEquals("web_view_screen" to "https://harbour-goods.shop.example/policies/terms-of-service", app.route to app.page())
            // Goes back to the login form so the second word can be tapped.
            app.activity.appNavigator.navController.navigateUp()
            app.idle()
            app.tapWord("Privacy policy")
            assertEquals("web_view_screen" to "https://harbour-goods.shop.example/policies/privacy-policy", app.route to app.page())
        }
    }
}
