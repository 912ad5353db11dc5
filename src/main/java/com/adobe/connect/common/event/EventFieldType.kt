/*
 * Lists the types a field's value can be coerced to, each with a text label.
 */
package com.adobe.connect.common.event

enum class EventFieldType(val value: String) {
    INTEGER("Integer"),
    DOUBLE("Double"),
    STRING("String"),
    JSON("JSON"),
    BOOLEAN("Boolean")
}
