/*
 * Declares a fixed table of event schemas keyed by event type string. Each schema lists the fields
 * an event of that type may carry. A field has a type of STRING, BOOLEAN, INTEGER, DOUBLE or JSON,
 * an optional default value and a required flag. Some entries also name a subtype through
 * eventtSubtype, and the "loginEvent" entry nests further schemas under subRules, keyed by strings
 * such as "accepted", "ended" and "server-remoting-error". The table is built when the object is
 * first initialized and is read through getSchemas, with the two constants kept alongside it for
 * callers.
 */
package com.adobe.connect.common.event

import java.util.Collections

/**
 * As a Kotlin object this holds one shared table, built with mapOf and exposed only through the
 * read-only Map interface, so this type gives callers no way to add or replace schemas. Several
 * entries and sub-entries, such as "myMicMuted", "denied" and "meeting-deleted", have empty rule
 * lists and so declare no fields. A map key need not match the subtype it declares: "iacerr" names
 * "clientError" and "listUpdated" names "deviceListChanged". Defaults are typed to fit their
 * field: in "userFeedback", tags, a JSON field, defaults to an empty list and contactHost to
 * false.
 */
object LKEventSchema {

    /**
     * Compile-time constant, so its value is inlined into each use site when that code is
     * compiled; a change here reaches only the callers that are recompiled.
     */
    const val USER_EVENT_KEY = "userEvent"

    /**
     * Held as a String rather than a number, the same type as the version property of
     * ValidatedEvent; as a const val it is inlined into callers in the same way as USER_EVENT_KEY.
     */
    const val VERSION = "1"

