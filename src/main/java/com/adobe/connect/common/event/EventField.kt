/*
 * One schema field: its name, type, an optional fixed value, a required flag and a default value.
 */
package com.adobe.connect.common.event

data class EventField(
    val name: String,
    val type: EventFieldType,
    val value: String? = null,
    val required: Boolean = false,
    val defaultValue: Any? = null
)
