/*
 * Robolectric tests for the scan screen, MainActivity: its start-up scan, status texts, device
 * list, opening a typed address, saved settings and auto-open. Each test launches the app, usually
 * waits for the scan to end, then presses buttons or types into fields. It polls with waitUntil
 * until the status text or scan state reaches the expected value. KnownDevices is the shared
 * store: some tests seed it before launch with known devices, a last host and auto-open, and
 * others read it afterwards to check what the screen saved. A device counts as opened when the
 * screen starts an intent carrying its host extra.
 */
package com.valtevik.android.ui.scan

import android.app.Activity
import android.content.DialogInterface
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.valtevik.android.R
import com.valtevik.android.awaitScanEnd
import com.valtevik.android.data.KnownDevices
import com.valtevik.android.deviceAddress
import com.valtevik.android.deviceRow
import com.valtevik.android.deviceRows
import com.valtevik.android.launchApp
import com.valtevik.android.openedDevice
import com.valtevik.android.scanState
import com.valtevik.android.scanner.NetworkScanner
import com.valtevik.android.scanner.ValteVikDevice
import com.valtevik.android.text
import com.valtevik.android.tlsPeer
import com.valtevik.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ScanScreenTest {

    /**
     * A getter, so each use builds a new KnownDevices over the application and reads whatever the
     * screen has saved by then.
     */
    private val store get() = KnownDevices(RuntimeEnvironment.getApplication())
    /**
     * Expected row text for the device the scan finds: the name, then after the bar the address,
     * firmware and age.
     */
    private val panel = "ValteVik Panel | $deviceAddress · firmware 2.7.1 · seen 0 minutes ago"
    private val network = "Hotspot 192.168.43.1/24"

    private fun MainActivity.type(id: Int, value: String) = requireViewById<EditText>(id).setText(value)

    private fun MainActivity.click(id: Int) = requireViewById<TextView>(id).performClick()

    /** Presses Scan and waits for that scan to end. */
    private fun MainActivity.scanAgain() {
        // Keeps the current state object so the wait can tell a new Done from the one the previous
        // scan left behind; the identity check is what separates two finished scans.
        val before = scanState()
        click(R.id.btn_scan)
        waitUntil { scanState().let { it !== before && it is NetworkScanner.State.Done } }
    }

    @Test
    fun launcherOpensTheScanScreenAndItsStartUpScan() {
        val activity = launchApp()
        assertEquals("ValteVik", activity.text(R.id.tv_logo))
        assertEquals("Finds the panel on this phone's networks", activity.text(R.id.tv_subtitle))
        // The start-up scan runs without a button press, so only waiting on the status proves it
        // ran.
        waitUntil { activity.text(R.id.tv_status).startsWith("Found 1 panel(s) in ") }
        assertEquals("Scan", activity.text(R.id.btn_scan))
    }

    @Test
    fun scanListsTheDeviceAndReadsDoneNoneWithAWrongPasswordAndStoppedOnStop() {
        val activity = launchApp()
        activity.awaitScanEnd()
        activity.scanAgain()
        waitUntil { activity.text(R.id.tv_status).startsWith("Found 1 panel(s) in ") }
        assertEquals(listOf(panel), activity.deviceRows())
        assertEquals("Networks: $network\nHotspot and tether networks only.", activity.text(R.id.tv_networks))

        // With a wrong password the device is not counted, so the sweep of the same network ends
        // reporting no panel.
        activity.type(R.id.et_password, "wrong")
        activity.scanAgain()
        waitUntil { activity.text(R.id.tv_status).startsWith("No panel on $network (253 addresses in ") }

        // Pressing Scan starts a sweep; while it runs the button reads Stop, and a second press
        // stops it.
        activity.click(R.id.btn_scan)
        waitUntil {
            activity.text(R.id.tv_status).startsWith("Scanning 192.168.43 (this phone's network): ") &&
                activity.text(R.id.btn_scan) == "Stop" && activity.scanState() is NetworkScanner.State.Scanning
        }
        activity.click(R.id.btn_scan)
        waitUntil { activity.text(R.id.tv_status).startsWith("Stopped after ") }
        // The sweep's last progress report, which comes after the stop, leaves it stopped.
        Thread.sleep(200)
        // A condition that already holds makes the assertions below read the status after that
        // late report rather than before it.
        waitUntil { true }
        assertTrue(activity.text(R.id.tv_status).startsWith("Stopped after "))
        assertEquals("Scan", activity.text(R.id.btn_scan))
    }

    @Test
    fun openTypedChecksTheAddress() {
        val activity = launchApp()
        activity.awaitScanEnd()
        // Blank input starts nothing: the status is the same before and after a wait.
        activity.type(R.id.et_address, "  ")
        activity.click(R.id.btn_open)
        val status = activity.text(R.id.tv_status)
        waitUntil { true }
        assertEquals(status, activity.text(R.id.tv_status))

        activity.type(R.id.et_address, "127.0.0.1")
        activity.click(R.id.btn_open)
        // A loopback address with nothing behind it gives this message, and no device screen opens
        // within a second.
        waitUntil { activity.text(R.id.tv_status) == "No panel answered at 127.0.0.1." }
        assertNull(activity.openedDevice(seconds = 1))

        // A full URL with scheme, port and path is reduced to the bare host; the keyboard's Go
        // action opens it the way the button does, and the host is saved as the last one.
        activity.type(R.id.et_address, "https://$deviceAddress:443/panel")
        activity.requireViewById<EditText>(R.id.et_address).onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals(deviceAddress, activity.openedDevice()!!.getStringExtra("host"))
        assertEquals(deviceAddress, store.lastHost)
    }

    @Test
    fun deviceListShowsFindsFirstThenKnownAndForgetsOnALongPress() {
        // A remembered device that the scan will not find adds a second row, listed after the
        // found one.
        store.remember(ValteVikDevice("192.168.43.99", "VV-0007", "Garage", "1.0", 0))
        val activity = launchApp()
        activity.awaitScanEnd()
        waitUntil { activity.deviceRows().size == 2 }
        assertEquals(panel, activity.deviceRows()[0])
        assertTrue(activity.deviceRows()[1].startsWith("Garage | 192.168.43.99 · firmware 1.0"))

        activity.deviceRow(1).performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Forget Garage?", dialog.requireViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        // Cancel keeps the device, so both rows remain.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { true }
        assertEquals(2, activity.deviceRows().size)

        activity.deviceRow(1).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming removes the row and deletes the device from the store.
        waitUntil { activity.deviceRows().size == 1 }
        assertNull(store.find("192.168.43.99"))

        activity.deviceRow(0).performClick()
        assertEquals(deviceAddress, activity.openedDevice()!!.getStringExtra("host"))
        assertEquals(deviceAddress, store.lastHost)
    }

    @Test
    fun settingsAreKeptForTheNextStart() {
        val first = launchApp()
        first.awaitScanEnd()
        // Opening a device makes it the last host, which the next launch shows in the address
        // field.
        first.deviceRow(0).performClick()
        first.openedDevice()
        first.type(R.id.et_password, "secret")
        first.requireViewById<CheckBox>(R.id.cb_auto_open).isChecked = true
        // Finishing the first instance lets the second launch show only what was saved to the
        // store.
        first.finish()

        val next = launchApp()
        assertEquals(deviceAddress, next.text(R.id.et_address))
        assertEquals("secret", next.text(R.id.et_password))
        assertTrue(next.requireViewById<CheckBox>(R.id.cb_auto_open).isChecked)
    }

    @Test
    fun autoOpenProbesTheLastHostAndComingBackDisarmsIt() {
        // When auto-open is on and the last host answers, it opens straight away without a scan,
        // so the scan state stays Idle.
        store.autoOpen = true
        store.lastHost = deviceAddress
        val activity = launchApp()
        val opened = activity.openedDevice()!!
        assertEquals(deviceAddress, opened.getStringExtra("host"))
        assertEquals(NetworkScanner.State.Idle, activity.scanState())

        // Coming back cancelled from the device screen and then starting the app again runs a scan
        // and does not reopen the device.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_CANCELED, null)
        ViewModelProvider(activity)[ScanViewModel::class.java].onAppStart()
        activity.awaitScanEnd()
        assertNull(activity.openedDevice(seconds = 1))
    }

    @Test
    fun autoOpenScansForTheLastPlateWhenTheLastHostIsSilent() {
        // Nothing answers at the remembered host, so auto-open falls back to a scan and opens the
        // found device with the same plate at its own address; the long timeout covers the scan,
        // and that address becomes the last host.
        store.remember(ValteVikDevice("127.0.0.1", "VV-0042", "ValteVik Panel", "2.6", 0))
        store.autoOpen = true
        store.lastHost = "127.0.0.1"
        val activity = launchApp()
        assertEquals(deviceAddress, activity.openedDevice(seconds = 30)!!.getStringExtra("host"))
        assertEquals(deviceAddress, store.lastHost)
    }

    @Test
    fun anEmptyPlateMatchesNoDevice() {
        // A second peer answers with an empty plate, and the remembered device also has an empty
        // plate; the scan finds both panels, yet auto-open opens neither.
        val blank = """{"name":"Blank","plate":"","firmware":"1.0"}"""
        tlsPeer("device.p12", "127.0.0.7", blank).use {
            store.remember(ValteVikDevice("127.0.0.1", "", "Blank", "1.0", 0))
            store.autoOpen = true
            store.lastHost = "127.0.0.1"
            val activity = launchApp()
            activity.awaitScanEnd()
            assertTrue(activity.text(R.id.tv_status).startsWith("Found 2 panel(s) in "))
            assertNull(activity.openedDevice(seconds = 1))
        }
    }
}
