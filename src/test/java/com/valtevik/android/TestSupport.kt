package com.valtevik.android

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.valtevik.android.scanner.NetworkScanner
import com.valtevik.android.ui.device.DeviceActivity
import com.valtevik.android.ui.scan.MainActivity
import com.valtevik.android.ui.scan.ScanViewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.io.Closeable
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread

/** The stand-in device's address in the test network namespace (tools/netns/bin/java). */
val deviceAddress: String get() = System.getenv("VALTEVIK_DEVICE")

/** Runs the main looper until [done] holds; fails after [seconds]. */
fun waitUntil(seconds: Int = 30, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/**
 * Starts the app as the launcher does: the package's launch intent. Each test has an Application
 * of its own, so lifecycle's factory, which keeps the first one it saw, is made anew.
 */
fun launchApp(): MainActivity {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    val context = RuntimeEnvironment.getApplication()
    val intent: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

fun MainActivity.text(id: Int): String = requireViewById<TextView>(id).text.toString()

fun MainActivity.scanState(): NetworkScanner.State = ViewModelProvider(this)[ScanViewModel::class.java].scanState.value

/** Waits for the running scan to end (Done or NoNetwork). */
fun MainActivity.awaitScanEnd() = waitUntil { scanState().let { it is NetworkScanner.State.Done || it is NetworkScanner.State.NoNetwork } }

/** Each row of the device list as "name | detail". */
fun MainActivity.deviceRows(): List<String> {
    val list = requireViewById<RecyclerView>(R.id.recycler_devices)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return (0 until list.childCount).map { i ->
        val row = list.getChildAt(i)
        row.requireViewById<TextView>(R.id.tv_name).text.toString() + " | " + row.requireViewById<TextView>(R.id.tv_detail).text
    }
}

/** The device screen this activity launched, waiting for it; null when none comes. */
fun MainActivity.openedDevice(seconds: Int = 15): Intent? {
    var started: Intent? = null
    runCatching { waitUntil(seconds) { shadowOf(this).nextStartedActivityForResult?.intent?.also { started = it } != null } }
    return started?.also { assertEquals(DeviceActivity::class.java.name, it.component?.className) }
}

/** Finds the row at [index] of the device list, laid out. */
fun MainActivity.deviceRow(index: Int): View {
    deviceRows()
    return requireViewById<RecyclerView>(R.id.recycler_devices).getChildAt(index)
}

/**
 * A TLS peer on [address]:443 holding the key and certificate of the test resource [p12]; it
 * answers every request with [body]. Closing it frees the port before it returns.
 */
fun tlsPeer(p12: String, address: String, body: String): Closeable {
    val password = "test".toCharArray()
    val keys = KeyStore.getInstance("PKCS12").apply { load(object {}.javaClass.getResourceAsStream("/$p12"), password) }
    val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }.keyManagers
    val tls = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
    val server = tls.serverSocketFactory.createServerSocket(443, 16, InetAddress.getByName(address))
    val acceptor = thread(isDaemon = true) {
        while (!server.isClosed) {
            try {
                server.accept().use { peer ->
                    val reader = peer.getInputStream().bufferedReader()
                    while (!reader.readLine().isNullOrEmpty()) continue
                    val bytes = body.toByteArray()
                    peer.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: ${bytes.size}\r\n\r\n".toByteArray() + bytes)
                }
            } catch (_: Exception) {
            }
        }
    }
    // The listening socket is released only once the blocked accept has returned.
    return Closeable {
        server.close()
        acceptor.join()
    }
}

/** What an HTTP GET of [url] brings back through a plain socket, headers and all ("" for nothing). */
fun rawGet(url: String): String {
    val address = java.net.URL(url)
    return Socket(address.host, address.port).use { socket ->
        socket.getOutputStream().write("GET ${address.path} HTTP/1.0\r\nHost: ${address.host}\r\n\r\n".toByteArray())
        socket.getInputStream().readBytes().decodeToString()
    }
}
