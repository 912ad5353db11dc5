package com.adobe.connect.android.model.interfaces.pod

import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.resource.ResourcePodObject
import com.adobe.connect.common.util.FileState
import java.util.function.Function

/**
 * Listeners are registered together with a callback object. Each Function returns Void?, so the
 * lambda must end by returning null.
 */
interface IResourcePodModel : IPodModel {
    fun getCurrentMeetingId(): String?
    fun getResourcePodObject(): ArrayList<ResourcePodObject>
    /**
     * The sco id may be null. The progress value is passed as a raw Float.
     */
    fun updateFileDownloadProgress(resourceScoId: String?, progress: Float, downloadStatus: FileState)
    fun sendFilesDownloadedDataToCPS(callbackUrl: String)
    fun sendLinksDataToCPS(linkUrl: String?)
    fun setLinkIsOpened(resourceScoId: Long)
    fun getBreezeSessionCookie(): String?
    fun addOnResourceStateChanged(callback: Any?, updateState: Function<ArrayList<ResourcePodObject>, Void?>)
    fun addOnDownloadProgressUpdated(callback: Any?, updateProgress: Function<ResourcePodObject, Void?>)

    fun addOnPodRenamed(callbackObject: Any?, listener: Function<Collection<IPod>, Void?>)

    fun getPodType(): PodType
    fun setPods(internalPodSet: List<IPod>?)
    fun getPodTitle(podId: Int?): String
    fun resetUnreadResourceCountOfTab(podId: Int?)
    fun isValid(): Boolean
    fun isFirstSyncDone(): Boolean
    /**
     * The bulk download queue is keyed by the resource sco id string; both calls accept null.
     */
    fun addResourceToBulkDownloadQueue(resourceScoId: String?)
    fun clearBulkDownloadQueue()
    fun isResourceInBulkDownloadQueue(resourceScoId: String?): Boolean
    fun getPods(): List<IPod>?
}
