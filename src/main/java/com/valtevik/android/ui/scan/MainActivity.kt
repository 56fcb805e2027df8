/*
 * Shows network discovery progress and the list of found devices, forwarding every user action to
 * the scan view model and rendering whatever it publishes. onCreate wires the views and then,
 * while the screen is started, collects three streams: scan state combined with a status override
 * feeds render, the device list feeds the adapter, and one-shot events open a device screen. The
 * static companion handlers take the activity as an explicit parameter and only call the view
 * model or a dialog helper, so they hold no state of their own.
 */
package com.valtevik.android.ui.scan

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import android.view.inputmethod.EditorInfo

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.valtevik.android.R
import com.valtevik.android.databinding.ActivityMainBinding
import com.valtevik.android.scanner.ValteVikDevice
import com.valtevik.android.scanner.LocalNetwork
import com.valtevik.android.scanner.NetworkScanner
import com.valtevik.android.scanner.SwitchCallback
import com.valtevik.android.ui.device.DeviceActivity
import com.valtevik.android.ui.device.DeviceResultCallback

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import java.text.NumberFormat

/**
 * Discovery + device list. Purely presentational: every value comes from
 * [ScanViewModel], every action is a call on it.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Scoped to this activity, so the scan and its settings outlive rotation and the views below
     * are refilled from it after recreation.
     */
    private val vm: ScanViewModel by viewModels()
    private lateinit var binding: ActivityMainBinding
    private lateinit var adapter: DeviceAdapter

    /**
     * Grouped per the default locale, so 65534 scanned hosts shows as "65,534" in an English
     * locale.
     */
    private val numbers: NumberFormat = NumberFormat.getIntegerInstance()

    /**
     * Registered as a field so the launcher exists before the activity starts, which the result
     * API requires.
     */
    private val deviceScreen =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DeviceResultCallback(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Captured once before any inset pass, so repeated inset callbacks add bars to the
        // original side padding instead of piling up.
        val basePadding = binding.root.paddingLeft
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout() or
                    WindowInsetsCompat.Type.ime()
            )
            // Top and bottom padding are replaced outright by the bar, cutout and keyboard insets,
            // so content sits above the keyboard when it is open.
            v.setPadding(basePadding + bars.left, bars.top, basePadding + bars.right, bars.bottom)
            insets
        }

        adapter = DeviceAdapter(ScanActivityFunction(this, 0), ScanActivityFunction(this, 1))
        binding.recyclerDevices.layoutManager = LinearLayoutManager(this)
        binding.recyclerDevices.adapter = adapter

        binding.btnScan.setOnClickListener(ScanClickListener(this, 0))
        binding.btnOpen.setOnClickListener(ScanClickListener(this, 1))
        binding.etAddress.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                openTyped()
                true
            } else {
                false
            }
        }

        // Refills the fields from the view model, which matters after recreation, when the view
        // model still holds what the user typed.
        binding.etAddress.setText(vm.lastHost.orEmpty())
        binding.etPassword.setText(vm.password)
        // Every edit is pushed to the view model, so it always holds the current password without
        // reading the field back.
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vm.password = s?.toString().orEmpty()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // The checkbox state is set before the listener is attached, so restoring it does not echo
        // a change back into the view model.
        binding.cbAutoOpen.isChecked = vm.autoOpen
        binding.cbAutoOpen.setOnCheckedChangeListener(ScanCheckedListener(this, 0))

        lifecycleScope.launch {
            // Collectors run only while the screen is started and are cancelled on stop, so no
            // view is touched while the activity is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // combine waits until both flows have emitted once, then re-renders whenever
                    // either one changes.
                    combine(vm.scanState, vm.statusOverride) { state, override -> state to override }
                        .collect { (state, override) -> render(state, override) }
                }
                launch {
                    vm.devices.collect { list ->
                        adapter.submitList(list)
                        // The header is hidden for an empty list, so an empty screen shows no
                        // dangling title.
                        binding.tvDevicesHeader.visibility =
                            if (list.isEmpty()) View.GONE else View.VISIBLE
                    }
                }
                launch {
                    vm.events.collect { event ->
                        when (event) {
                            is ScanViewModel.Event.OpenDevice ->
                                deviceScreen.launch(
                                    DeviceActivity.intent(this@MainActivity, event.device)
                                )
                        }
                    }
                }
            }
        }

        // A null bundle means a fresh launch, so the start-up hook is skipped when the activity is
        // recreated from saved state.
        if (savedInstanceState == null) vm.onAppStart()
    }

    /**
     * An override string, when present, replaces the computed status line, while the button,
     * progress bar and network line still follow the state.
     */
    private fun render(state: NetworkScanner.State, override: String?) {
        val scanning = state is NetworkScanner.State.Scanning
        binding.btnScan.text =
            getString(if (scanning) R.string.scan_stop else R.string.scan_start)
        binding.progress.visibility = if (scanning) View.VISIBLE else View.GONE

        binding.tvNetworks.text = when (state) {
            is NetworkScanner.State.Idle -> ""
            is NetworkScanner.State.NoNetwork -> networksLine(state.networks, wideSweep = false)
            is NetworkScanner.State.Scanning -> {
                // Max is set before progress because the bar clamps progress to its current max.
                binding.progress.max = state.total
                binding.progress.setProgressCompat(state.scanned, true)
                networksLine(state.networks, wideSweep = state.wideSweep)
            }
            is NetworkScanner.State.Done -> networksLine(state.networks, wideSweep = state.wideSweep)
        }

        binding.tvStatus.text = override ?: when (state) {
            is NetworkScanner.State.Idle -> getString(R.string.scan_idle)
            is NetworkScanner.State.NoNetwork -> getString(R.string.scan_no_network)
            is NetworkScanner.State.Scanning -> getString(
                R.string.scan_progress,
                state.block,
                numbers.format(state.scanned),
                numbers.format(state.total),
                state.found.size,
            )
            is NetworkScanner.State.Done -> when {
                // Cancellation is checked first, so a stopped scan with no finds reports as
                // stopped rather than as empty.
                state.cancelled -> getString(
                    R.string.scan_stopped,
                    numbers.format(state.scanned),
                    state.found.size,
                )
                // elapsedMs / 1000 is integer division, so 2999 ms shows as 2 seconds.
                state.found.isEmpty() -> getString(
                    R.string.scan_done_none,
                    networksSummary(state.networks),
                    numbers.format(state.scanned),
                    state.elapsedMs / 1000,
                )
                else -> getString(
                    R.string.scan_done_found,
                    state.found.size,
                    state.elapsedMs / 1000,
                )
            }
        }
    }

    /**
     * An empty list yields an empty string with no note; otherwise, for networks labelled a and b,
     * it gives the prefixed "a, b", a newline, then the wide-sweep or hotspot note.
     */
    private fun networksLine(networks: List<LocalNetwork>, wideSweep: Boolean): String {
        if (networks.isEmpty()) return ""
        val note = getString(if (wideSweep) R.string.wide_sweep_note else R.string.hotspot_only_note)
        val list = networks.joinToString(", ", transform = SwitchCallback(1) as (LocalNetwork) -> CharSequence)
        return getString(R.string.networks_prefix, list) + "\n" + note
    }

    /**
     * Used only in the finished-with-no-finds message, where an empty list still needs readable
     * text.
     */
    private fun networksSummary(networks: List<LocalNetwork>): String =
        if (networks.isEmpty()) getString(R.string.no_network_short)
        else networks.joinToString(", ", transform = SwitchCallback(2) as (LocalNetwork) -> CharSequence)

    /**
     * Missing text becomes an empty string, and the view model alone decides what an entry means.
     */
    private fun openTyped() = vm.openTyped(binding.etAddress.text?.toString().orEmpty())

    /**
     * The device is removed only from the positive button; the negative button has no listener and
     * just closes the dialog.
     */
    private fun confirmForget(device: ValteVikDevice) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.forget_title, device.displayName))
            .setMessage(device.host)
            .setPositiveButton(R.string.forget, ScanDialogClickListener(this, device))
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    companion object {
        @JvmStatic
        fun onScanButtonClick(activity: MainActivity, view: View) {
            // One button toggles between stop and start based on the view model at click time,
            // matching the label render last set.
            if (activity.vm.isScanning) activity.vm.cancelScan() else activity.vm.startScan()
        }

        @JvmStatic
        fun onOpenButtonClick(activity: MainActivity, view: View) = activity.openTyped()

        @JvmStatic
        fun onAutoOpenChanged(activity: MainActivity, button: CompoundButton, checked: Boolean) {
            // Written straight through, so the view model's value is the only stored copy.
            activity.vm.autoOpen = checked
        }

        @JvmStatic
        fun onForgetConfirmed(activity: MainActivity, device: ValteVikDevice, dialog: DialogInterface, which: Int) =
            activity.vm.forget(device)

        @JvmStatic
        fun onDeviceSelect(activity: MainActivity, device: ValteVikDevice): Any = activity.vm.select(device)

        @JvmStatic
        fun onDeviceForget(activity: MainActivity, device: ValteVikDevice): Any = activity.confirmForget(device)

        /** Any return from a device screen, back included, whatever its result code. */
        @JvmStatic
        fun onDeviceResult(activity: MainActivity, result: ActivityResult) = activity.vm.onReturnedFromDevice()

        @JvmStatic
        fun networkLabel(network: LocalNetwork): String = network.label

        @JvmStatic
        fun networkSummaryLabel(network: LocalNetwork): String = network.label
    }
}
