package com.valtevik.android.ui.scan

import com.valtevik.android.scanner.ValteVikDevice
import com.valtevik.android.scanner.NetworkScanner

/**
 * Live scan finds at the top, then saved devices whose host is not among
 * the scan's finds.
 */
internal fun combineDevices(
    state: NetworkScanner.State,
    known: List<ValteVikDevice>,
): List<ValteVikDevice> {
    // Any other state shows only saved devices.
    val found = when (state) {
        is NetworkScanner.State.Scanning -> state.found
        is NetworkScanner.State.Done -> state.found
        else -> emptyList()
    }
    // Finds keep their order and any duplicates. A saved device is dropped when its host equals a
    // find's host.
    return found + known.filterNot { dev -> found.any { it.host == dev.host } }
}
