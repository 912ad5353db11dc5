/*
 * Checks an event's detail map against the schema found for its type in LKEventSchema, and turns
 * it into a ValidatedEvent. A schema can add sub-schema rules, chosen by the detail's "command"
 * entry. Required fields are then searched for at any depth of nested maps and lists. An event
 * that lacks a required field is still returned, with the raw detail as its data. Otherwise each
 * schema field is coerced to its declared type, and required fields with no value get zero-like
 * values.
 */
package com.adobe.connect.common.event

import com.adobe.connect.common.util.TimberJ
import org.json.JSONArray
import org.json.JSONObject

object EventValidator {

    /**
     * Changes only a lowercase first character, using titlecase: "chatMessage" becomes
     * "ChatMessage". An empty string is returned unchanged.
     */
    private fun capitalizeFirstChar(str: String): String {
        return if (str.isNotEmpty()) {
            str[0].let { c ->
                val first = if (c.isLowerCase()) c.titlecase() else c.toString()
                first + str.substring(1)
            }
        } else str
    }

    /**
     * Runs a depth-first search: a key at this level beats any nested one. Otherwise, maps and
     * maps inside lists are searched in iteration order, and the first non-null hit is returned. A
     * key mapped to null counts as absent here, unlike in containsKeyRecursive.
     */
    private fun getValueRecursive(map: Map<String, Any?>, key: String): Any? {
        map[key]?.let { return it }
        
        for (value in map.values) {
            if (value is Map<*, *>) {
                @Suppress("UNCHECKED_CAST")
                val result = getValueRecursive(value as Map<String, Any?>, key)
                if (result != null) return result
            } else if (value is List<*>) {
                for (item in value) {
                    if (item is Map<*, *>) {
                        @Suppress("UNCHECKED_CAST")
                        val result = getValueRecursive(item as Map<String, Any?>, key)
                        if (result != null) return result
                    }
                }
            }
        }
        return null
    }

    /**
     * Walks the maps the same way as getValueRecursive, but returns true for a key that is present
     * with a null value. Such a required field passes validation and later gets a zero-like value.
     */
    private fun containsKeyRecursive(map: Map<String, Any?>, key: String): Boolean {
        if (map.containsKey(key)) return true

        TimberJ.d("EventValidator", "Inside containsKeyRecursive method: $map and key: $key")

        for (value in map.values) {
            if (value is Map<*, *>) {
                @Suppress("UNCHECKED_CAST")
                if (containsKeyRecursive(value as Map<String, Any?>, key)) return true
            } else if (value is List<*>) {
                for (item in value) {
                    if (item is Map<*, *>) {
                        @Suppress("UNCHECKED_CAST")
                        if (containsKeyRecursive(item as Map<String, Any?>, key)) return true
                    }
                }
            }
        }
        return false
    }

    @JvmStatic
    fun validateAndTransformEvent(
        type: String,
        detail: Map<String, Any?>?,
        timestamp: Long,
        seq: Int? = null
    ): ValidatedEvent? {
        // An unknown type yields null instead of an event.
        val schemaDef = LKEventSchema.getSchemas()[type] ?: run {
            TimberJ.w("EventValidator", "No schema found for event type: '$type'. Available types: ${LKEventSchema.getSchemas().keys}")
            return null
        }

        var mappedType = schemaDef.eventtSubtype ?: type
        var mergedFields = schemaDef.rules

        TimberJ.d("EventValidator", "Inside validateAndTransformEvent method type: $type, detail: $detail, timestamp: $timestamp, seq: $seq")

        // Sub-schema rules are appended to the base rules, but mappedType still comes from the
        // top-level schema.
        if (schemaDef.subRules != null && detail != null) {
            val subKey = detail["command"] as? String
            val subSchema = subKey?.let { schemaDef.subRules[it] }

            if (subSchema != null) {
                mergedFields = schemaDef.rules + subSchema.rules
                TimberJ.d("EventValidator", "Inside validateAndTransformEvent method subSchema: $subSchema, mappedType: $mappedType and mergedFields: $mergedFields")
            }
        }

        // An empty rule list is valid, and optional fields never make an event invalid.
        val isValid = mergedFields.isEmpty() || mergedFields.all { field ->
            !field.required || (detail != null && containsKeyRecursive(detail, field.name))
        }

        mappedType = capitalizeFirstChar(mappedType)

        TimberJ.d("EventValidator", "Inside validateAndTransformEvent method isValid: $isValid, mappedType: $mappedType")

        // A failed check still returns an event, with the detail untouched or an empty map, so
        // callers cannot tell it apart by null.
        if (!isValid) {
            return ValidatedEvent(
                eventType = "userEvent",
                eventSubtype = mappedType,
                timestamp = timestamp,
                data = detail ?: emptyMap(),
                version = "1",
                batchSeq = seq
            )
        }

        TimberJ.i("EventValidator", "Inside validateAndTransformEvent mergedFields: $mergedFields")

        // Only schema-listed fields go into the output, so any other keys in the detail are
        // dropped.
        val transformedDetail = mutableMapOf<String, Any>()
        for (field in mergedFields) {
            var value: Any? = detail?.let { getValueRecursive(it, field.name) }

            // A fixed field.value overrides the found value; defaultValue fills in only when both
            // are null.
            if (field.value != null) value = field.value
            value = value ?: field.defaultValue

            // JSONObject.NULL counts as missing. Missing optional fields are skipped, and missing
            // required ones get the type's zero-like value.
            val finalValue = if (value == null || value == JSONObject.NULL) {
                if (!field.required) continue
                when (field.type) {
                    EventFieldType.INTEGER -> 0
                    EventFieldType.DOUBLE -> 0.0
                    EventFieldType.STRING -> ""
                    EventFieldType.BOOLEAN -> false
                    EventFieldType.JSON -> "{}"
                }
            } else {
                when (field.type) {
                    // For example, "42" becomes 42, 3.9 becomes 3, and "abc" or a Long becomes 0.
                    EventFieldType.INTEGER -> when (value) {
                        is String -> value.toIntOrNull() ?: 0
                        is Int -> value
                        is Double -> value.toInt()
                        else -> 0
                    }
                    EventFieldType.DOUBLE -> when (value) {
                        is String -> value.toDoubleOrNull() ?: 0.0
                        is Double -> value
                        is Int -> value.toDouble()
                        else -> 0.0
                    }
                    EventFieldType.STRING -> value.toString()
                    // "TRUE" and "1" become true, while "yes" becomes false.
                    EventFieldType.BOOLEAN -> when (value) {
                        is String -> value.lowercase() == "true" || value == "1"
                        is Boolean -> value
                        is Int -> value != 0
                        else -> false
                    }
                    // Strings pass through without a JSON check. A failed conversion or a null
                    // wrap result becomes "{}".
                    EventFieldType.JSON -> try {
                        when (value) {
                            is String -> value
                            is Map<*, *> -> JSONObject(value).toString()
                            is List<*> -> JSONArray(value).toString()
                            else -> JSONObject.wrap(value)?.toString()
                        }
                    } catch (e: Exception) {
                        null
                    } ?: "{}"
                }
            }

            if (!field.required && value != null || field.required) {
                transformedDetail[field.name] = finalValue
            }
        }

        TimberJ.i("EventValidator", "Inside validateAndTransformEvent method transformedDetail: $transformedDetail")

        return ValidatedEvent(
            eventType = "userEvent",
            eventSubtype = mappedType,
            timestamp = timestamp,
            data = transformedDetail,
            version = "1",
            batchSeq = seq
        )
    }
}
