package com.evtatec.app

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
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
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.provider.FirebaseInitProvider
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import java.io.IOException
import java.net.InetAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import java.time.Duration
import javax.inject.Provider
import network2.ClientProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import servers.StorefrontServer

/**
 * The app as the system starts it, on [backend]: the providers of Firebase and Facebook, AppApplication, then
 * MainActivity from its splash to the home page (unless not [home]), the merchant's boot config being [boot] (null: the
 * sample merchant's, from the merchant stand-in, its shop the Storefront stand-in). Its screens are read and used through their Compose
 * semantics, as a user sees and taps them.
 */
class RunningApp(val backend: LocalBackend = LocalBackend(), boot: String? = BOOT, home: Boolean = true) : AutoCloseable {

    private val controller: ActivityController<MainActivity>

    /** The activity shown, a new one once it has been recreated. */
    val activity: MainActivity get() = controller.get()
    private val proxies: ProxySelector? = ProxySelector.getDefault()

    init {
        boot?.let { backend.answer("app_builder/public/v1/merchants/boot", it) } ?: run { backend.storefront = StorefrontServer() }
        val app = ApplicationProvider.getApplicationContext<AppApplication>()
        ProxySelector.setDefault(LoopbackOnly)
        PlayServicesDevice.install(app)
        // A phone running the app is online: its active network offers internet.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // Built for a Firebase project: Firebase Installations takes only options of this form.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder(FirebaseOptions.fromResource(app)!!).setApiKey("A" + "0".repeat(38)).build())
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "theme.omniful.hachiko.firebaseinitprovider")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "theme.omniful.hachiko.FacebookInitProvider")
        if (runCatching { MlKitContext.getInstance() }.isFailure)
            Robolectric.setupContentProvider(MlKitInitProvider::class.java, "theme.omniful.hachiko.mlkitinitprovider")
        val component = app.generatedComponent() as AppComponent
        // The app's settings for its servers: the REST base URL, the hosts written whole, the stories client's base URL.
        component.baseUrl = Provider { backend.url }
        backend.answeringOtherHosts()
        ClientProvider.lazyClient.value.client.baseUrl = LocalBackend.storiesUrl
        // An answer that comes after a tap's frames have passed is shown on the next frame, as the screen's clock goes on.
        backend.step = { idle(16) }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        backend.until { NetworkPreference.initResponse != null }
        // The splash stays up three seconds.
        idle(3000)
        if (home) backend.until { route == Screen.HomeScreen.route }
    }

    val route: String? get() = activity.appNavigator.navController.currentDestination?.route

    /**
     * Lets [millis] of the main thread's time pass. Windows here are never drawn, and Compose lays out a change that
     * cannot resize its view only when it draws, so that layout is carried out here as a frame would.
     */
    fun idle(millis: Long = 500) {
        var left = millis
        do {
            val frame = minOf(left, 16L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frame))
            composeRoots().filter { it.hasPendingMeasureOrLayout }.forEach { it.measureAndLayoutForTest() }
            left -= frame
        } while (left > 0)
    }

    private fun composeRoots(): List<ViewRootForTest> =
        (listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().mapNotNull { it.window?.decorView }).flatMap(::viewRoots)

    private fun viewRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { viewRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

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
        (nodes() + dialogNodes()).firstOrNull { it.text() == text } ?: error("no \"$text\" on screen: ${texts()}")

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

    private fun dialogNodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { out.add(node); node.children.forEach(::walk) }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }.flatMap(::roots).forEach(::walk)
        return out
    }

    /** The texts of the open dialogs and bottom sheets, in drawing order. */
    fun dialogTexts(): List<String> = dialogNodes().map { it.text() }.filter { it.isNotEmpty() }

    /** Taps what shows [text] in an open dialog or bottom sheet. */
    fun clickInDialog(text: String) {
        var node: SemanticsNode? = dialogNodes().firstOrNull { it.text() == text } ?: error("no \"$text\" in a dialog: ${dialogTexts()}")
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        checkNotNull(node) { "\"$text\" can't be tapped" }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [value] into the field labelled [label] in an open dialog or bottom sheet. */
    fun typeInDialog(label: String, value: String) {
        var node: SemanticsNode? = dialogNodes().firstOrNull { it.text() == label } ?: error("no \"$label\" in a dialog: ${dialogTexts()}")
        while (node != null && node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent
        checkNotNull(node) { "\"$label\" is not a field" }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    /** Taps the first tappable thing showing no text drawn after [text] in an open dialog or bottom sheet (an icon button). */
    fun clickAfterInDialog(text: String) {
        val all = dialogNodes()
        all.drop(all.indexOfFirst { it.text() == text }.also { check(it >= 0) { "no \"$text\" in a dialog: ${dialogTexts()}" } } + 1)
            .first { it.text().isEmpty() && it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Flips the first switch drawn after [text], on screen or in an open sheet. */
    fun toggle(text: String) {
        val all = nodes() + dialogNodes()
        val switch = all.drop(all.indexOfFirst { it.text() == text }.also { check(it >= 0) { "no \"$text\"" } })
            .first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        switch.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Taps the icon or picture described as [description], on screen or in an open sheet. */
    fun clickDescribed(description: String) {
        val node = (nodes() + dialogNodes()).firstOrNull { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            ?: error("nothing described as \"$description\" on screen: ${texts()}")
        generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Taps a tappable thing that shows no text and is not around [text]: the nearest one drawn
     * before it (after it with [after]), or the one [skip] further away; an icon or picture by a title.
     */
    fun clickBeside(text: String, after: Boolean = false, skip: Int = 0) {
        val all = nodes()
        val at = all.indexOfFirst { it.text() == text }.also { check(it >= 0) { "no \"$text\" on screen: ${texts()}" } }
        val around = generateSequence(all[at]) { it.parent }.map { it.id }.toSet()
        val side = if (after) all.drop(at + 1) else all.take(at).reversed()
        side.filter { it.id !in around && it.text().isEmpty() && it.config.getOrNull(SemanticsActions.OnClick) != null }[skip]
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Touches the middle of the screen [dp] below what shows [text], where something with no
     * semantics of its own is drawn (rating stars).
     */
    fun touchBelow(text: String, dp: Float) {
        val view = activity.window.decorView
        val y = find(text).boundsInWindow.bottom + dp * activity.resources.displayMetrics.density
        val time = android.os.SystemClock.uptimeMillis()
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, it, view.width / 2f, y, 0))
        }
        idle()
    }

    /** How many tappable things on screen show no text (pictures, icons). */
    fun tappables(): Int = nodes().count { it.text().isEmpty() && it.config.getOrNull(SemanticsActions.OnClick) != null }

    /** Where the left edge of what shows [text] is on screen, in pixels. */
    fun left(text: String): Float = find(text).positionInWindow.x

    /** The descriptions of the icons and pictures on screen, in drawing order. */
    fun descriptions(): List<String> = nodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    /** Lets the app run, its clock going, until [text] is on screen or in an open sheet, for at most twenty seconds. */
    fun await(text: String) {
        val end = System.currentTimeMillis() + 20_000
        while (text !in texts() && text !in dialogTexts()) {
            check(System.currentTimeMillis() < end) { "no \"$text\" on screen: ${texts()}" }
            idle(50)
            Thread.sleep(5)
        }
    }

    /**
     * Waits until the card of [title] follows its cart quantity, as it does by the time a user taps it: the cart
     * manager drops a tap that comes before the card's row is stored and its observer listens.
     */
    fun awaitCard(title: String) {
        val cart = (ApplicationProvider.getApplicationContext<AppApplication>().generatedComponent() as AppComponent).cartQuantityManager.get()
        backend.until {
            idle(50)
            val observers = runCatching { cart.pendingUpdates.values.toList() }.getOrDefault(emptyList())
            observers.any { it.product.product.title == title && it.callback != null } && cart.updateEvents.subscriptionCount.value >= observers.size
        }
    }

    override fun close() {
        activity.finish()
        idle()
        backend.close()
        ProxySelector.setDefault(proxies)
    }

    /**
     * The device's network: this machine's loopback interface alone. A connection to any other
     * host is refused at once, with no name looked up, so Firebase's own servers are never reached.
     */
    private object LoopbackOnly : ProxySelector() {
        private val nowhere = Proxy(Proxy.Type.HTTP, ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localSocketAddress })
        override fun select(uri: URI): List<Proxy> =
            listOf(if (uri.host in setOf("localhost", "127.0.0.1", "[::1]", "::1")) Proxy.NO_PROXY else nowhere)
        override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
    }

    companion object {
        /** A merchant whose shop is this machine's, whose Storefront documents LocalBackend.answer answers. */
        val BOOT get() = """{"is_success":true,"status_code":200,"data":{"id":1,"name":"Shop","shop_domain":"${LocalBackend.shopDomain}",
            "storefront_token":"sf-1","app_settings":{"app_name":"Shop","primary_color":"#112233"},
            "configurations":[{"id":1,"data":{"enable_pickup":false}}],"integrations":[]}}"""
    }
}

/**
 * Sends what the app started next asks of other hosts (size charts, reviews) to this server too,
 * answered there by "host/path" as in [LocalBackend], or by the review services' stand-in; each
 * start does this.
 */
fun LocalBackend.answeringOtherHosts() = apply {
    val local = okhttp3.HttpUrl.Companion.run { url.toHttpUrl() }
    val redirect = okhttp3.Interceptor { chain ->
        val asked = chain.request().url
        if (asked.host == local.host) chain.proceed(chain.request())
        else chain.proceed(chain.request().newBuilder().url(local.newBuilder().addPathSegment(asked.host)
            .addEncodedPathSegments(asked.encodedPath.removePrefix("/")).encodedQuery(asked.encodedQuery).build()).build())
    }
    val component = ApplicationProvider.getApplicationContext<AppApplication>().generatedComponent() as AppComponent
    val client by lazy { AppComponent.SwitchingProvider<okhttp3.OkHttpClient>(component, 4).get().newBuilder().addInterceptor(redirect).build() }
    component.okHttpClient = Provider { client }
}
