/*
 * Describes one IPv4 address of a local interface with its prefix, derives the mask, network base
 * and block size from it, and classifies the interface into a Kind by name prefix. current() walks
 * the system's interfaces and builds one entry per usable IPv4 address. Only name, address and
 * prefix are stored, so every derived property is recomputed on each access.
 */
package com.valtevik.android.scanner

import java.net.Inet4Address
import java.net.NetworkInterface

data class LocalNetwork(val interfaceName: String, val self: Long, val prefixLength: Int) {
    enum class Kind(val label: String) {
        WIFI("WiFi"),
        HOTSPOT("Hotspot"),
        USB_TETHER("USB tether"),
        ETHERNET("Ethernet"),
        OTHER("Network"),
    }

    val mask: Long get() = Ipv4.INSTANCE.maskFromPrefix(prefixLength)
    val network: Long get() = self and mask
    /**
     * Counts every address in the block, network and broadcast included: a /24 mask 0xffffff00
     * inverts to 0xff within 32 bits, so 255 + 1 = 256. The 0xffffffffL mask drops the upper 32
     * bits that inv() sets on a Long.
     */
    val hostCount: Long get() = (mask.inv() and 0xffffffffL) + 1

    /**
     * False only for HOTSPOT and USB_TETHER.
     */
    val hasRouter: Boolean get() = kind == Kind.WIFI || kind == Kind.ETHERNET || kind == Kind.OTHER

    /**
     * The first matching prefix wins, so swlan0 becomes HOTSPOT while wlan0 becomes WIFI; names
     * that match no prefix become OTHER.
     */
    val kind: Kind
        get() = when {
            interfaceName.startsWith("ap") -> Kind.HOTSPOT
            interfaceName.startsWith("swlan") -> Kind.HOTSPOT
            interfaceName.startsWith("softap") -> Kind.HOTSPOT
            interfaceName.startsWith("wlan") -> Kind.WIFI
            interfaceName.startsWith("wifi") -> Kind.WIFI
            interfaceName.startsWith("rndis") -> Kind.USB_TETHER
            interfaceName.startsWith("usb") -> Kind.USB_TETHER
            interfaceName.startsWith("ncm") -> Kind.USB_TETHER
            interfaceName.startsWith("eth") -> Kind.ETHERNET
            interfaceName.startsWith("en") -> Kind.ETHERNET
            else -> Kind.OTHER
        }

    val label: String get() = "${kind.label} ${Ipv4.INSTANCE.toText(self)}/$prefixLength"

    operator fun contains(address: Long): Boolean = (address and mask) == network

    companion object {
        private val IGNORED_PREFIXES = listOf(
            "lo", "dummy", "tun", "ppp", "ipsec",
            "rmnet", "ccmni", "pdp",
            "v4-", "clat", "wg", "utun",
        )

        /** Non-loopback, non-link-local IPv4 networks on up interfaces whose names have no ignored prefix. */
        fun current(): List<LocalNetwork> {
            val result = ArrayList<LocalNetwork>()
            // If enumeration throws or yields null, the empty list is returned.
            val interfaces = try {
                NetworkInterface.getNetworkInterfaces()
            } catch (_: Exception) {
                null
            } ?: return result
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                // An exception on one interface skips only that interface; the others are still
                // scanned.
                try {
                    val name = networkInterface.name ?: continue
                    if (IGNORED_PREFIXES.any { name.startsWith(it) }) continue
                    if (!networkInterface.isUp || networkInterface.isLoopback) continue
                    for (address in networkInterface.interfaceAddresses) {
                        val inet = address.address as? Inet4Address ?: continue
                        val ip = Ipv4.INSTANCE.toLong(inet)
                        if (Ipv4.INSTANCE.isLoopback(ip) || Ipv4.INSTANCE.isLinkLocal(ip)) continue
                        val prefix = address.networkPrefixLength.toInt()
                        // Prefixes outside 1..30 fall back to 24, so a /32 or /0 address is
                        // treated as a /24 block.
                        result.add(LocalNetwork(name, ip, if (prefix in 1..30) prefix else 24))
                    }
                } catch (_: Exception) {
                }
            }
            return result
        }
    }
}
