/*
 * Keeps local stream handlers in step with a shared stream-list object. connectMgr subscribes to
 * that object, and each sync turns its entries into handler creations, metadata updates or
 * deletions, then fires audio/video add/remove events to registered listeners. Handlers live in
 * two maps keyed by stream id: one for streams whose publisher id equals the local user id, one
 * for all others. A descriptor change flows through onStreamDescriptorChange, updateStreamMetadata
 * and dispatchStreamEvent, while a delete flows through onStreamDeleted. disconnectMgr closes
 * every handler and empties both maps, and the getters and close methods look handlers up by
 * stream id.
 */
package com.adobe.connect.manager.impl.mgr.streamManager.base;

import com.adobe.connect.common.constants.MediaType;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.util.JsonUtil;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.UserInfo;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.impl.descriptor.StreamMetadata;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.IStreamManagerBase;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.adobe.connect.rtmp.wrapper.event.ISoSyncEvent;
import com.adobe.connect.rtmp.wrapper.event.SoSyncEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseStreamManager extends AbstractMeetingManager implements IStreamManagerBase {

   /**
    * The eight event keys used with fire and addEventListener; each pairs audio or video, publish
    * or subscribe, and added or removed, and listeners receive the stream id.
    */
   protected enum EventType {
      AUDIO_SUBSCRIBE_STREAM_ADDED,
      AUDIO_SUBSCRIBE_STREAM_REMOVED,
      VIDEO_SUBSCRIBE_STREAM_ADDED,
      VIDEO_SUBSCRIBE_STREAM_REMOVED,

      AUDIO_PUBLISH_STREAM_ADDED,
      AUDIO_PUBLISH_STREAM_REMOVED,
      VIDEO_PUBLISH_STREAM_ADDED,
      VIDEO_PUBLISH_STREAM_REMOVED,
   }

   private final static String TAG = BaseStreamManager.class.getSimpleName();
   private static final String SCREEN_SHARE = "screenshare";
   private final String SO_STREAM_LIST = "public/all/streamList";
   /**
    * Set in connectMgr so the first sync after connecting is treated as the initial snapshot, in
    * which only CHANGE entries are processed; that first sync clears it.
    */
   private boolean streamListSoSyncFirstTime = false;
   private ISharedObject streamListSo;

   /**
    * Handlers for streams not published by the local user, keyed by the stream id taken from the
    * sync change name.
    */
   private final Map<String, BaseStreamHandler> subscriberStreamHandlerMap;
   /**
    * Handlers for streams whose publisher id equals the local user id; a stream id is expected in
    * exactly one of the two maps, which onStreamDeleted checks.
    */
   private final Map<String, BaseStreamHandler> pubisherStreamHandlerMap;

   private IUserManager userManager;

   /**
    * Subclasses build the handler for a new stream. It is called only when the descriptor yields a
    * media type, and the caller then opens the streaming connection and stores the handler.
    */
   protected abstract BaseStreamHandler createStreamHandler(StreamMetadata streamMetadata, boolean isPublishedStream);

   public BaseStreamManager(final IManagerContext managerContext) {
      super(managerContext);
      subscriberStreamHandlerMap = new HashMap<>();
      pubisherStreamHandlerMap = new HashMap<>();
      userManager = managerContext.getUserManager();
   }

   @Override
   public void connectMgr() {
      // The callback receives every sync of the stream list; the returned shared object is kept so
      // the callback can read each stream's descriptor by name.
      streamListSo = connectSo(SO_STREAM_LIST, false, true, this::onStreamListSoSync);
      streamListSoSyncFirstTime = true;
   }

   protected Void onStreamListSoSync(IRtmpEvent iRtmpEvent) {
      SoSyncEvent soSyncEvent = (SoSyncEvent)iRtmpEvent;
      TimberJ.d(TAG, "onStreamListSoSync : %s", soSyncEvent.getEventDetail().toString());

      // On the initial sync only CHANGE entries are handled, so a DELETE in that first batch is
      // ignored; later syncs also remove handlers on DELETE.
      if ( streamListSoSyncFirstTime ) {
         streamListSoSyncFirstTime = false;
         for (ISoSyncEvent.Change change : soSyncEvent.getChangeList()) {
            ISoSyncEvent.Code code = change.getCode();
            if ( code == ISoSyncEvent.Code.CHANGE ) {
               // The change name serves both as the stream id and as the slot name under which the
               // descriptor JSON is read from the shared object.
               onStreamDescriptorChange(change.getName(), streamListSo.jo(change.getName()));
            }
         }
      } else {
         for ( ISoSyncEvent.Change change : soSyncEvent.getChangeList() ) {
            ISoSyncEvent.Code code = change.getCode();
            String streamId = change.getName();
            if ( code == ISoSyncEvent.Code.CHANGE ) {
                  onStreamDescriptorChange(change.getName(), streamListSo.jo(change.getName()));
            } else if ( code == ISoSyncEvent.Code.DELETE ) {
                  onStreamDeleted(streamId);
            }
         }
      }

      // The Void return lets this method serve as the Function callback passed to connectSo.
      return null;
   }

   @Override
   public void disconnectMgr() {
      // Handlers are closed and dropped without firing any removed events.
      disconnect(subscriberStreamHandlerMap);
      disconnect(pubisherStreamHandlerMap);
   }

   /**
    * This method goes through each stream handler in the provided map and disconnect the audio/video stream
    * after that, clear the map
    */
   private void disconnect(Map<String, BaseStreamHandler> streamSOHandlerMap) {
      for (BaseStreamHandler baseStreamHandler : streamSOHandlerMap.values()) {
         baseStreamHandler.closeAudio();
         baseStreamHandler.closeVideo();
      }

      streamSOHandlerMap.clear();
   }

   /**
    * Call this method on SO change of streamSO or stream added to stream list so. Decides from the
    * publisher id whether the stream is our own published stream or a subscribed one.
    */
   private void onStreamDescriptorChange(final String streamId, final JSONObject streamSO) {
      TimberJ.d(TAG, "onStreamChange : %s", streamId);

      // A missing publisher id reads as -1. For example, publisher 7 with local user id 7 selects
      // the publisher map, and any other value selects the subscriber map.
      int stramPublisherId = streamSO.optInt(KEYS.PUBLISHER_ID, -1);

      boolean isPublishedStream = stramPublisherId == mgrContext.getMyUserId();
      onStreamDescriptorChange(streamId, streamSO, isPublishedStream);
   }

   /**
    * If no handler exists for the stream and the descriptor has a media type, a new stream handler is
    * created and its streaming connection opened. If a handler exists, its stream metadata is updated.
    * Afterwards the matching add/remove event is dispatched.
    */
   private void onStreamDescriptorChange(String streamId, JSONObject streamDescriptor, boolean isPublishedStream) {
      final Map<String, BaseStreamHandler> streamMap = (isPublishedStream ? pubisherStreamHandlerMap:subscriberStreamHandlerMap);

      BaseStreamHandler streamHandler = streamMap.get(streamId);
      boolean isNew = streamHandler == null;
      StreamMetadata oldStreamMetadata = null;
      // Metadata is rebuilt from the full descriptor on every change rather than patched, so an
      // existing handler receives a complete snapshot.
      StreamMetadata newStreamMetadata = new StreamMetadata();

      updateStreamMetadata(newStreamMetadata, streamDescriptor);
      if ( isNew ) {
         // Without a media type no handler is created or stored; the dispatch below then only logs
         // that the type is neither audio nor video, and the next change for this id is again
         // treated as new.
         if (newStreamMetadata.getMediaType() != null ) {
            streamHandler = createStreamHandler(newStreamMetadata, isPublishedStream);
            streamHandler.openStreamingConnection();
            streamMap.put(streamId, streamHandler);
         }
      } else {
         // The old metadata is captured before the update so the dispatch can compare media types
         // before and after.
         oldStreamMetadata = streamHandler.getStreamMetadata();
         streamHandler.updateStreamMetadata(newStreamMetadata);
      }
      dispatchStreamEvent(isNew, oldStreamMetadata, newStreamMetadata);
   }

   /**
    * This function looks at the old and new stream metadata and dispatches the event based on whether this is
    * a new stream, audio added to a stream, video added to a stream, audio closed from a stream, video closed from a stream
    */
   private void dispatchStreamEvent(boolean isNew, StreamMetadata oldStreamMetadata, StreamMetadata newStreamMetadata) {
      // Whether the stream is published is recomputed from the parsed metadata's publisher id, not
      // taken from the map the caller chose.
      boolean isPublishStream = newStreamMetadata.getStreamPublisherId() == mgrContext.getMyUserId();
      if ( isNew ) {
         // A new stream fires one added event. A type passing both isAudio and isVideo yields only
         // the audio event, because the MediaType overload tests audio first.
         dispatchEvent(newStreamMetadata.getMediaType(), true, isPublishStream, newStreamMetadata.getStreamId());
      }
      else if ( !MediaType.isAudio(oldStreamMetadata.getMediaType()) && MediaType.isAudio(newStreamMetadata.getMediaType()) ) {
         dispatchEvent(true/*isAudio*/, true/*added*/, isPublishStream, newStreamMetadata.getStreamId());
      } else if ( MediaType.isAudio(oldStreamMetadata.getMediaType()) && !MediaType.isAudio(newStreamMetadata.getMediaType()) ) {
         dispatchEvent(true/*isAudio*/, false/*removed*/, isPublishStream, newStreamMetadata.getStreamId());
      }
      // The !isNew guard keeps a new stream from receiving a second, video-only event on top of
      // the one fired above.
      if ( !isNew && !MediaType.isVideo(oldStreamMetadata.getMediaType()) && MediaType.isVideo(newStreamMetadata.getMediaType()) ) {
         dispatchEvent(false/*isAudio*/, true/*added*/, isPublishStream, newStreamMetadata.getStreamId());
      } else if ( !isNew && MediaType.isVideo(oldStreamMetadata.getMediaType()) && !MediaType.isVideo(newStreamMetadata.getMediaType()) ) {
         dispatchEvent(false/*isAudio*/, false/*removed*/, isPublishStream, newStreamMetadata.getStreamId());
      }
   }

   /**
    * Holds the descriptor key for the publisher id, shared by the classification in
    * onStreamDescriptorChange and the parsing in updateStreamMetadata.
    */
   private static class KEYS {
      private static String PUBLISHER_ID = "streamPublisherID";
   }

   /**
    * Copies descriptor fields into the metadata. Empty text fields are logged and stored as null,
    * while optional fields that are absent or JSON null leave the metadata's value untouched. A
    * JSONException from writing mediaType into the descriptor is reported and ends parsing there,
    * leaving the later fields unset.
    */
   private void updateStreamMetadata(StreamMetadata streamMetadata, JSONObject streamSOData) {
      try {
         String streamId = null;
         if ( !"".equals(JsonUtil.optString(streamSOData, "streamId")) ) {
            streamId = JsonUtil.optString(streamSOData, "streamId");
         } else {
            TimberJ.e(TAG, "Invalid stream id in SO: %s", streamSOData.optJSONObject("streamId"));
         }
         streamMetadata.setStreamId(streamId);

         String streamName = null;
         if ( !"".equals(JsonUtil.optString(streamSOData, "streamName")) ) {
            streamName = JsonUtil.optString(streamSOData, "streamName");
         } else {
            TimberJ.e(TAG, "Invalid streamName in SO: %s", streamSOData.optJSONObject("streamName"));
         }

         // A mismatch with a name already held by the metadata is only logged; the new name is
         // stored anyway.
         if (streamMetadata.getStreamName() != null && !streamMetadata.getStreamName().equals(streamName)){
            TimberJ.e(TAG, "New stream name [%s] is not same as old stream name [%s]", streamName, streamMetadata.getStreamName());
         }
         streamMetadata.setStreamName(streamName);

         StreamType streamType = null;
         if ( !"".equals(JsonUtil.optString(streamSOData, "streamType")) ) {

            // A numeric streamType of -10 maps to UV before any text lookup; every other value,
            // including non-numeric text, goes through StreamType.getByText.
            if (streamSOData.optInt("streamType", 0) == -10) {
               streamType = StreamType.UV;
            } else {
               streamType = StreamType.getByText(JsonUtil.optString(streamSOData, "streamType"));
            }

            // Screen share and UV overwrite the descriptor's mediaType with video and audio
            // respectively, so the mediaType read below follows the stream type rather than the
            // value sent.
            if ( streamType == StreamType.SCREEN_SHARE ) {
               streamSOData.put("mediaType", MediaType.VIDEO.toString());
            } else if(streamType == StreamType.UV) {
               streamSOData.put("mediaType", MediaType.AUDIO.toString());
            }
         } else {
            TimberJ.e(TAG, "Invalid streamType in SO : %s", streamSOData.optJSONObject("streamType"));
         }
         if (streamMetadata.getStreamType() != null && streamMetadata.getStreamType() != streamType){
            TimberJ.e(TAG, "New stream type [%s] is not same as old stream type [%s]", streamType, streamMetadata.getStreamType());
         }
         streamMetadata.setStreamType(streamType);


         MediaType mediaType = null;
         if ( !"".equals(JsonUtil.optString(streamSOData, "mediaType")) ) {
            mediaType = MediaType.getByText(JsonUtil.optString(streamSOData, "mediaType"));
         } else {
            TimberJ.e(TAG, "Invalid mediaType in SO : %s", streamSOData.optJSONObject("mediaType"));
         }
         streamMetadata.setMediaType(mediaType);

         // optInt without a default reads 0 when the key is missing, so the name lookup then
         // queries user 0; the id itself is stored only when the key is present and not null.
         int publisherID = streamSOData.optInt(KEYS.PUBLISHER_ID);
         IUserManager userManager = this.userManager;
         UserInfo userInfo = null;
         // Stays empty when no user manager is available or the publisher id has no user entry.
         String userName = "";

         if (userManager != null){
            userInfo = userManager.getBasicUserDescAt(publisherID);
            if (userInfo != null){
               userName = userInfo.getFullName();
            }
         }
         if ( !streamSOData.isNull("streamPublisherID") ) {
            streamMetadata.setStreamPublisherId(publisherID);
         }
         if ( !streamSOData.isNull("groupName") ) {
            streamMetadata.setGroupName(JsonUtil.optString(streamSOData, "groupName"));
         }
         if ( !streamSOData.isNull("startTime") ) {
            streamMetadata.setStartTime(streamSOData.optInt("startTime"));
         }

         String fmsServers = null;
         if ( !"".equals(JsonUtil.optString(streamSOData, "fmsServers")) ) {
            fmsServers = JsonUtil.optString(streamSOData, "fmsServers");
         } else {
            TimberJ.e(TAG, "Invalid fmsServers in SO: %s", streamSOData.optJSONObject("fmsServers"));
         }
         streamMetadata.setFmsServers(fmsServers);

         if ( !streamSOData.isNull("token") ) {
            streamMetadata.setToken(JsonUtil.optString(streamSOData, "token"));
         }
         if ( !streamSOData.isNull("streamingPort") ) {
            streamMetadata.setStreamingPort(JsonUtil.optString(streamSOData, "streamingPort"));
         }
         // Set last, so an exception earlier in parsing leaves the user name unset.
         streamMetadata.setUserName(userName);
      } catch (JSONException e) {
         ErrorHandler.reportException(e, e.getMessage());
      }
   }

   private void onStreamDeleted(String streamId) {
      TimberJ.d(TAG, "onStreamDeleted : %s", streamId);

      // Membership in both maps is read before any removal, so the consistency check below sees
      // the original state.
      boolean streamIdRegisteredForPublished = pubisherStreamHandlerMap.containsKey(streamId);
      boolean streamIdRegisteredForSubscribed = subscriberStreamHandlerMap.containsKey(streamId);

      if ( streamIdRegisteredForPublished ) {
         onStreamDeleted(streamId, true /*isPublishedStream*/);
      }
      if ( streamIdRegisteredForSubscribed ) {
         onStreamDeleted(streamId, false /*isPublishedStream*/);
      }

      // The stream has already been removed from whichever maps held it; this only logs when the
      // id was in both maps or in neither.
      if ((streamIdRegisteredForPublished && streamIdRegisteredForSubscribed) || (!streamIdRegisteredForPublished && !streamIdRegisteredForSubscribed)) {
         TimberJ.e(TAG, "Stream id [%s] erroneously is either registered as both publish/subscribe stream or none.", streamId);
      }
   }

   private void onStreamDeleted(String streamId, boolean isPublishedStream) {
      TimberJ.d(TAG, "onStreamDeleted : %s", streamId);
      final Map<String, BaseStreamHandler> streamMap = (isPublishedStream ? pubisherStreamHandlerMap:subscriberStreamHandlerMap);
      // remove returns null for an unknown id, which makes a repeated delete a no-op.
      BaseStreamHandler baseStreamHandler = streamMap.remove(streamId);

      if ( baseStreamHandler != null ) {
         StreamMetadata streamMetadata = baseStreamHandler.getStreamMetadata();
         MediaType mediaType = streamMetadata.getMediaType();

         // Video is tested first, so a type passing both checks closes only video and fires only
         // the video removed event. A type passing neither is dropped from the map without closing
         // anything.
         if ( MediaType.isVideo(mediaType) ) {
            baseStreamHandler.closeVideo();
            dispatchEvent(false/*isAudio*/, false/*is deleted*/, isPublishedStream, streamId);
         } else if ( MediaType.isAudio(mediaType) ) {
            baseStreamHandler.closeAudio();
            dispatchEvent(true/*isAudio*/, false/*is deleted*/, isPublishedStream, streamId);
         }
         else {
            TimberJ.i(TAG, "Stream media type is neither audio nor video [Stream id: %s]", streamId);
         }
      }
   }

   /**
    * Helper method, it wraps the dispatch event for media type,
    * Based on media type it decides whether to call audio or video stream add/remove
    * for published stream/subscribed stream
    * @param added : true if stream added, false if removed
    * @param isPublishedStream = true if is published stream
    */
   private void dispatchEvent(MediaType mediaType, boolean added, boolean isPublishedStream, String streamId) {
      // Audio takes precedence when the type passes both checks; a null or unrecognised type only
      // logs and fires nothing.
      if ( MediaType.isAudio(mediaType) ) {
         dispatchEvent(true/*isAudio*/, added, isPublishedStream, streamId/*streamId*/);
      } else if ( MediaType.isVideo(mediaType) ) {
         dispatchEvent(false/*isAudio*/, added, isPublishedStream, streamId/*streamId*/);
      } else {
         TimberJ.e(TAG, "Media type for stream [%s] is neither audio nor video", streamId);
      }
   }
   /**
    * Fires the add/remove event for the stream.
    *
    * @param isAudio ,flag to indicate if the stream being removed is video or audio
    * @param streamAdded, if true, audio or video added, if false, audio or video removed
    */
   private void dispatchEvent(boolean isAudio, boolean streamAdded, boolean isPublishedStream, String streamId) {
      // Published streams record both audio and video changes in DevInfo, while subscribed streams
      // record only video there; every branch fires its matching EventType with the stream id.
      if ( isPublishedStream ) {
         if ( isAudio ) {
            if (streamAdded) {
               DevInfo.getInstance().addOnAudioStreamAdded(streamId);
               fire(EventType.AUDIO_PUBLISH_STREAM_ADDED, streamId);
            } else {
               DevInfo.getInstance().onAudioStreamRemoved(streamId);
               fire(EventType.AUDIO_PUBLISH_STREAM_REMOVED, streamId);
            }
         } else /*isVideo*/ {
            if ( streamAdded ) {
               DevInfo.getInstance().addOnVideoStreamAdded(streamId);
               fire(EventType.VIDEO_PUBLISH_STREAM_ADDED, streamId);
            } else  {
               DevInfo.getInstance().onVideoStreamRemoved(streamId);
               fire(EventType.VIDEO_PUBLISH_STREAM_REMOVED, streamId);
            }
         }
      } else {
         if (isAudio) {
            if (streamAdded) {
               fire(EventType.AUDIO_SUBSCRIBE_STREAM_ADDED, streamId);
            } else  {
               fire(EventType.AUDIO_SUBSCRIBE_STREAM_REMOVED, streamId);
            }
         } else /*isVideo*/ {
            if (streamAdded) {
               DevInfo.getInstance().addOnVideoStreamAdded(streamId);
               fire(EventType.VIDEO_SUBSCRIBE_STREAM_ADDED, streamId);
            } else  {
               DevInfo.getInstance().onVideoStreamRemoved(streamId);
               fire(EventType.VIDEO_SUBSCRIBE_STREAM_REMOVED, streamId);
            }
         }
      }
   }

   @Override
   public IStreamInfo getAudioSubscribeStreamInfo(String streamIdentifier) {
      // Returns null when the id is not among subscribed streams; a published stream with the same
      // id is not consulted.
      BaseStreamHandler baseStreamHandler = subscriberStreamHandlerMap.get(streamIdentifier);
      if ( baseStreamHandler != null ) {
         return baseStreamHandler.getAudioStreamInfo();
      }
      return null;
   }

   @Override
   public IStreamInfo getVideoSubscribeStreamInfo(String streamIdentifier) {
      BaseStreamHandler baseStreamHandler = subscriberStreamHandlerMap.get(streamIdentifier);
      if ( baseStreamHandler != null ) {
         return baseStreamHandler.getVideoStreamInfo();
      }
      return null;
   }

   @Override
   public IStreamInfo getAudioPublishStreamInfo(String streamIdentifier) {
      // Looks only at published streams and returns null when the id has no handler there.
      BaseStreamHandler baseStreamHandler = pubisherStreamHandlerMap.get(streamIdentifier);
      if ( baseStreamHandler != null ) {
         return baseStreamHandler.getAudioStreamInfo();
      }
      return null;
   }

   @Override
   public IStreamInfo getVideoPublishStreamInfo(String streamIdentifier) {
      BaseStreamHandler baseStreamHandler = pubisherStreamHandlerMap.get(streamIdentifier);
      if ( baseStreamHandler != null ) {
         return baseStreamHandler.getVideoStreamInfo();
      }
      return null;
   }
   @Override
   public void closeAudioStream(String streamIdentifier) {
      // Closes audio in both maps for the id. Handlers stay registered and no removed event fires,
      // so a later DELETE sync still removes them and dispatches.
      BaseStreamHandler baseStreamHandler = pubisherStreamHandlerMap.get(streamIdentifier);
      if ( baseStreamHandler != null ) {
         baseStreamHandler.closeAudio();
      }
      baseStreamHandler = subscriberStreamHandlerMap.get(streamIdentifier);
      if ( baseStreamHandler != null ) {
         baseStreamHandler.closeAudio();
      }
   }

   @Override
   public void closeVideoStream(String streamIdentifier) {
      // Same two-map lookup as closeAudioStream, closing only the video side and keeping the
      // handlers registered.
      BaseStreamHandler baseStreamHandler = pubisherStreamHandlerMap.get(streamIdentifier);
      if ( baseStreamHandler != null ) {
         baseStreamHandler.closeVideo();
      }
      baseStreamHandler = subscriberStreamHandlerMap.get(streamIdentifier);
      if ( baseStreamHandler != null ) {
         baseStreamHandler.closeVideo();
      }
   }

   @Override
   public boolean doesStreamExist(int userID, boolean isAudio, boolean isPublisher, StreamType streamType) {
      // Scans only the map for the requested role, checking every handler until one matches.
      Map<String, BaseStreamHandler> streamMap = isPublisher ? pubisherStreamHandlerMap : subscriberStreamHandlerMap;
      for (BaseStreamHandler streamHandler : streamMap.values()) {
         StreamMetadata streamMetadata = streamHandler.getStreamMetadata();
         // All three criteria must match: publisher id, media kind and stream type. The type is
         // compared by identity, so a null streamType argument matches handlers whose type is
         // null.
         if (streamMetadata.getStreamPublisherId() == userID) {
            if (((isAudio && MediaType.isAudio(streamMetadata.getMediaType()))
                || !isAudio && MediaType.isVideo(streamMetadata.getMediaType()))
                && streamMetadata.getStreamType() == streamType) {
               return true;
            }
         }
      }
      return false;
   }

   @Override
   public void addOnAudioSubscribeStreamAddedListener(Object owner, Function<String, Void> audioStreamAddedListener) {
      // Registers the listener with the base class under this event key and its owner; fire later
      // calls it with the stream id.
      super.addEventListener(EventType.AUDIO_SUBSCRIBE_STREAM_ADDED, owner, audioStreamAddedListener);
   }

   @Override
   public void addOnAudioSubscribeStreamRemovedListener(Object owner, Function<String, Void> audioStreamRemovedListener) {
      super.addEventListener(EventType.AUDIO_SUBSCRIBE_STREAM_REMOVED, owner, audioStreamRemovedListener);
   }

   @Override
   public void addOnVideoSubscribeStreamAddedListener(Object owner,
                                                      Function<String, Void> videoStreamAddedListener) {
      super.addEventListener(EventType.VIDEO_SUBSCRIBE_STREAM_ADDED, owner, videoStreamAddedListener);
   }

   @Override
   public void addOnVideoSubscribeStreamRemovedListener(Object owner,
                                                        Function<String, Void> videoStreamRemovedListener) {
      super.addEventListener(EventType.VIDEO_SUBSCRIBE_STREAM_REMOVED, owner, videoStreamRemovedListener);
   }

   @Override
   public void addOnAudioPublishStreamAddedListener(Object owner,
                                                    Function<String, Void> audioStreamAddedListener) {
      // Like the subscribe registrations, but for the publish events that dispatchEvent fires when
      // the stream's publisher id equals the local user id.
      super.addEventListener(EventType.AUDIO_PUBLISH_STREAM_ADDED, owner, audioStreamAddedListener);
   }

   @Override
   public void addOnAudioPublishStreamRemovedListener(Object owner,
                                                      Function<String, Void> audioStreamRemovedListener) {
      super.addEventListener(EventType.AUDIO_PUBLISH_STREAM_REMOVED, owner, audioStreamRemovedListener);
   }

   @Override
   public void addOnVideoPublishStreamAddedListener(Object owner,
                                                    Function<String, Void> videoStreamAddedListener) {
      super.addEventListener(EventType.VIDEO_PUBLISH_STREAM_ADDED, owner, videoStreamAddedListener);
   }

   @Override
   public void addOnVideoPublishStreamRemovedListener(Object owner,
                                                      Function<String, Void> videoStreamRemovedListener) {
      super.addEventListener(EventType.VIDEO_PUBLISH_STREAM_REMOVED, owner, videoStreamRemovedListener);
   }
}
