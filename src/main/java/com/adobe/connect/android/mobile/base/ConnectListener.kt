/*
 * Callbacks a host activity implements so fragments can change its toolbar, bell, interaction area
 * and toggles. It also carries the audio option callbacks.
 */
package com.adobe.connect.android.mobile.base

import com.adobe.connect.android.mobile.util.nop

interface ConnectListener: OptionProvider {
    fun onNotificationBellVisibilityChange(visibility: Int)
    fun onToolbarVisibilityChange(visibility: Int)
    /**
     * The default does nothing, so hosts override it only if they handle toolbar back.
     */
    fun onToolbarBack(exec: () -> Unit) = nop()
    fun onLeftBackVisibilityChange(visibility: Int)
    fun onInteractionVisibilityChange(visibility: Int)
    fun onInteractionContentRefresh()

    fun onDockerToggleChange(value: Boolean)
    fun onSettingToggleChange(value: Boolean)
    fun onBreakoutToggleChange(value: Boolean)
}
