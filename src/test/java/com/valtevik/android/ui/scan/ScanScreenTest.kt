package com.valtevik.android.ui.scan

import com.valtevik.android.R
import com.valtevik.android.launchApp
import com.valtevik.android.text
import com.valtevik.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScanScreenTest {

    @Test
    fun launcherOpensTheScanScreenAndItsStartUpScan() {
        val activity = launchApp()
        assertEquals("ValteVik", activity.text(R.id.tv_logo))
        assertEquals("Finds the panel on this phone's networks", activity.text(R.id.tv_subtitle))
        waitUntil { activity.text(R.id.tv_status) == "Found 1 panel(s) in 0 s." }
        assertEquals("Scan", activity.text(R.id.btn_scan))
    }
}
