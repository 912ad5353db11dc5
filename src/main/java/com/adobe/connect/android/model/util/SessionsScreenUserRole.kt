/*
 * Pairs each role with the fixed string held in value.
 */
package com.adobe.connect.android.model.util

enum class SessionsScreenUserRole(val value: String) {
    CREATED("created"),
    HOST("host"),
    PRESENTER("mini-host"),
    PARTICIPANT("view"),
    GUEST("guest")
}
