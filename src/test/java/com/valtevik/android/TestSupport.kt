package com.valtevik.android

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.valtevik.android.scanner.NetworkScanner
import com.valtevik.android.ui.scan.MainActivity
import com.valtevik.android.ui.scan.ScanViewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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

/** Starts the app as the launcher does: the package's launch intent. */
fun launchApp(): MainActivity {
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
