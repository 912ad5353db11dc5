package com.adobe.connect.android.mobile.util.logging

/* -----------------------------------------------------------------------------------
 * Circular list to store log messages. Circular list is an efficient data structure to
 * store log messages since older messages are to be overwritten by newer ones, without
 * periodically garbage collecting messages.
 */

data class LogMessages(val logMessageList: CircularList<LogMessage>)
