package com.valtevik.android.scanner

import android.content.Context
import android.os.SystemClock
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Drives a discovery pass for devices on the local networks.
 *
 * The shape, call for call:
 *
 *  1. Every address worth knowing is put in a [plan][AddressPlan] *before*
 *     anything is sent.
 *  2. A [port sweep][PortSweeper] walks it, with mDNS running beside it.
 *  3. A small pool of workers ([MAX_IDENTIFY] of them) identifies whatever the
 *     sweep or mDNS turns up, so one slow device does not hold up the others.
 *     An open port is only a clue; nothing is reported before it has been
 *     identified.
 *  4. Every movement is published to [state] as it happens.
 */
class NetworkScanner(context: Context) {

    /** Application context only - never hold an Activity. */
    private val app = context.applicationContext

    internal val identifier = DeviceIdentifier(app, "ValteVik-Android/1.0.0")

    /**
     * Bumped by every [scan]; a pass only publishes state while it still holds
     * the latest number.
     */
    private val generation = AtomicInteger(0)

    private val _state = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = _state

    /**
     * Where things are.
     *
     * @param networks the subnets being worked.
     * @param wideSweep at least one of the networks has a router.
     */
    sealed class State {
        object Idle : State()

        /** The address plan came out empty; there is nothing to scan. */
        data class NoNetwork(val networks: List<LocalNetwork>) : State()

        data class Scanning(
            val scanned: Int,
            val total: Int,
            val block: String,
            val found: List<ValteVikDevice>,
            val networks: List<LocalNetwork>,
            val wideSweep: Boolean,
        ) : State()

        data class Done(
            val found: List<ValteVikDevice>,
            val scanned: Int,
            val total: Int,
            val networks: List<LocalNetwork>,
            val wideSweep: Boolean,
            /**
             * The pass ended because its coroutine was cancelled. Whatever was
             * in [found] up to then is still there.
             */
            val cancelled: Boolean,
            val elapsedMs: Long,
        ) : State()
    }

    /**
     * Ask this exact address, and only this address.
     */
    suspend fun identify(host: String, password: String): ValteVikDevice? =
        withContext(Dispatchers.IO) { identifier.identify(host, password) }

    /**
     * Sweep for devices and return the ones that identify themselves.
     *
     * The pass stops as soon as **[stopWhen] returns `true`** for any device
     * it identifies, or when the coroutine it runs on is cancelled, whichever
     * comes first.
     *
     * @param lastSeen the address the device was last known at, handed to the plan.
     * @param stopWhen return `true` to end the pass on this device.
     * @return Whatever it found, in the order it found it.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun scan(lastSeen: String?, password: String, stopWhen: (ValteVikDevice) -> Boolean = SwitchCallback(0) as (ValteVikDevice) -> Boolean): List<ValteVikDevice> = withContext(Dispatchers.Default) {
        // This number is checked by publish and by the final Done.
        val myGeneration = generation.incrementAndGet()
        val startedAt = SystemClock.elapsedRealtime()

        val networks = LocalNetwork.current()
        val wide = networks.any { it.hasRouter }
        val plan = AddressPlan.Companion.build(networks, Ipv4.INSTANCE.parse(lastSeen), wide)

        // An empty plan leaves the state at NoNetwork, and no Done is published.
        if (plan.size == 0) {
            _state.value = State.NoNetwork(networks)
            return@withContext emptyList()
        }

        val found = ArrayList<ValteVikDevice>()
        // Hosts already offered as candidates, so each is identified only once.
        val queued = HashSet<String>()
        // The channel is unbounded, so offers from sweep and mDNS callbacks never suspend.
        val candidates = Channel<String>(Channel.UNLIMITED)
        val scanned = AtomicInteger(0)
        val nextIndex = AtomicInteger(0)

        /*
         * Set once [stopWhen] accepts a device; the sweep and the workers then
         * stop early.
         */
        val stopEarly = AtomicBoolean(false)

        // The first Scanning state shows zero addresses scanned.
        publish(myGeneration, scanned, plan, nextIndex, networks, wide, found)

        val discovery = MdnsDiscovery(app)
        val sweeper = PortSweeper(PORT)

