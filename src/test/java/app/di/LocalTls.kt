/*
 * Makes a self-signed certificate for the loopback address and localhost on first use of context,
 * makes the process trust it alongside the JVM's own roots, and returns a server SSLContext
 * holding its key. The trust is installed as a side effect of that first use. The trust-store
 * system properties, the default SSLContext and the default HttpsURLConnection socket factory all
 * change, so clients built afterwards from defaults accept these servers.
 */
package app.di

import java.io.File
import java.math.BigInteger
import java.net.InetAddress
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Date
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.security.auth.x500.X500Principal
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.x509.X509V3CertificateGenerator

/**
 * The certificate of this machine's https servers, made once a run for the loopback address, and
 * trusted as a device trusts a certificate installed on it: beside the system's, by every client
 * that uses the default trust (the app's OkHttp clients, its HttpsURLConnections).
 */
object LocalTls {
    val context: SSLContext by lazy {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val name = X500Principal("CN=localhost")
        val certificate = X509V3CertificateGenerator().apply {
            setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()))
            setIssuerDN(name)
            setSubjectDN(name)
            // The certificate is valid from one minute before now to 24 hours after.
            setNotBefore(Date(System.currentTimeMillis() - 60_000))
            setNotAfter(Date(System.currentTimeMillis() + 24 * 3_600_000))
            setPublicKey(keys.public)
            setSignatureAlgorithm("SHA256withRSA")
            // The subject alternative names let a client verify the host whether it dials the
            // loopback IP or localhost.
            addExtension(Extension.subjectAlternativeName, false, GeneralNames(arrayOf(
                GeneralName(GeneralName.iPAddress, InetAddress.getLoopbackAddress().hostAddress), GeneralName(GeneralName.dNSName, "localhost"))))
        }.generate(keys.private)
        val server = KeyStore.getInstance("PKCS12").apply { load(null, null); setKeyEntry("server", keys.private, CharArray(0), arrayOf(certificate)) }

        // The trust store: the system's certificates and this one.
        val password = "changeit".toCharArray()
        val trusted = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        // Without a cacerts file under java.home, the trust store holds only the local
        // certificate.
        File(System.getProperty("java.home"), "lib/security/cacerts").takeIf { it.exists() }?.inputStream()?.use { input ->
            val system = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(input, null) }
            system.aliases().asSequence().forEach { trusted.setCertificateEntry(it, system.getCertificate(it)) }
        }
        trusted.setCertificateEntry("local-servers", certificate)
        // Written to a temp file removed at exit, because the trust-store properties must name a
        // file.
        val file = File.createTempFile("trusted", ".p12").apply { deleteOnExit(); outputStream().use { trusted.store(it, password) } }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", String(password))
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }
        val client = SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }
        SSLContext.setDefault(client)
        HttpsURLConnection.setDefaultSSLSocketFactory(client.socketFactory)

        // The returned context serves with the generated key and certificate; the client context
        // above is only installed as the default.
        SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(server, CharArray(0)) }.keyManagers, null, null)
        }
    }
}
