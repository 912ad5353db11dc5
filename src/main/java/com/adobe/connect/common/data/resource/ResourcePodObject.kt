/*
 * Holds one resource pod entry, a file or link with download state and progress, ordered by name
 * when sorted.
 */
package com.adobe.connect.common.data.resource

import com.adobe.connect.common.util.FileState

data class ResourcePodObject(

    var id: Long?,
    var name: String? = null,
    var downloadUri: String? = null,
    var size: Int? = null,
    var uploadedName: String? = null,
    var progress: Float = 0f,
    var downloaded: FileState = FileState.DOWNLOAD_UNKNOWN,
    var isLinkOpened: Boolean = false,
    var type: ResourceType?,
    var url: String?,
    var scoId: String? = null,
    var extension: String? = null

): Comparable<ResourcePodObject> {

    override fun compareTo(other: ResourcePodObject): Int {
        //Sorting in ascending order
        name?.let {
            // String order is case-sensitive; a null other name counts as empty, so "b" sorts
            // after it.
            return it.compareTo(other.name ?: "")
        }
        // A null own name always sorts first.
        return -1
    }
}
