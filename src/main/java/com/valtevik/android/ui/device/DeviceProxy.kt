package com.valtevik.android.ui.device

import android.content.Context
import android.util.Log

import com.valtevik.android.scanner.NetworkScanner
import com.valtevik.android.scanner.ValteVikTrust

import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

import javax.net.ssl.SSLSocket

/**
 * Relais HTTP -> HTTPS du panneau d'un ValteVik-PCF.
 */
internal class DeviceProxy(context: Context, private val deviceHost: String, private val devicePort: Int = NetworkScanner.PORT) {

    private val app = context.applicationContext
    private val server = ServerSocket()
    @Volatile private var stopped = false
    private val workers = Executors.newCachedThreadPool(DeviceThreadFactory())
    private val connectionCounter = AtomicInteger(0)
    /** The sockets of the connections being relayed, closed by stop(). */
    private val connections = ConcurrentHashMap.newKeySet<Socket>()

    /**
     * Before start() has bound the socket, this is -1, so pageUrl is only meaningful afterwards.
     */
    val port: Int get() = server.localPort

    /**
     * Adresse de la page servie par le relais. Le serveur n'écoute que sur la
     * boucle de l'appareil, en 127.0.0.2.
     */
    val pageUrl: String get() = "http://$RELAY_HOST:$port/"

    fun start() {
        // On préfère un port fixe ; l'éphémère sert de repli.
        server.reuseAddress = true
        val loopback = InetAddress.getByAddress(RELAY_ADDRESS)
        try {
            server.bind(InetSocketAddress(loopback, PREFERRED_PORT), 16)
        } catch (e: Exception) {
            Log.w(TAG, "port $PREFERRED_PORT is taken (${e.message}); using a random one")
            // Port 0 lets the system pick a free port, and pageUrl then follows whatever port was
            // chosen.
            server.bind(InetSocketAddress(loopback, 0), 16)
        }
        workers.execute { acceptLoop() }
        Log.i(TAG, "relay for $deviceHost:$devicePort listening on $pageUrl")
    }

    fun stop() {
        // This is set before the socket is closed, so the failures that closing causes are taken
        // as a stop rather than logged.
        stopped = true
        closeQuietly(server)
        // Interrupting the workers does not unblock their socket reads; closing the sockets does.
        connections.forEach(::closeQuietly)
        workers.shutdownNow()
    }

    private fun acceptLoop() {
        while (!stopped) {
            val browser: Socket = try {
                server.accept()
            } catch (e: Exception) {
                // accept() throws once stop() closes the server, which ends the loop.
                return
            }
            workers.execute { relay(browser) }
        }
    }

    private fun relay(browser: Socket) {
        val id = connectionCounter.incrementAndGet()
        var device: SSLSocket? = null
        connections.add(browser)
        try {
            browser.tcpNoDelay = true
            device = (ValteVikTrust.socketFactory(app).createSocket() as SSLSocket).apply {
                useClientMode = true
            }
            connections.add(device)
            device.connect(InetSocketAddress(deviceHost, devicePort), CONNECT_TIMEOUT_MS)
            device.tcpNoDelay = true
            // On vérifie, avant de relayer le moindre octet, que le pair est bien
            // un appareil ValteVik.
            device.startHandshake()
            // On rejection, returning lets finally close both sockets before any byte is relayed.
            if (!ValteVikTrust.isDevice(device.session)) {
                Log.w(TAG, "#$id $deviceHost answered with a certificate that is not an ValteVik device's: not relayed")
                return
            }

            // navigateur -> panneau, sur son propre fil.
            val connected: SSLSocket = device
            workers.execute {
                pump(browser.getInputStream(), connected.outputStream, "#$id browser>device")
                // Closing the device socket makes the other pump's read fail, so both directions
                // end together.
                closeQuietly(connected)
            }
            // panneau -> navigateur, ici.
            pump(device.inputStream, browser.getOutputStream(), "#$id device>browser")
        } catch (e: Exception) {
            if (stopped) return
            Log.w(TAG, "#$id relay to $deviceHost: ${e.javaClass.simpleName}: ${e.message}")
        } finally {
            closeQuietly(device)
            closeQuietly(browser)
            device?.let(connections::remove)
            connections.remove(browser)
        }
    }

    private fun pump(input: InputStream, output: OutputStream, direction: String) {
        val buffer = ByteArray(BUFFER_BYTES)
        try {
            while (true) {
                val read = input.read(buffer)
                // A negative count means end of stream; a read into a non-empty buffer never
                // returns 0.
                if (read < 0) return
                output.write(buffer, 0, read)
                output.flush()
            }
        } catch (_: Exception) {
            // Fermeture d'une des deux extrémités : sans gravité.
        }
    }

    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (_: Exception) {
            // sans importance
        }
    }

    companion object {
        private const val TAG = "ValteVikRelay"
        private const val PREFERRED_PORT = 47261
        private const val CONNECT_TIMEOUT_MS = 6000
        private const val BUFFER_BYTES = 16 * 1024

        /** 127.0.0.2, l'adresse d'écoute du relais. */
        private val RELAY_ADDRESS = byteArrayOf(127, 0, 0, 2)

        /** Hôte sous lequel la page du panneau est demandée au relais. */
        const val RELAY_HOST = "127.0.0.2"

        /** Relay threads are daemons, so an open connection never keeps the process alive. */
        @JvmStatic
        fun newDaemonThread(runnable: Runnable): Thread =
            Thread(runnable, "valtevik-relay").apply { isDaemon = true }
    }
}
