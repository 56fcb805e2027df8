package com.valtevik.android

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (README): launches the app as the phone's launcher does, lets its start-up scan run
 * to the end and prints what the scan screen shows. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = launchApp()
        activity.awaitScanEnd()
        waitUntil { true }
        println("=== ValteVik scan screen ===")
        println(activity.text(R.id.tv_status))
        println(activity.text(R.id.tv_networks))
        activity.deviceRows().forEach { println("  $it") }
    }
}
