package com.adobe.connect.android.mobile.view.component.pod.share.sharepod

import com.adobe.connect.common.data.contract.IPod

/**
 * Receives the share pod picked in the list of share pods.
 */
interface SharePodListClickViewInterface {
    fun onItemClick(position: Int, pod: IPod)
}
