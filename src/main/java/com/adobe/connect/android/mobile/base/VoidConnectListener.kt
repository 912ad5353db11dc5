package com.adobe.connect.android.mobile.base

/**
 * Empty implementation of ConnectListener, for hosts that have no toolbar, dock or interaction
 * area of their own. The toolbar back handler keeps ConnectListener's default.
 */
open class VoidConnectListener : VoidOptionProvider(), ConnectListener {
    override fun onNotificationBellVisibilityChange(visibility: Int) {}
    override fun onToolbarVisibilityChange(visibility: Int) {}
    override fun onLeftBackVisibilityChange(visibility: Int) {}
    override fun onInteractionVisibilityChange(visibility: Int) {}
    override fun onInteractionContentRefresh() {}
    override fun onDockerToggleChange(value: Boolean) {}
    override fun onSettingToggleChange(value: Boolean) {}
    override fun onBreakoutToggleChange(value: Boolean) {}
}
