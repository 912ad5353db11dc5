/*
 * Sets the JVM class name for the top-level members, here two private argument keys.
 */
@file:JvmName("RateExperienceDialogKt")

package com.adobe.connect.android.mobile.view.meeting.dialog.experience

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
