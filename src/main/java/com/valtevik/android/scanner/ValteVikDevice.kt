package com.valtevik.android.scanner

/**
 * A panel that identified itself: the address it answered at, its plate, the name and firmware
 * it reported, and when it was seen (epoch milliseconds). Equal when every field is equal.
 */
data class ValteVikDevice(
    val host: String,
    val plate: String,
    val displayName: String,
    val firmwareText: String,
    val seenAt: Long,
)
