/*
 * Defines the contract for RTMP events: each one exposes the connection it arose on and a JSON
 * detail object, and through IEvent and IKeyValueObject it can be read by key. EventType names the
 * single NET_STATUS kind. Code maps dotted status strings such as "NetStream.Play.Start" to enum
 * constants. It builds a text-to-constant map once, when the enum class initializes, so each
 * conversion of incoming text is one hash lookup rather than a scan.
 */
package com.adobe.connect.rtmp.wrapper.event;

import com.adobe.connect.common.event.IEvent;
import com.adobe.connect.common.util.IKeyValueObject;
import com.adobe.connect.rtmp.wrapper.INetConnection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public interface IRtmpEvent extends IEvent, IKeyValueObject
{
	/**
	 * The success text is held as an interface constant and reused by
	 * NET_CONNECTION_CONNECT_SUCCESS below, so the two can't drift apart; as a compile-time String
	 * constant it can also serve as a switch case label.
	 */
	String CONST_NET_CONNECTION_SUCCESS = "NetConnection.Connect.Success";

	/**
	 * In RtmpEvent this stays null until setNetConnection is called.
	 */
	INetConnection getNetConnection();

	/**
	 * RtmpEvent never returns null here, because it replaces a null detail with a shared empty
	 * object.
	 */
	JSONObject getEventDetail();

	enum EventType
	{
		NET_STATUS
	}

	/**
	 * Each constant carries its exact status text, and its name follows that text with dots turned
	 * into underscores and words split, e.g. "NetStream.Play.StreamNotFound" becomes
	 * NET_STREAM_PLAY_STREAM_NOT_FOUND.
	 */
	enum Code
	{
		NET_CONNECTION_CALL_BAD_VERSION("NetConnection.Call.BadVersion"),
		NET_CONNECTION_CALL_FAILED("NetConnection.Call.Failed"),
		NET_CONNECTION_CALL_PROHIBITED("NetConnection.Call.Prohibited"),
		NET_CONNECTION_CONNECT_APP_SHUTDOWN("NetConnection.Connect.AppShutdown"),
		NET_CONNECTION_CONNECT_CLOSED("NetConnection.Connect.Closed"),
		NET_CONNECTION_CONNECT_FAILED("NetConnection.Connect.Failed"),
		NET_CONNECTION_CONNECT_IDLE_TIMEOUT("NetConnection.Connect.IdleTimeout"),
		NET_CONNECTION_CONNECT_INVALID_APP("NetConnection.Connect.InvalidApp"),
		NET_CONNECTION_CONNECT_NETWORK_CHANGE("NetConnection.Connect.NetworkChange"),
		NET_CONNECTION_CONNECT_ORIGIN_NOT_FOUND("NetConnection.Connect.OriginNotFound"),
		NET_CONNECTION_CONNECT_REJECTED("NetConnection.Connect.Rejected"),
		NET_CONNECTION_CONNECT_SUCCESS(CONST_NET_CONNECTION_SUCCESS),
		NET_GROUP_CONNECT_FAILED("NetGroup.Connect.Failed"),
		NET_GROUP_CONNECT_REJECTED("NetGroup.Connect.Rejected"),
		NET_GROUP_CONNECT_SUCCESS("NetGroup.Connect.Success"),
		NET_GROUP_LOCALCOVERAGE_NOTIFY("NetGroup.LocalCoverage.Notify"),
		NET_GROUP_MULTICASTSTREAM_PUBLISH_NOTIFY("NetGroup.MulticastStream.PublishNotify"),
		NET_GROUP_MULTICASTSTREAM_UNPUBLISH_NOTIFY("NetGroup.MulticastStream.UnpublishNotify"),
		NET_GROUP_NEIGHBOR_CONNECT("NetGroup.Neighbor.Connect"),
		NET_GROUP_NEIGHBOR_DISCONNECT("NetGroup.Neighbor.Disconnect"),
		NET_GROUP_POSTING_NOTIFY("NetGroup.Posting.Notify"),
		NET_GROUP_REPLICATION_FETCH_FAILED("NetGroup.Replication.Fetch.Failed"),
		NET_GROUP_REPLICATION_FETCH_RESULT("NetGroup.Replication.Fetch.Result"),
		NET_GROUP_REPLICATION_FETCH_SEND_NOTIFY("NetGroup.Replication.Fetch.SendNotify"),
		NET_GROUP_REPLICATION_REQUEST("NetGroup.Replication.Request"),
		NET_GROUP_SENDTO_NOTIFY("NetGroup.SendTo.Notify"),
		NET_STREAM_BUFFER_EMPTY("NetStream.Buffer.Empty"),
		NET_STREAM_BUFFER_FLUSH("NetStream.Buffer.Flush"),
		NET_STREAM_BUFFER_FULL("NetStream.Buffer.Full"),
		NET_STREAM_CONNECT_CLOSED("NetStream.Connect.Closed"),
		NET_STREAM_CONNECT_FAILED("NetStream.Connect.Failed"),
		NET_STREAM_CONNECT_REJECTED("NetStream.Connect.Rejected"),
		NET_STREAM_CONNECT_SUCCESS("NetStream.Connect.Success"),
		NET_STREAM_DRM_UPDATE_NEEDED("NetStream.DRM.UpdateNeeded"),
		NET_STREAM_FAILED("NetStream.Failed"),
		NET_STREAM_MULTICAST_STREAM_RESET("NetStream.MulticastStream.Reset"),
		NET_STREAM_PAUSE_NOTIFY("NetStream.Pause.Notify"),
		NET_STREAM_PLAY_FAILED("NetStream.Play.Failed"),
		NET_STREAM_PLAY_FILE_STRUCTURE_INVALID("NetStream.Play.FileStructureInvalid"),
		NET_STREAM_PLAY_INSUFFICIENT_BW("NetStream.Play.InsufficientBW"),
		NET_STREAM_PLAY_NO_SUPPORTED_TRACK_FOUND("NetStream.Play.NoSupportedTrackFound"),
		NET_STREAM_PLAY_PUBLISH_NOTIFY("NetStream.Play.PublishNotify"),
		NET_STREAM_PLAY_RESET("NetStream.Play.Reset"),
		NET_STREAM_PLAY_START("NetStream.Play.Start"),
		NET_STREAM_PLAY_STOP("NetStream.Play.Stop"),
		NET_STREAM_PLAY_STREAM_NOT_FOUND("NetStream.Play.StreamNotFound"),
		NET_STREAM_PLAY_TRANSITION("NetStream.Play.Transition"),
		NET_STREAM_PLAY_UNPUBLISH_NOTIFY("NetStream.Play.UnpublishNotify"),
		NET_STREAM_PUBLISH_BAD_NAME("NetStream.Publish.BadName"),
		NET_STREAM_PUBLISH_IDLE("NetStream.Publish.Idle"),
		NET_STREAM_PUBLISH_START("NetStream.Publish.Start"),
		NET_STREAM_RECORD_ALREADY_EXISTS("NetStream.Record.AlreadyExists"),
		NET_STREAM_RECORD_FAILED("NetStream.Record.Failed"),
		NET_STREAM_RECORD_NO_ACCESS("NetStream.Record.NoAccess"),
		NET_STREAM_RECORD_START("NetStream.Record.Start"),
		NET_STREAM_RECORD_STOP("NetStream.Record.Stop"),
		NET_STREAM_SEEK_FAILED("NetStream.Seek.Failed"),
		NET_STREAM_SEEK_INVALID_TIME("NetStream.Seek.InvalidTime"),
		NET_STREAM_SEEK_NOTIFY("NetStream.Seek.Notify"),
		NET_STREAM_STEP_NOTIFY("NetStream.Step.Notify"),
		NET_STREAM_UNPAUSE_NOTIFY("NetStream.Unpause.Notify"),
		NET_STREAM_UNPUBLISH_SUCCESS("NetStream.Unpublish.Success"),
		SHARED_OBJECT_BAD_PERSISTENCE("SharedObject.BadPersistence"),
		SHARED_OBJECT_FLUSH_FAILED("SharedObject.Flush.Failed"),
		SHARED_OBJECT_FLUSH_SUCCESS("SharedObject.Flush.Success"),
		SHARED_OBJECT_URI_MISMATCH("SharedObject.UriMismatch");

		private final String code;
		/**
		 * Filled in the static block rather than in the constructor, because enum constants are
		 * created before other static fields are initialized, so the map would still be null while
		 * each constructor ran.
		 */
		private static final Map<String, Code> lookup = new HashMap<>();

		static
		{
			for (Code code : Code.values())
			{
				lookup.put(code.getCodeTxt(), code);
			}
		}

		/**
		 * Exact, case-sensitive match on the full text, returning null for unknown or null input:
		 * "NetStream.Play.Start" gives NET_STREAM_PLAY_START but "netstream.play.start" gives
		 * null.
		 */
		public static Code getCode(String p_text)
		{
			return lookup.get(p_text);
		}

		Code(String p_code)
		{
			code = p_code;
		}

		/**
		 * Returns the text the constant was built with, which is also the key it is stored under
		 * in the lookup map.
		 */
		public String getCodeTxt()
		{
			return code;
		}
	}
}
