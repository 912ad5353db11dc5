/*
 * The two choices for sending crash reports: always or never.
 */
package com.adobe.connect.common.data;

public enum SendCrashReportItems {
    ALWAYS,
    NEVER
}
