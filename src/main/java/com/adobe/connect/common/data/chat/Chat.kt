/*
 * Holds one chat message as mutable properties, each with a default, so Chat() yields an empty
 * message; children nests further Chat objects.
 */
package com.adobe.connect.common.data.chat

/**
 * equals and hashCode cover every property, children included, so mutating a Chat held in a
 * hash-based set or map changes its hash.
 */
data class Chat (
    var text : String? = "",
    var type : Int = 0,
    var fromName : String = "",
    var fromPID : String = "",
    var toName : String = "",
    var toPID : String = "",
    var whenValue : Long = 0,
    var color : String = "",
    var inviteeChat : Boolean = false,
    var formatedTime : String = "",
    var date : String = "",
    var sentByMe : Boolean = false,
    var isClickable : Boolean = false,
    var showNotifForMention : Boolean = false,
    var children : List<Chat>? = null,
    var classification : Map<String, Any>? = null,
    var msgId : Long? = null,
    var parentDetails : ParentDetails? = null,
    var parentId : String? = null,
    var backgroundColor : String? = null
    )
