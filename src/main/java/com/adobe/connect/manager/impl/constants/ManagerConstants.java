/*
 * Holds constants shared by the manager code: two namespace path strings, a wait value for
 * retrying after a connection failure, and, in the nested RTMP class, the status code strings
 * reported by NetConnection, NetGroup, NetStream and SharedObject events. No behaviour lives here.
 * Every member is static, so callers read the values straight from the class without creating an
 * instance.
 */
package com.adobe.connect.manager.impl.constants;

/**
 * Maintains the variables used by all the managers in the SDK
 */

public class ManagerConstants {
    /**
     * Path-style namespace strings, one scoped to presenters and one to everyone. Both end in
     * "/all" and differ only in their first segment, so code comparing or building namespaces must
     * use these exact values.
     */
    public static final String
        NS_PRESENTERS = "presenters/all",
        NS_EVERYONE = "public/all";

    /**
     * Unlike the other fields, this one is not final. Any code can reassign it at runtime, and
     * every later reader then sees the new value. The number carries no unit in its declaration,
     * so a maintainer should check how callers use it before changing it.
     */
    public static int CONNECTION_RETRY_WAIT_AFTER_FAILURE = 3000;

    /**
     * Groups the RTMP status codes under their own nested static class. Callers then refer to them
     * as ManagerConstants.RTMP.NAME, which keeps them apart from the namespace and retry values
     * above.
     */
    public static class RTMP {
        /**
         * Each value spells a status code in dotted Category.Area.Event form, exactly as it
         * arrives in a status event, for example "NetStream.Play.Start". Comparisons against
         * incoming codes are exact string matches, so changing the spelling or case here would
         * stop the matching code from recognising the event.
         */
        public static final String
            NET_CONNECTION_CALL_BAD_VERSION = "NetConnection.Call.BadVersion",
            NET_CONNECTION_CALL_FAILED = "NetConnection.Call.Failed",
            NET_CONNECTION_CALL_PROHIBITED = "NetConnection.Call.Prohibited",
            NET_CONNECTION_CONNECT_APP_SHUTDOWN = "NetConnection.Connect.AppShutdown",
            NET_CONNECTION_CONNECT_CLOSED = "NetConnection.Connect.Closed",
            NET_CONNECTION_CONNECT_FAILED = "NetConnection.Connect.Failed",
            NET_CONNECTION_CONNECT_IDLE_TIMEOUT = "NetConnection.Connect.IdleTimeout",
            NET_CONNECTION_CONNECT_INVALID_APP = "NetConnection.Connect.InvalidApp",
            NET_CONNECTION_CONNECT_NETWORK_CHANGE = "NetConnection.Connect.NetworkChange",
            NET_CONNECTION_CONNECT_ORIGIN_NOT_FOUND = "NetConnection.Connect.OriginNotFound",
            NET_CONNECTION_CONNECT_REJECTED = "NetConnection.Connect.Rejected",
            NET_CONNECTION_CONNECT_SUCCESS = "NetConnection.Connect.Success",
            NET_GROUP_CONNECT_FAILED = "NetGroup.Connect.Failed",
            NET_GROUP_CONNECT_REJECTED = "NetGroup.Connect.Rejected",
            NET_GROUP_CONNECT_SUCCESS = "NetGroup.Connect.Success",
            NET_GROUP_LOCALCOVERAGE_NOTIFY = "NetGroup.LocalCoverage.Notify",
            NET_GROUP_MULTICASTSTREAM_PUBLISH_NOTIFY = "NetGroup.MulticastStream.PublishNotify",
            NET_GROUP_MULTICASTSTREAM_UNPUBLISH_NOTIFY = "NetGroup.MulticastStream.UnpublishNotify",
            NET_GROUP_NEIGHBOR_CONNECT = "NetGroup.Neighbor.Connect",
            NET_GROUP_NEIGHBOR_DISCONNECT = "NetGroup.Neighbor.Disconnect",
            NET_GROUP_POSTING_NOTIFY = "NetGroup.Posting.Notify",
            NET_GROUP_REPLICATION_FETCH_FAILED = "NetGroup.Replication.Fetch.Failed",
            NET_GROUP_REPLICATION_FETCH_RESULT = "NetGroup.Replication.Fetch.Result",
            NET_GROUP_REPLICATION_FETCH_SEND_NOTIFY = "NetGroup.Replication.Fetch.SendNotify",
            NET_GROUP_REPLICATION_REQUEST = "NetGroup.Replication.Request",
            NET_GROUP_SENDTO_NOTIFY = "NetGroup.SendTo.Notify",
            NET_STREAM_BUFFER_EMPTY = "NetStream.Buffer.Empty",
            NET_STREAM_BUFFER_FLUSH = "NetStream.Buffer.Flush",
            NET_STREAM_BUFFER_FULL = "NetStream.Buffer.Full",
            NET_STREAM_CONNECT_CLOSED = "NetStream.Connect.Closed",
            NET_STREAM_CONNECT_FAILED = "NetStream.Connect.Failed",
            NET_STREAM_CONNECT_REJECTED = "NetStream.Connect.Rejected",
            NET_STREAM_CONNECT_SUCCESS = "NetStream.Connect.Success",
            NET_STREAM_DRM_UPDATE_NEEDED = "NetStream.DRM.UpdateNeeded",
            NET_STREAM_FAILED = "NetStream.Failed",
            NET_STREAM_MULTICAST_STREAM_RESET = "NetStream.MulticastStream.Reset",
            NET_STREAM_PAUSE_NOTIFY = "NetStream.Pause.Notify",
            NET_STREAM_PLAY_FAILED = "NetStream.Play.Failed",
            NET_STREAM_PLAY_FILE_STRUCTURE_INVALID = "NetStream.Play.FileStructureInvalid",
            NET_STREAM_PLAY_INSUFFICIENT_BW = "NetStream.Play.InsufficientBW",
            NET_STREAM_PLAY_NO_SUPPORTED_TRACK_FOUND = "NetStream.Play.NoSupportedTrackFound",
            NET_STREAM_PLAY_PUBLISH_NOTIFY = "NetStream.Play.PublishNotify",
            NET_STREAM_PLAY_RESET = "NetStream.Play.Reset",
            NET_STREAM_PLAY_START = "NetStream.Play.Start",
            NET_STREAM_PLAY_STOP = "NetStream.Play.Stop",
            NET_STREAM_PLAY_STREAM_NOT_FOUND = "NetStream.Play.StreamNotFound",
            NET_STREAM_PLAY_TRANSITION = "NetStream.Play.Transition",
            NET_STREAM_PLAY_UNPUBLISH_NOTIFY = "NetStream.Play.UnpublishNotify",
            NET_STREAM_PUBLISH_BAD_NAME = "NetStream.Publish.BadName",
            NET_STREAM_PUBLISH_IDLE = "NetStream.Publish.Idle",
            NET_STREAM_PUBLISH_START = "NetStream.Publish.Start",
            NET_STREAM_RECORD_ALREADY_EXISTS = "NetStream.Record.AlreadyExists",
            NET_STREAM_RECORD_FAILED = "NetStream.Record.Failed",
            NET_STREAM_RECORD_NO_ACCESS = "NetStream.Record.NoAccess",
            NET_STREAM_RECORD_START = "NetStream.Record.Start",
            NET_STREAM_RECORD_STOP = "NetStream.Record.Stop",
            NET_STREAM_SEEK_FAILED = "NetStream.Seek.Failed",
            NET_STREAM_SEEK_INVALID_TIME = "NetStream.Seek.InvalidTime",
            NET_STREAM_SEEK_NOTIFY = "NetStream.Seek.Notify",
            NET_STREAM_STEP_NOTIFY = "NetStream.Step.Notify",
            NET_STREAM_UNPAUSE_NOTIFY = "NetStream.Unpause.Notify",
            NET_STREAM_UNPUBLISH_SUCCESS = "NetStream.Unpublish.Success",
            SHARED_OBJECT_BAD_PERSISTENCE = "SharedObject.BadPersistence",
            SHARED_OBJECT_FLUSH_FAILED = "SharedObject.Flush.Failed",
            SHARED_OBJECT_FLUSH_SUCCESS = "SharedObject.Flush.Success",
            SHARED_OBJECT_URI_MISMATCH = "SharedObject.UriMismatch";
    }
}
