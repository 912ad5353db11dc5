/*
 * Callback invoked when screen sharing stops, identified by its podId.
 */
package com.adobe.connect.android.mobile.view.meeting

interface OnScreenSharingStopped {
    fun onScreenSharingStopped(podId: Int)
}
