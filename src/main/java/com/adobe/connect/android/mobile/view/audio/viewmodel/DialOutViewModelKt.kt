package com.adobe.connect.android.mobile.view.audio.viewmodel

/**
 * Separates the dial string from the region code in DialOutViewModel output.
 */
const val SPLIT_DELIMITER = "/"
