/*
 * Holds two mutable flags, both false by default, for coachmark readiness.
 */
package com.adobe.connect.android.mobile.view.homepage

data class CoachmarkState(var apiFetched: Boolean = false, var isReady: Boolean = false)
