/*
 * Builds a TLS socket factory whose trust store holds only the CA certificates bundled as raw
 * resources, and decides whether a peer certificate names the scanner device. The factory is built
 * once, lazily, and then cached. isDevice and isDeviceCertificate work on a session or certificate
 * independently of the factory.
 */
package com.valtevik.android.scanner

import android.content.Context

import com.valtevik.android.R

import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

object ValteVikTrust {
    /** Subject alternative name type for a DNS name. */
    private const val SAN_DNS_NAME = 2

    private val CA_RESOURCES = intArrayOf(
        R.raw.valtevik_root_ca_rsa,
        R.raw.valtevik_root_ca_2026,
    )

    /** Certificate subject CN/SAN names accepted as the scanner device. */
    private val DEVICE_NAMES = setOf("valtevik.local", "valtevik")

    @Volatile
    private var factory: SSLSocketFactory? = null

    val hostnameVerifier: HostnameVerifier = ValteVikHostnameVerifier()

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the factory is
     * built. Resources are loaded through the application context.
     */
    fun socketFactory(context: Context): SSLSocketFactory =
        factory ?: synchronized(this) {
            factory ?: build(context.applicationContext).also { factory = it }
        }

    private fun build(context: Context): SSLSocketFactory {
        val certificateFactory = CertificateFactory.getInstance("X.509")
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
        // One counter spans all resources, so several certificates in one file or across files get
        // distinct aliases such as valtevik-root-0 and valtevik-root-1.
        var index = 0
        for (resource in CA_RESOURCES) {
            context.resources.openRawResource(resource).use { input ->
                certificateFactory.generateCertificates(input).forEach { certificate ->
                    keyStore.setCertificateEntry("valtevik-root-${index++}", certificate)
                }
            }
        }
        // Trust managers built from this keystore accept only chains that end at the bundled
        // roots, not the system's default CAs.
        val trustManagers = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore) }
            .trustManagers
        return SSLContext.getInstance("TLS").apply { init(null, trustManagers, null) }.socketFactory
    }

    /**
     * Only the leaf certificate is checked; a session without verified peer certificates throws
     * and yields false.
     */
    fun isDevice(session: SSLSession): Boolean = try {
        val cert = session.peerCertificates.firstOrNull() as? X509Certificate
        cert != null && isDeviceCertificate(cert)
    } catch (_: Exception) {
        false
    }

    fun isDeviceCertificate(certificate: X509Certificate): Boolean {
        val names = HashSet<String>()
        try {
            // SAN parse errors are ignored so the subject CN is still checked.
            certificate.subjectAlternativeNames?.forEach { entry ->
                if (entry.size >= 2 && entry[0] == SAN_DNS_NAME) names.add((entry[1] as String).lowercase())
            }
        } catch (_: Exception) {
        }
        // Takes the CN text up to the first comma, e.g. CN=Valtevik.local,O=Lab gives
        // valtevik.local, which matches.
        Regex("CN=([^,]+)").find(certificate.subjectX500Principal.name)?.let {
            names.add(it.groupValues[1].trim().lowercase())
        }
        return names.any { it in DEVICE_NAMES }
    }
}
