package com.adobe.connect.common.data.chat

/**
 * Chat Message reply relation: Parent details.
 */
data class ParentDetails (
    var fromName: String? = null,
    var fromPID: String? = null,
    var text: String? = null,
    var color:String? = null,
    var sentByMe: Boolean? = false
)
