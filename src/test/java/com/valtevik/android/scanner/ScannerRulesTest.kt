package com.valtevik.android.scanner

import com.valtevik.android.deviceAddress
import com.valtevik.android.tlsPeer
import com.valtevik.android.ui.scan.ScanViewModelFunction
import com.valtevik.android.ui.scan.combineDevices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ScannerRulesTest {

    private fun ip(text: String) = Ipv4.INSTANCE.parse(text)!!

    private fun text(address: Long) = Ipv4.INSTANCE.toText(address)

    private val hotspot = LocalNetwork("ap0", ip("192.168.43.1"), 24)

    @Test
    fun addressPlanPutsTheLastSeenBlockFirstAndLeavesThePhoneOut() {
        val plan = AddressPlan.Companion.build(listOf(hotspot), ip("10.0.5.7"), false)
        assertEquals(254 + 253, plan.size)
        assertEquals("10.0.5.1", text(plan.targets[0]))
        assertEquals("192.168.43.2", text(plan.targets[254]))
        assertFalse(plan.targets.contains(ip("192.168.43.1")))
        assertEquals("10.0.5 (where it was last)", plan.blockLabel(0))
        assertEquals("192.168.43 (this phone's network)", plan.blockLabel(254))
        assertEquals("192.168.43 (this phone's network)", plan.blockLabel(9999))
        assertTrue(plan.isOnLink(ip("192.168.43.77")))
        assertFalse(plan.isOnLink(ip("10.0.5.7")))
        assertEquals("", AddressPlan.Companion.build(emptyList(), null, false).blockLabel(0))
    }

    @Test
    fun addressPlanCutsALargeNetworkToThePhonesBlockAndSweepsWide() {
        val large = AddressPlan.Companion.build(listOf(LocalNetwork("wlan0", ip("10.20.30.40"), 16)), null, false)
        assertEquals(253, large.size)
        assertEquals("10.20.30.1", text(large.targets[0]))

        val wide = AddressPlan.Companion.build(listOf(hotspot), null, true)
        assertEquals("10.0.0.1", text(wide.targets[253]))
        assertEquals("10.0.0", wide.blockLabel(253))
        assertTrue(wide.targets.contains(ip("192.168.7.9")) && wide.targets.contains(ip("10.1.200.254")))
    }

    @Test
    fun ipv4ParsesOnlyFourDecimalOctets() {
        assertEquals(0xC0A8012AL, Ipv4.INSTANCE.parse(" 192.168.1.42 "))
        for (bad in listOf("192.168.1", "1.2.3.4.5", "256.1.1.1", "1..2.3", "a.b.c.d", "1.2.3.-4", "", null)) {
            assertNull(bad, Ipv4.INSTANCE.parse(bad))
        }
        assertEquals("10.0.200.1", text(ip("10.0.200.1")))
        assertEquals(InetAddress.getByName("10.0.200.1"), Ipv4.INSTANCE.toInetAddress(ip("10.0.200.1")))
    }

    @Test
    fun hostOnlyTakesTheHostOutOfWhatIsTyped() {
        val cases = mapOf(
            "https://valtevik.local:8443/panel" to "valtevik.local",
            " 192.168.1.5:443 " to "192.168.1.5",
            "http://[fe80::1]:443/x" to "fe80::1",
            "fe80::1" to "fe80::1",
            "   " to null,
            "https:///" to null,
        )
        cases.forEach { (typed, host) -> assertEquals(typed, host, HostText.INSTANCE.hostOnly(typed)) }
        assertEquals("[fe80::1]", HostText.INSTANCE.forUrl("fe80::1"))
    }

    @Test
    fun localNetworkKindsFollowTheInterfaceName() {
        val kinds = mapOf(
            "ap0" to LocalNetwork.Kind.HOTSPOT, "swlan0" to LocalNetwork.Kind.HOTSPOT,
            "wlan0" to LocalNetwork.Kind.WIFI, "rndis0" to LocalNetwork.Kind.USB_TETHER,
            "eth0" to LocalNetwork.Kind.ETHERNET, "bridge7" to LocalNetwork.Kind.OTHER,
        )
        kinds.forEach { (name, kind) -> assertEquals(name, kind, LocalNetwork(name, 0, 24).kind) }
        assertFalse(hotspot.hasRouter)
        assertTrue(LocalNetwork("bridge7", 0, 24).hasRouter)
        assertEquals("Hotspot 192.168.43.1/24", hotspot.label)
        assertEquals(listOf(hotspot), LocalNetwork.current())
    }

    @Test
    fun portSweeperReportsTheOpenPortAndCountsEveryTarget() {
        ServerSocket(0, 16, InetAddress.getByName("127.0.0.1")).use { server ->
            val opened = ArrayList<Long>()
            var finished = 0
            PortSweeper(server.localPort).sweep(longArrayOf(ip("127.0.0.1"), ip("127.0.0.3")), { 500L }, { false },
                object : PortSweeper.Listener {
                    override fun onOpen(address: Long) {
                        opened.add(address)
                    }

                    override fun onProgress(completed: Int, started: Int) {
                        finished = completed
                    }
                })
            assertEquals(listOf(ip("127.0.0.1")), opened)
            assertEquals(2, finished)
        }
    }

    @Test
    fun identifyAcceptsOnlyAPeerThatChainsToTheRootsAndNamesTheDevice() {
        val identifier = DeviceIdentifier(RuntimeEnvironment.getApplication(), "test")
        val reply = """{"name":"Peer","plate":"P-1","firmware":"1.0"}"""
        tlsPeer("chained-not-device.p12", "127.0.0.5", reply).use { assertNull(identifier.identify("127.0.0.5", "")) }
        tlsPeer("self-signed-device.p12", "127.0.0.6", reply).use { assertNull(identifier.identify("127.0.0.6", "")) }
        tlsPeer("device.p12", "127.0.0.7", "{}").use { assertNull(identifier.identify("127.0.0.7", "")) }
        tlsPeer("device.p12", "127.0.0.7", reply).use { assertEquals("P-1", identifier.identify("127.0.0.7", "")?.plate) }
        assertNull(identifier.identify(deviceAddress, "wrong"))
        assertNotNull(identifier.identify(deviceAddress, ""))
    }

    @Test
    fun deviceListPutsFindsFirstAndMatchesTheLastDeviceByHostOrPlate() {
        val live = ValteVikDevice("10.0.0.5", "P1", "Live", "2", 2)
        val keptSame = ValteVikDevice("10.0.0.5", "P1", "Kept", "1", 1)
        val keptOther = ValteVikDevice("10.0.0.9", "P2", "Other", "1", 1)
        val done = NetworkScanner.State.Done(listOf(live), 1, 1, emptyList(), false, false, 0)
        assertEquals(listOf(live, keptOther), combineDevices(done, listOf(keptSame, keptOther)))
        assertEquals(listOf(keptSame, keptOther), combineDevices(NetworkScanner.State.Idle, listOf(keptSame, keptOther)))

        assertTrue(ScanViewModelFunction("10.0.0.5", null).invoke(live))
        assertTrue(ScanViewModelFunction("10.9.9.9", "P1").invoke(live))
        assertFalse(ScanViewModelFunction("10.9.9.9", "P9").invoke(live))
        assertFalse(ScanViewModelFunction(null, null).invoke(live))
    }
}
