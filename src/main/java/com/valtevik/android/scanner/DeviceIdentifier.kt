package com.valtevik.android.scanner

import android.content.Context
import org.json.JSONObject
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * Asks one host over HTTPS whether it is a panel. Only a peer that [ValteVikTrust] accepts is
 * asked: its socket factory trusts the bundled roots alone and its hostname check wants the
 * device's name in the certificate.
 */
class DeviceIdentifier(context: Context, private val userAgent: String) {

    private val app = context.applicationContext

    /**
     * The device at [host], or null for anything that isn't one: no answer, an untrusted peer, a
     * refused [password] or a reply without the device's fields.
     */
    fun identify(host: String, password: String): ValteVikDevice? = try {
        val url = URL("https://${HostText.INSTANCE.forUrl(host)}:${NetworkScanner.PORT}$IDENTIFY_PATH")
        val connection = url.openConnection() as HttpsURLConnection
        try {
            connection.sslSocketFactory = ValteVikTrust.socketFactory(app)
            connection.hostnameVerifier = ValteVikTrust.hostnameVerifier
            connection.connectTimeout = CONNECT_TIMEOUT_MS
            connection.readTimeout = READ_TIMEOUT_MS
            connection.setRequestProperty("User-Agent", userAgent)
            connection.setRequestProperty(PASSWORD_HEADER, password)
            if (connection.responseCode != HttpsURLConnection.HTTP_OK) {
                null
            } else {
                val reply = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                ValteVikDevice(
                    host = host,
                    plate = reply.getString("plate"),
                    displayName = reply.getString("name"),
                    firmwareText = reply.getString("firmware"),
                    seenAt = System.currentTimeMillis(),
                )
            }
        } finally {
            connection.disconnect()
        }
    } catch (_: Exception) {
        null
    }

    companion object {
        const val IDENTIFY_PATH = "/api/identify"
        const val PASSWORD_HEADER = "X-ValteVik-Password"
        private const val CONNECT_TIMEOUT_MS = 3000
        private const val READ_TIMEOUT_MS = 5000
    }
}
