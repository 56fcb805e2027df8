package com.valtevik.android.ui.scan

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.valtevik.android.R
import com.valtevik.android.data.KnownDevices
import com.valtevik.android.scanner.ValteVikDevice
import com.valtevik.android.scanner.HostText
import com.valtevik.android.scanner.NetworkScanner
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ScanViewModel(private val app: Application) : AndroidViewModel(app) {

    private val store = KnownDevices(app)
    private val scanner = NetworkScanner(app)

    val scanState: StateFlow<NetworkScanner.State> = scanner.state

    private val _knownDevices = MutableStateFlow(store.load())

    /** Scan finds at the top (live), known-but-not-found below. */
    val devices: StateFlow<List<ValteVikDevice>> =
        combine(scanState, _knownDevices) { state, known -> combineDevices(state, known) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, _knownDevices.value)

    /** Transient status text while a host is checked directly, or why that check failed. */
    private val _statusOverride = MutableStateFlow<String?>(null)
    val statusOverride: StateFlow<String?> = _statusOverride

    sealed class Event {
        data class OpenDevice(val device: ValteVikDevice) : Event()
    }

    /**
     * Events sent while nothing collects wait in the buffer. trySend drops an event when the
     * buffer is full, and each event reaches only one collector.
     */
    private val _events = Channel<Event>(Channel.BUFFERED)
    val events: Flow<Event> = _events.receiveAsFlow()

    private var job: Job? = null

    /**
     * Allows automatically opening a device. Cleared once a device has been
     * opened or the user has returned from one.
     */
    private var autoOpenArmed = true

    fun startScan() {
        // Only one scan or host check runs at a time, and a new one replaces the old.
        job?.cancel()
        _statusOverride.value = null
        job = viewModelScope.launch { runScan(fallbackOffline = false) }
    }

    fun onAppStart() {
        val last = store.lastHost
        // The direct probe runs only while auto-opening is still armed, the setting is on and a
        // last host is saved. Otherwise a plain scan runs.
        if (autoOpenArmed && store.autoOpen && last != null) {
            checkLastThenScan(last)
        } else {
            startScan()
        }
    }

    /**
     * Probes the last-known host directly. If it answers it is opened,
     * otherwise a full scan runs that opens a device matching the last one.
     */
    private fun checkLastThenScan(last: String) {
        job?.cancel()
        job = viewModelScope.launch {
            _statusOverride.value = app.getString(R.string.scan_checking_last, last)
            val device = scanner.identify(last, store.password)
            // Cleared before the outcome, so a failed probe does not leave this text showing over
            // the scan.
            _statusOverride.value = null
            if (device != null) {
                remember(device)
                open(device)
            } else {
                runScan(fallbackOffline = true)
            }
        }
    }

    fun openTyped(text: String) {
        // Text that yields no host is ignored, with no status message.
        val host = HostText.INSTANCE.hostOnly(text) ?: return
        job?.cancel()
        job = viewModelScope.launch {
            _statusOverride.value = app.getString(R.string.manual_checking, host)
            val device = scanner.identify(host, store.password)
            if (device != null) {
                _statusOverride.value = null
                remember(device)
                open(device)
            } else {
                // The failure text stays until the next scan, check or Stop clears or replaces it.
                _statusOverride.value = app.getString(R.string.manual_failed, host)
            }
        }
    }

    fun select(device: ValteVikDevice) {
        remember(device)
        open(device)
    }

    /** Removes a device from the known-devices list. */
    fun forget(device: ValteVikDevice) {
        store.forget(device.host)
        _knownDevices.value = store.load()
    }

    fun cancelScan() {
        job?.cancel()
        // A host check cancelled here leaves no checking text behind.
        _statusOverride.value = null
    }

    fun onReturnedFromDevice() {
        autoOpenArmed = false
    }

    public override fun onCleared() {
        job?.cancel()
    }

    private fun open(device: ValteVikDevice) {
        // A device is being opened: no further automatic opening.
        autoOpenArmed = false
        // This is often called from inside job itself. trySend does not suspend, so the event is
        // still sent after the cancel.
        job?.cancel()
        _events.trySend(Event.OpenDevice(device))
    }

    private fun remember(device: ValteVikDevice) {
        store.remember(device)
        store.lastHost = device.host
        _knownDevices.value = store.load()
    }

    private suspend fun runScan(fallbackOffline: Boolean) {
        val last = store.lastHost
        // An empty plate counts as none, so only the host can then match.
        val priorPlate = store.find(last)?.plate?.takeIf { it.isNotEmpty() }
        // Matches the last opened device by host or by plate.
        val wantLast = ScanViewModelFunction(last, priorPlate)
        // Only the fallback scan after a failed probe passes a predicate that can ever be true.
        val shouldAutoOpen = { d: ValteVikDevice -> fallbackOffline && wantLast(d) }
        val found = scanner.scan(last, store.password, shouldAutoOpen)
        // Remember every device this scan found.
        found.forEach(store::remember)
        _knownDevices.value = store.load()
        // Skipped once a device has been opened or the user has come back from one.
        if (fallbackOffline && autoOpenArmed) {
            found.firstOrNull { wantLast(it) }?.let {
                // This also stores the device's host as the last host.
                remember(it)
                open(it)
            }
        }
    }

    var autoOpen: Boolean
        get() = store.autoOpen
        set(value) { store.autoOpen = value }

    var password: String
        get() = store.password
        set(value) { store.password = value }

    val lastHost: String? get() = store.lastHost

    val isScanning: Boolean get() = scanState.value is NetworkScanner.State.Scanning

    companion object {
        /** True when [device] is at [host] or carries [plate]; a null host or plate matches nothing. */
        @JvmStatic
        fun matchesHostOrPlate(host: String?, plate: String?, device: ValteVikDevice): Boolean =
            (host != null && device.host == host) || (plate != null && device.plate == plate)
    }
}
