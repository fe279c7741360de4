package network2

import android.content.Context
import android.os.Looper
import app.context.ActivityUtils
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import config.AppConfig
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.security.auth.x500.X500Principal
import org.bouncycastle.x509.X509V1CertificateGenerator
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The stories server on the loopback interface. The SDK's client opens HttpsURLConnection only, so
 * it speaks https with a certificate made for the test, which the connections trust. [answer]
 * gives the body for a path (query included, leading slash dropped); null answers 500. While open,
 * the SDK's client (ClientProvider) sends to it; [asked] keeps the paths in order.
 */
class LocalStoriesServer(private val answer: (String) -> String?) : AutoCloseable {
    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val asked: MutableList<String> = CopyOnWriteArrayList()
    private val client = ClientProvider.lazyClient.value.client
    private val sdkBaseUrl = client.baseUrl

    init {
        server.httpsConfigurator = HttpsConfigurator(tls)
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        HttpsURLConnection.setDefaultHostnameVerifier { host, _ -> host == server.address.hostString }
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.toString().removePrefix("/")
            asked += path
            val body = answer(path)
            val bytes = (body ?: "").toByteArray()
            exchange.sendResponseHeaders(if (body == null) 500 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        client.baseUrl = "https://" + server.address.hostString + ":" + server.address.port + "/"
    }

    override fun close() {
        client.baseUrl = sdkBaseUrl
        server.stop(0)
    }

    companion object {
        /** The server's certificate, made once for the run and trusted by the SDK's connections. */
        private val tls: SSLContext by lazy {
            val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
            val name = X500Principal("CN=" + InetAddress.getLoopbackAddress().hostName)
            val certificate = X509V1CertificateGenerator().apply {
                setSerialNumber(BigInteger.ONE)
                setIssuerDN(name)
                setSubjectDN(name)
                setNotBefore(Date(System.currentTimeMillis() - 60_000))
                setNotAfter(Date(System.currentTimeMillis() + 3_600_000))
                setPublicKey(keys.public)
                setSignatureAlgorithm("SHA256withRSA")
            }.generate(keys.private)
            val store = KeyStore.getInstance("PKCS12").apply {
                load(null, null)
                setKeyEntry("server", keys.private, CharArray(0), arrayOf(certificate))
            }
            SSLContext.getInstance("TLS").apply {
                init(
                    KeyManagerFactory.getInstance("SunX509").apply { init(store, CharArray(0)) }.keyManagers,
                    TrustManagerFactory.getInstance("SunX509").apply { init(store) }.trustManagers,
                    null
                )
            }
        }

        /** What AppApplication.onCreate sets up for the SDK and its activities. */
        fun initApp() {
            val application = RuntimeEnvironment.getApplication()
            ActivityUtils.preferences = application.getSharedPreferences("LanguagePrefs", Context.MODE_PRIVATE)
            AppConfig.init(application)
            // The SDK keeps its first settings for the whole run; each test starts from empty ones.
            AppConfig.instance.sharedPrefs.edit().clear().commit()
        }

        /**
         * A widget as the server sends it, with [stories] stories whose ids are [id] * 100 + 1, 2, and so on.
         */
        fun widget(id: Long, stories: Int = 2, configuration: String = """{"item_mark_as_seen":true}""", ads: String = "null",
            experience: String = "STORY") =
            """{"widget":{"id":$id,"name":"w","account_id":"YOUR_APP_ID","published":true,"type":"carousel","experience_type":"$experience",
            "widget_title":"Stories","show_title":true,"additional_props":[],"configuration":$configuration,"adsConfig":$ads},
            "stories":[""" + (1..stories).joinToString(",") {
                """{"id":${id * 100 + it},"handle":"s${id * 100 + it}","name":"Story $it","published":true,"updated_at":5}"""
            } + "]}"

        /** Runs the main looper until [done] holds; fails after ten seconds. */
        fun awaitMain(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(5)
            }
        }
    }
}
