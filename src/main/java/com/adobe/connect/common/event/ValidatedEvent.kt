/*
 * Holds one checked event and turns it into a string-keyed map; each instance gets a fresh random
 * UUID as its guid unless one is passed in.
 */
package com.adobe.connect.common.event

import java.util.UUID

data class ValidatedEvent(
    val eventType: String,
    val eventSubtype: String,
    val timestamp: Long,
    val data: Map<String, Any?>,
    val version: String,
    val batchSeq: Int? = null,
    val guid: String = UUID.randomUUID().toString()
) {
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>(
            "event_type" to eventType,
            "event_subtype" to eventSubtype,
            "timestamp" to timestamp,
            "data" to data,
            "version" to version,
            "guid" to guid
        )

        // A null batchSeq leaves the key out entirely, since the map's values are non-null Any.
        batchSeq?.let {
            map["batchSeq"] = it
        }
        return map
    }
}
