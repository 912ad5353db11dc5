/*
 * Holds the field rules for an event type, an optional subtype name, and sub-schemas keyed by
 * command.
 */
package com.adobe.connect.common.event

data class EventSchema(
    val rules: List<EventField> = emptyList(),
    val eventtSubtype: String? = null,
    val subRules: Map<String, EventSchema>? = null
)
