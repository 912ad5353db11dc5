package com.adobe.connect.android.mobile.view.component.pod.share.sharepod

import com.adobe.connect.common.data.contract.IPod

/**
 * The share pods of the meeting, in the order they are listed.
 */
class SharePodListHolders(pods: Collection<IPod>) {
    val pods: List<IPod> = pods.toList()
}
