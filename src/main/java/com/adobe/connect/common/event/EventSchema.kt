package com.adobe.connect.common.event

/**
 * A subtype, picked by the detail's "command" string, adds its fields.
 */
data class EventSchema(
    val fields: List<EventField> = emptyList(),
    val typeMap: String? = null,
    val subTypes: Map<String, EventSchema>? = null
)
