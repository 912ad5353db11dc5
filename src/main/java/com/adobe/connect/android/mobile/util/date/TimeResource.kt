/*
 * Pairs a count with the plural resource id that formats it.
 */
package com.adobe.connect.android.mobile.util.date

data class TimeResource(
    val time: Int,
    val pluralId: Int
)
