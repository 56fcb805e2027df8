package com.valtevik.android.data

import android.content.Context
import com.valtevik.android.scanner.ValteVikDevice
import org.json.JSONArray
import org.json.JSONObject

/** The devices seen before and the scan screen's settings, kept in the app's preferences. */
class KnownDevices(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Every kept device, the one remembered last first. */
    fun load(): List<ValteVikDevice> {
        val array = JSONArray(prefs.getString(KEY_DEVICES, "[]"))
        return List(array.length()) { i ->
            val item = array.getJSONObject(i)
            ValteVikDevice(
                item.getString("host"), item.getString("plate"), item.getString("name"),
                item.getString("firmware"), item.getLong("seenAt"),
            )
        }
    }

    /** Keeps [device] first, in place of any device kept for its host. */
    fun remember(device: ValteVikDevice) = save(listOf(device) + load().filterNot { it.host == device.host })

    fun forget(host: String) = save(load().filterNot { it.host == host })

    fun find(host: String?): ValteVikDevice? = host?.let { wanted -> load().firstOrNull { it.host == wanted } }

    var lastHost: String?
        get() = prefs.getString(KEY_LAST_HOST, null)
        set(value) = prefs.edit().putString(KEY_LAST_HOST, value).apply()

    var autoOpen: Boolean
        get() = prefs.getBoolean(KEY_AUTO_OPEN, false)
        set(value) = prefs.edit().putBoolean(KEY_AUTO_OPEN, value).apply()

    var password: String
        get() = prefs.getString(KEY_PASSWORD, "").orEmpty()
        set(value) = prefs.edit().putString(KEY_PASSWORD, value).apply()

    private fun save(devices: List<ValteVikDevice>) {
        val array = JSONArray()
        devices.forEach {
            array.put(
                JSONObject().put("host", it.host).put("plate", it.plate).put("name", it.displayName)
                    .put("firmware", it.firmwareText).put("seenAt", it.seenAt),
            )
        }
        prefs.edit().putString(KEY_DEVICES, array.toString()).apply()
    }

    private companion object {
        const val PREFS_NAME = "known_devices"
        const val KEY_DEVICES = "devices"
        const val KEY_LAST_HOST = "last_host"
        const val KEY_AUTO_OPEN = "auto_open"
        const val KEY_PASSWORD = "password"
    }
}
