package com.evtatec.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.LocalBackend
import app.navigation.Screen
import app.network.NetworkPreference
import com.evtatec.app.presentation.MainActivity
import com.google.firebase.provider.FirebaseInitProvider
import java.time.Duration
import javax.inject.Provider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app as the system starts it, on [backend]: Firebase's provider, AppApplication, then
 * MainActivity from its splash to the home page, the merchant's boot config being [boot]. Its
 * screens are read and used through their Compose semantics, as a user sees and taps them.
 */
class RunningApp(val backend: LocalBackend = LocalBackend(), boot: String = BOOT) : AutoCloseable {

    val activity: MainActivity

    init {
        backend.answer("app_builder/public/v1/merchants/boot", boot)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "theme.omniful.hachiko.firebaseinitprovider")
        val app = ApplicationProvider.getApplicationContext<AppApplication>()
        val component = app.generatedComponent() as AppComponent
        component.baseUrl = Provider { backend.url }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        backend.until { NetworkPreference.initResponse != null }
        backend.serveStorefront(component.configApiManager.get())
        // The splash stays up three seconds.
        idle(3000)
        backend.until { route == Screen.HomeScreen.route }
    }

    val route: String? get() = activity.appNavigator.navController.currentDestination?.route

    /** Lets [millis] of the main thread's time pass. */
    fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Opens [route] as the app's router does, and lets it draw. */
    fun open(route: String) {
        activity.appNavigator.navController.navigate(route)
        idle()
    }

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { out.add(node); node.children.forEach(::walk) }
        activity.window.decorView.rootView.let(::roots).forEach(::walk)
        return out
    }

    private fun SemanticsNode.text(): String =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)))
            .joinToString(" ") { it.text }

    /** The texts on screen, in drawing order. */
    fun texts(): List<String> = nodes().map { it.text() }.filter { it.isNotEmpty() }

    private fun find(text: String): SemanticsNode =
        nodes().firstOrNull { it.text() == text } ?: error("no \"$text\" on screen: ${texts()}")

    /** Taps what shows [text]. */
    fun click(text: String) {
        var node: SemanticsNode? = find(text)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        checkNotNull(node) { "\"$text\" can't be tapped" }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [value] into the field labelled [label]. */
    fun type(label: String, value: String) {
        var node: SemanticsNode? = find(label)
        while (node != null && node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent
        checkNotNull(node) { "\"$label\" is not a field" }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    override fun close() {
        activity.finish()
        idle()
        backend.close()
    }

    companion object {
        const val BOOT = """{"is_success":true,"status_code":200,"data":{"id":1,"name":"Shop","shop_domain":"shop.example",
            "storefront_token":"sf-1","app_settings":{"app_name":"Shop","primary_color":"#112233"},
            "configurations":[{"id":1,"data":{"enable_pickup":false}}],"integrations":[]}}"""
    }
}
