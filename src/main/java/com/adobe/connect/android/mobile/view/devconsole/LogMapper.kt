/*
 * Pairs a line of log text with a mutable selected flag, unselected by default.
 */
package com.adobe.connect.android.mobile.view.devconsole

data class LogMapper(val logText: String, var isSelected: Boolean = false)
