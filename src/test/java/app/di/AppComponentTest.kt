/*
 * Checks, in the real application's generated component, that the REST client's interceptors come
 * in the expected order. It also checks that a cookie set by one answer is sent on the next
 * request, even when that answer is an error.
 */
package app.di

import androidx.test.core.app.ApplicationProvider
import app.interceptor.CookieInjectInterceptor
import app.interceptor.CookiePersistInterceptor
import app.interceptor.LoggingInterceptor
import com.evtatec.app.AppApplication
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Runs in the app's own application and its component. */
@RunWith(RobolectricTestRunner::class)
class AppComponentTest {

    /**
     * Port 0 lets the system pick a free loopback port.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * Written on the server's handler thread and read by the test; a null entry is a request that
     * had no Cookie header.
     */
    private val cookies = CopyOnWriteArrayList<String?>()

    @After
    fun stop() = server.stop(0)

    @Test
    fun theRestClientKeepsTheServersCookieAndSendsItBack() {
        server.createContext("/") { exchange ->
            cookies.add(exchange.requestHeaders.getFirst("Cookie"))
            // The cookie is s-1 after the first request and s-2 after the second, so the list
            // shows which answer's cookie each request carried.
            exchange.responseHeaders.add("Set-Cookie", "session=s-${cookies.size}")
            // A 500 with length -1 sends no body, yet the cookie still takes effect.
            exchange.sendResponseHeaders(500, -1)
            exchange.close()
        }
        server.start()
        val component = ApplicationProvider.getApplicationContext<AppApplication>().generatedComponent() as AppComponent
        component.baseUrl = Provider { "http://${server.address.address.hostAddress}:${server.address.port}" }
        assertEquals(listOf(HttpLoggingInterceptor::class, LoggingInterceptor::class, CookieInjectInterceptor::class, CookiePersistInterceptor::class),
            component.okHttpClient.get().interceptors.map { it::class })
        runBlocking { repeat(3) { component.apiService.get().fetchBootConfig("m-1") } }
        // Each answer's cookie replaces the one before.
        assertEquals(listOf(null, "session=s-1", "session=s-2"), cookies)
    }
}
