/*
 * Renders a throwable's stack frames as one string, each on a new line after two tabs, giving
 * class name, file name, line number and method.
 */
package com.adobe.connect.android.mobile.util.logging

object LogsUtil {
    fun getStackTraceString(t: Throwable) : String {
        var stackTraceString = ""
        for (element in t.stackTrace) {
            stackTraceString += ("\n\t\tat " + element.className + element.fileName + ":" + element.lineNumber
                    + ", method: " + element.methodName)
        }
        return stackTraceString
    }
}
