/*
 * Kinds of pod resource, each paired with its lowercase string value.
 */
package com.adobe.connect.common.data.resource

/**
 * File / Link
 */
enum class ResourceType(val value: String) {
    FILE("file"),
    LINK("link")
}