    // Schemas keyed by event type; "loginEvent" also carries nested sub-schemas.
    private val schemas: Map<String, EventSchema> = mapOf(
        "myMicMuted" to EventSchema(rules = Collections.emptyList(), eventtSubtype = "selfMicMuted"),
        "myMicUnmuted" to EventSchema(rules = Collections.emptyList(), eventtSubtype = "selfMicUnmuted"),
        "loginEvent" to EventSchema(
            rules = listOf(
                EventField("command", EventFieldType.STRING),
                EventField("status", EventFieldType.STRING, defaultValue = "na", required = true),
                EventField("reconnect", EventFieldType.BOOLEAN),
            ),
            "AmsLoginHandlerResponse",
            subRules = mapOf(
                "accepted" to EventSchema(
                    rules = listOf(
                        EventField("userName", EventFieldType.STRING),
                        EventField("role", EventFieldType.STRING),
                        EventField("isPromotedHost", EventFieldType.BOOLEAN),
                        EventField("showInterfaceTour", EventFieldType.BOOLEAN),
                        EventField("interfaceTourReplay", EventFieldType.BOOLEAN),
                        EventField("startedAsPresenter", EventFieldType.BOOLEAN),
                        EventField("isARegisteredUser", EventFieldType.BOOLEAN),
                        EventField("userID", EventFieldType.STRING),
                        EventField("isHtmlClient", EventFieldType.BOOLEAN),
                        EventField("meetingEnteredTime", EventFieldType.STRING, required = true),
                        EventField("status", EventFieldType.STRING, defaultValue = "loginSuccessful", required = true),
                    ),
                ),
                "ended" to EventSchema(
                    rules = listOf(
                        EventField("role", EventFieldType.STRING),
                        EventField("msg", EventFieldType.STRING),
                        EventField("endingUrl", EventFieldType.STRING),
                        EventField("showCheckbox", EventFieldType.BOOLEAN),
                        EventField("redirect", EventFieldType.STRING),
                    ),
                ),
                "graceful-shutdown-initiated" to EventSchema(
                    rules = listOf(
                        EventField("reason", EventFieldType.STRING),
                        EventField("source", EventFieldType.STRING),
                    ),
                ),
                "editDenied" to EventSchema(
                    rules = listOf(
                        EventField("msg", EventFieldType.STRING),
                    ),
                ),
                "server-remoting-error" to EventSchema(
                    rules = listOf(
                        EventField("errorMsg", EventFieldType.STRING),
                        EventField("status", EventFieldType.STRING, defaultValue = "loginFailed", required = true),
                    ),
                ),
                "notifyClient" to EventSchema(
                    rules = listOf(
                        EventField("action", EventFieldType.STRING),
                        EventField("name", EventFieldType.STRING),
                        EventField("code", EventFieldType.STRING),
                        EventField("subcode", EventFieldType.STRING),
                        EventField("type", EventFieldType.STRING),
                        EventField("allowed", EventFieldType.BOOLEAN),
                        EventField("extendtime", EventFieldType.STRING),
                        EventField("reason", EventFieldType.STRING),
                        EventField("maxAllowedExtensions", EventFieldType.INTEGER),
                    ),
                ),
                "hostLeftTimeOut" to EventSchema(
                    rules = listOf(
                        EventField("hostLeftMinutesAgo", EventFieldType.INTEGER),
                        EventField("timeoutMinutes", EventFieldType.INTEGER),
                    ),
                ),
                "namedVCHostLeftWarning" to EventSchema(
                    rules = listOf(
                        EventField("timeoutMinutes", EventFieldType.INTEGER),
                    ),
                ),
                "blocked" to EventSchema(
                    rules = listOf(
                        EventField("userName", EventFieldType.STRING),
                        EventField("blockingInfo", EventFieldType.JSON),
                    ),
                ),
                "wait" to EventSchema(
                    rules = listOf(
                        EventField("userName", EventFieldType.STRING),
                        EventField("command", EventFieldType.STRING, defaultValue = "Wait"),
                    ),
                ),
                "namedOrganizerViewer" to EventSchema(
                    rules = Collections.emptyList(),
                ),
                "namedHostLeftWarning" to EventSchema(
                    rules = listOf(
                        EventField("timeoutMinutes", EventFieldType.INTEGER),
                    ),
                ),
                "onHold" to EventSchema(
                    rules = listOf(
                        EventField("userName", EventFieldType.STRING),
                        EventField("msg", EventFieldType.STRING),
                    ),
                ),
                "denied" to EventSchema(
                    rules = Collections.emptyList(),
                ),
                "guestsNoLongerAllowed" to EventSchema(
                    rules = Collections.emptyList(),
                ),
                "validate-user-error" to EventSchema(
                    rules = listOf(
                        EventField("errorMsg", EventFieldType.STRING),
                        EventField("errorMsgArgs", EventFieldType.STRING),
                    ),
                ),
                "meeting-deleted" to EventSchema(
                    rules = Collections.emptyList(),
                ),
                "connectionTimedOut" to EventSchema(
                    rules = listOf(
                        EventField("hours", EventFieldType.INTEGER),
                    ),
                ),
            )
        ),
        "computePressureChanged" to EventSchema(
            rules = listOf(
                EventField("source", EventFieldType.STRING),
                EventField("state", EventFieldType.STRING),
                EventField("time", EventFieldType.DOUBLE),
            )
        ),
        "listUpdated" to EventSchema(
            eventtSubtype = "deviceListChanged",
            rules = listOf(
                EventField("microphones", EventFieldType.JSON),
                EventField("cameras", EventFieldType.JSON),
                EventField("speakers", EventFieldType.JSON),
            )
        ),
        "speakerSelectionChanged" to EventSchema(
            rules = listOf(
                EventField("newDeviceId", EventFieldType.STRING),
                EventField("deviceName", EventFieldType.STRING),
                EventField("deviceKind", EventFieldType.STRING),
            )
        ),
        "cameraDeviceChanged" to EventSchema(
            eventtSubtype = "cameraSelectionChanged",
            rules = listOf(
                EventField("device", EventFieldType.JSON),
                EventField("width", EventFieldType.STRING),
                EventField("height", EventFieldType.STRING),
            )
        ),
        "newMicDeviceReady" to EventSchema(
            rules = listOf(
                EventField("fake", EventFieldType.BOOLEAN, required = true),
                EventField("device", EventFieldType.STRING, required = true),
                EventField("deviceName", EventFieldType.STRING, required = true),
                EventField("deviceKind", EventFieldType.STRING, required = true),
            )
        ),
        "iacerr" to EventSchema(
            eventtSubtype = "clientError",
            rules = listOf(
                EventField("msg", EventFieldType.STRING),
                EventField("url", EventFieldType.STRING, required = true),
                EventField("lineNo", EventFieldType.STRING, required = true),
                EventField("columnNo", EventFieldType.STRING, required = true),
                EventField("error", EventFieldType.STRING, required = true),
                EventField("stackTrace", EventFieldType.STRING, required = true),
            )
        ),
        "userFeedback" to EventSchema(
            eventtSubtype = "UserFeedbackEvent",
            rules = listOf(
                EventField("rating", EventFieldType.INTEGER),
                EventField("comment", EventFieldType.STRING, required = true, defaultValue = ""),
                EventField("tags", EventFieldType.JSON, required = true, defaultValue = Collections.emptyList<String>()),
                EventField("contactHost", EventFieldType.BOOLEAN, required = true, defaultValue = false)
            )
        ),
        "AmsConnectResponse" to EventSchema(
            rules = listOf(
                EventField("ncId", EventFieldType.INTEGER),
                EventField("proto", EventFieldType.STRING),
                EventField("origin", EventFieldType.STRING),
                EventField("edge", EventFieldType.STRING, required = true),
                EventField("wsProto", EventFieldType.STRING, required = true),
                EventField("wsAddress", EventFieldType.STRING, required = true),
                EventField("reconnect", EventFieldType.BOOLEAN),
                EventField("attemptCount", EventFieldType.INTEGER),
                EventField("statusCode", EventFieldType.STRING),
                EventField("statusString", EventFieldType.STRING),
            )
        ),
    )

    /**
     * Returns the table keyed by exact, case-sensitive event type. Map.get gives null for any type
     * not listed, including a loginEvent sub-key such as "accepted" when it is looked up at the
     * top level. The same field name can carry different defaults at different levels: "status"
     * defaults to "na" in loginEvent's own rules, but "accepted" redeclares it with
     * "loginSuccessful" and "server-remoting-error" with "loginFailed", so the default a caller
     * gets depends on which schema it applies. In "newMicDeviceReady" all four fields are required
     * and none has a default.
     */
    fun getSchemas(): Map<String, EventSchema> {
        // Returns the held map itself rather than a copy, so every caller reads the same instance.
        return schemas
    }
}
