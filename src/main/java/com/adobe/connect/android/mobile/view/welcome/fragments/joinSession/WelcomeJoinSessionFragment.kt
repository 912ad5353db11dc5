package com.adobe.connect.android.mobile.view.welcome.fragments.joinSession

/**
 * How long the tooltip stays visible before it is hidden.
 */
private const val TOOLTIP_HIDE_DELAY = 4000L
