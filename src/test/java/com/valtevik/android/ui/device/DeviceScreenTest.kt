/*
 * Robolectric tests for DeviceActivity, the screen that shows a device's web panel. Each test
 * reaches the screen the way a user does: it launches the scan screen, waits for its scan to end,
 * taps the first found row, then builds DeviceActivity from the intent the scan screen started.
 * The tests call the WebView client's callbacks and press the screen's buttons and menu items by
 * hand. They then check view visibility, loaded URLs, the clipboard, toasts and started
 * activities. Each test that builds the screen destroys it at the end, and the first test shows
 * that destroying it stops the page from being served.
 */
package com.valtevik.android.ui.device

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import com.valtevik.android.R
import com.valtevik.android.awaitScanEnd
import com.valtevik.android.deviceAddress
import com.valtevik.android.deviceRow
import com.valtevik.android.launchApp
import com.valtevik.android.openedDevice
import com.valtevik.android.rawGet
import com.valtevik.android.tlsPeer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeviceScreenTest {

    /** The device screen as the scan screen opens it: a tap on the found device. */
    private fun openFromScanScreen(): ActivityController<DeviceActivity> {
        val scan = launchApp()
        scan.awaitScanEnd()
        scan.deviceRow(0).performClick()
        // setup() runs create, start and resume, so the screen has already issued its page load by
        // the time a test reads the WebView.
        return Robolectric.buildActivity(DeviceActivity::class.java, scan.openedDevice()).setup()
    }

    private val DeviceActivity.web get() = requireViewById<WebView>(R.id.web_view)

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    private fun DeviceActivity.shown(id: Int) = requireViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun showsThePanelThroughTheRelayWithProgressAndAnErrorLayout() {
        val controller = openFromScanScreen()
        val activity = controller.get()
        assertEquals("ValteVik Panel", activity.requireViewById<TextView>(R.id.tv_header).text.toString())
        // The WebView loads a loopback address rather than the device address, and fetching that
        // URL directly shows the relay serves the device's panel page.
        val page = shadowOf(activity.web).lastLoadedUrl
        assertEquals("http://127.0.0.2:47261/", page)
        assertTrue(rawGet(page).contains("<h1>ValteVik Panel</h1>"))

        val client = shadowOf(activity.web).webViewClient
        // Robolectric does not run page callbacks on its own, so the test calls the client's
        // callbacks itself to drive the progress indicator on and off.
        client.onPageStarted(activity.web, page, null)
        assertTrue(activity.shown(R.id.progress))
        client.onPageFinished(activity.web, page)
        assertFalse(activity.shown(R.id.progress))

        // isForMainFrame returns true, so the error that follows is reported for the page itself
        // rather than for a subresource.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(page)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        client.onReceivedError(activity.web, request, object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_CONNECT
            override fun getDescription() = "refused"
        })
        assertTrue(activity.shown(R.id.layout_error))
        assertFalse(activity.shown(R.id.web_view))
        // The error text names the device address, not the loopback URL that actually failed.
        assertEquals("The panel at $deviceAddress did not load.", activity.requireViewById<TextView>(R.id.tv_error).text.toString())
        activity.requireViewById<View>(R.id.btn_retry).performClick()
        assertFalse(activity.shown(R.id.layout_error))
        assertTrue(activity.shown(R.id.web_view))
        // Change device finishes this screen straight from the error layout's button.
        activity.requireViewById<View>(R.id.btn_change).performClick()
        assertTrue(activity.isFinishing)

        controller.pause().stop().destroy()
        // After destroy nothing answers at the relay URL, so the direct fetch throws instead of
        // returning a page.
        assertTrue(runCatching { rawGet(page) }.isFailure)
    }

    @Test
    fun backMenuAndGaugesControlThePanel() {
        val controller = openFromScanScreen()
        val activity = controller.get()
        val gauges = activity.requireViewById<ImageButton>(R.id.btn_gauges)
        // One press switches to the gauges view: the same relay's /gauges path loads, and the
        // button's description and icon change to offer the opposite mode.
        gauges.performClick()
        assertEquals("http://127.0.0.2:47261/gauges", shadowOf(activity.web).lastLoadedUrl)
        assertEquals("Show everything", gauges.contentDescription)
        assertEquals(R.drawable.ic_gauges_only, shadowOf(gauges.drawable).createdFromResId)
        val gaugePage = rawGet(shadowOf(activity.web).lastLoadedUrl)
        // The gauges page keeps the pressure readings and leaves out the firmware details.
        assertTrue(gaugePage.contains("Pressure") && !gaugePage.contains("Firmware"))

        // Two history entries give the WebView somewhere to go back to, so back steps within the
        // panel instead of leaving the screen.
        shadowOf(activity.web).pushEntryToHistory("http://127.0.0.2:47261/")
        shadowOf(activity.web).pushEntryToHistory("http://127.0.0.2:47261/gauges")
        activity.requireViewById<View>(R.id.btn_back).performClick()
        assertEquals(1, shadowOf(activity.web).goBackInvocations)
        assertFalse(activity.isFinishing)

        activity.requireViewById<View>(R.id.btn_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's click listener directly with each menu item, with no shown menu
        // clicked through.
        val choose = { id: Int -> shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(id)) }
        choose(R.id.action_copy_address)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(deviceAddress, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Address copied", ShadowToast.getTextOfLatestToast())
        choose(R.id.action_open_browser)
        // The external browser opens the device over HTTPS at its own address, not the loopback
        // relay.
        assertEquals(Uri.parse("https://$deviceAddress/"), shadowOf(activity).nextStartedActivity.data)
        choose(R.id.action_reload)
        assertEquals(1, shadowOf(activity.web).reloadInvocations)
        choose(R.id.action_change_device)
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    fun backLeavesWhenThePanelHasNoHistory() {
        val controller = openFromScanScreen()
        // With no history pushed the WebView cannot go back, so back finishes the activity
        // instead.
        controller.get().requireViewById<View>(R.id.btn_back).performClick()
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    fun relayHandsOnNothingFromAPeerThatIsNotTheDevice() {
        val context = RuntimeEnvironment.getApplication()
        // Each pair is a certificate bundle and a loopback address for a TLS peer that serves a
        // page other than the panel.
        for ((p12, address) in listOf("chained-not-device.p12" to "127.0.0.5", "self-signed-device.p12" to "127.0.0.6")) {
            tlsPeer(p12, address, "<h1>Not the panel</h1>").use {
                val relay = DeviceProxy(context, address)
                relay.start()
                try {
                    // An empty body shows the relay passed on none of the peer's content.
                    assertEquals("", rawGet(relay.pageUrl))
                } finally {
                    // Stopped in finally, so a failed assertion does not leave this relay running
                    // while the next peer is tried.
                    relay.stop()
                }
            }
        }
    }
}
