@file:JvmName("ClearConfirmationDialogKt")

package com.adobe.connect.android.mobile.view.homepage.dialog

/**
 * Arguments key for the dialog's TabType. Leaving it out makes onCreateDialog throw.
 */
const val DIALOG_TYPE_KEY = "DialogType"