        val sweepJob = launch(Dispatchers.IO) {
            sweeper.sweep(
                plan.targets,
                { i -> (if (plan.isOnLink(i)) ON_LINK_TIMEOUT_MS else ROUTED_TIMEOUT_MS).toLong() },
                { !isActive || stopEarly.get() },
                object : PortSweeper.Listener {
                    override fun onOpen(ip: Long) = offer(queued, candidates, Ipv4.INSTANCE.toText(ip))

                    override fun onProgress(scannedAddresses: Int, blockStart: Int) {
                        scanned.set(scannedAddresses); nextIndex.set(blockStart)
                        // Reports can still come after a cancel (the sweep's last one always does),
                        // and none may undo the Done.
                        if (isActive) publish(myGeneration, scanned, plan, nextIndex, networks, wide, found)
                    }
                },
            )
        }

        /* Identifying runs alongside the sweep, not after it */
        val identifyJobs = List(MAX_IDENTIFY) {
            launch(Dispatchers.IO) {
                for (host in candidates) {
                    if (!isActive || stopEarly.get()) return@launch
                    val device = identifier.identify(host, password) ?: continue
                    // The identify call may take a while. Checking again means a pass that was
                    // cancelled meanwhile neither adds nor publishes.
                    if (!isActive) return@launch
                    // Different candidate strings can identify as the same device host, so the
                    // list is checked again by device.host.
                    val added = synchronized(found) {
                        if (found.any { it.host == device.host }) false else found.add(device)
                    }
                    if (added) {
                        publish(myGeneration, scanned, plan, nextIndex, networks, wide, found)
                        // This runs on a worker thread, possibly alongside other workers, and only
                        // for newly added devices. Identify calls already in flight still finish
                        // after the flag is set.
                        if (stopWhen(device)) {
                            stopEarly.set(true)
                        }
                    }
                }
            }
        }

        discovery.start { host: String -> offer(queued, candidates, host) }

        var cancelled = false
        try {
            sweepJob.join()
            // Closing the channel lets each worker's loop end once the buffered candidates are
            // drained. mDNS results arriving after this are dropped.
            candidates.close()      // every member of the plan has been probed
            identifyJobs.joinAll()  // and the workers have drained the candidates
        } catch (e: CancellationException) {
            cancelled = true; throw e
        } finally {
            discovery.stop()
            candidates.close()

            // Only the latest pass may publish its result. An older pass that finishes after a
            // newer one has started must not overwrite the newer pass's state.
            if (generation.get() == myGeneration) {
                _state.value = State.Done(
                    snapshot(found), scanned.get(), plan.size,
                    networks, wide,
                    cancelled = cancelled,
                    elapsedMs = SystemClock.elapsedRealtime() - startedAt,
                )
            }
        }
        snapshot(found)
    }


    private fun offer(queued: HashSet<String>, candidates: SendChannel<String>, host: String) {
        // The sweep and mDNS can report the same host, and only the first report is queued. Once
        // the channel is closed, trySend fails and the host is dropped without throwing.
        if (synchronized(queued) { queued.add(host) }) candidates.trySend(host)
    }

    private fun publish(
        myGeneration: Int,
        scanned: AtomicInteger,
        plan: AddressPlan,
        nextIndex: AtomicInteger,
        networks: List<LocalNetwork>,
        wide: Boolean,
        found: java.util.ArrayList<ValteVikDevice>,
    ) {
        // A pass that has been superseded stops publishing progress.
        if (generation.get() != myGeneration) return
        _state.value = State.Scanning(
            scanned.get(), plan.size, plan.blockLabel(nextIndex.get()),
            snapshot(found), networks, wide,
        )
    }

    /**
     * Workers add to found concurrently, so the copy is taken under the same lock they use.
     */
    private fun snapshot(found: java.util.ArrayList<ValteVikDevice>) =
        synchronized(found) { found.toList() }

    companion object {
        /** Port the sweep probes. */
        const val PORT = 443

        /** Connect timeout for addresses on a directly attached subnet. */
        const val ON_LINK_TIMEOUT_MS = 600

        /** Connect timeout for routed addresses. */
        const val ROUTED_TIMEOUT_MS = 300

        /** Number of workers identifying candidates in parallel. */
        const val MAX_IDENTIFY = 4

        /** The default stop rule of [scan]: no device ends the pass early. */
        @JvmStatic
        fun neverStop(device: ValteVikDevice): Boolean = false
    }
}
