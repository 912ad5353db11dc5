/*
 * Declares a pod manager that holds a list of resource pod objects, reports downloaded file names
 * and opened links, tracks a bulk download queue keyed by SCO id, and lets callers subscribe to
 * resource list changes and to per-resource download progress.
 */
package com.adobe.connect.manager.contract.mgr.pod

import com.adobe.connect.common.data.resource.ResourcePodObject
import com.adobe.connect.common.util.FileState

import java.util.ArrayList
import java.util.function.Function

interface IResourcePodManager : IPodManagerBase {
    var resourceObject: ArrayList<ResourcePodObject>
    val isFirstSyncDone: Boolean

    fun sendFileDownloadedDataToCPS(name: String)
    fun sendLinksDataToCPS(link: String?)
    /**
     * The listener receives the whole resource list, while download-progress listeners receive one
     * resource at a time.
     */
    fun addOnResourceStateChanged(enclosingObject: Any,
                                  listener: Function<ArrayList<ResourcePodObject>, Void?>)
    fun addOnDownloadProgressUpdated(enclosingObject: Any, listener: Function<ResourcePodObject, Void?>)
    fun isResourceInBulkDownloadQueue(resourceScoId: String?): Boolean
    fun addResourceToBulkDownloadQueue(resourceScoId: String?)
    fun clearBulkDownloadQueue()
    fun setIsLinkOpened(id: Long)
    fun updateFileDownloadProgress(scoId: String?, progress: Float, download: FileState)
}
