/*
 * Gives each stream list entry a handler whose audio and video streams are views over one
 * WebRTCStream, made lazily on the first view. isPublishedStream picks publish views for streams
 * this user sends and subscribe views otherwise. The base handler opens and closes the views as
 * the entry's media type changes, and releaseStream closes the WebRTCStream only when neither view
 * remains.
 */
package com.adobe.connect.manager.impl.mgr.streamManager.webRTC;

import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.manager.impl.descriptor.StreamMetadata;
import com.adobe.connect.manager.impl.mgr.streamManager.base.BaseStreamHandler;
import com.adobe.connect.manager.impl.mgr.streamManager.base.BaseStreamManager;
import com.adobe.connect.manager.template.IManagerContext;

/**
 * Stream manager of WebRTC meetings: the stream list says who publishes what, and the media go
 * through the WebRTC stream manager. Each stream of the list is one WebRTCStream seen through its
 * audio and video publish or subscribe views.
 */
public class StreamManagerWebRTC extends BaseStreamManager {

   public StreamManagerWebRTC(IManagerContext managerContext) {
      super(managerContext);
   }

   @Override
   protected BaseStreamHandler createStreamHandler(StreamMetadata streamMetadata, boolean isPublishedStream) {
      return new WebRTCStreamHandler(streamMetadata, isPublishedStream);
   }

   private class WebRTCStreamHandler extends BaseStreamHandler {
      /**
       * Shared by the audio and video views; null before the first view is made and after the last
       * is released.
       */
      private WebRTCStream webRTCStream;

      WebRTCStreamHandler(StreamMetadata streamMetadata, boolean isPublishedStream) {
         super(streamMetadata, isPublishedStream);
      }

      @Override
      protected IStream createAudioStream() {
         String streamId = getStreamMetadata().getStreamId();
         // Both views take the entry's stream id and the same WebRTCStream, so opening audio after
         // video reuses it.
         return isPublishedStream ? new AudioPublishStreamWebRTC(streamId, getWebRTCStream())
                 : new AudioSubscribeStreamWebRTC(streamId, getWebRTCStream());
      }

      @Override
      protected IStream createVideoStream() {
         String streamId = getStreamMetadata().getStreamId();
         return isPublishedStream ? new VideoPublishStreamWebRTC(streamId, getWebRTCStream())
                 : new VideoSubscribeStreamWebRTC(streamId, getWebRTCStream());
      }

      @Override
      protected void releaseStream(IStream stream) {
         // The base handler drops a view's info before calling this, so closing audio while video
         // stays open leaves the stream running; closing the second view closes it.
         if (webRTCStream != null && getAudioStreamInfo() == null && getVideoStreamInfo() == null) {
            webRTCStream.close();
            webRTCStream = null;
         }
      }

      private WebRTCStream getWebRTCStream() {
         if (webRTCStream == null) {
            StreamMetadata metadata = getStreamMetadata();
            // Built from the metadata current at that moment; a later metadata update does not
            // rebuild it while either view is open.
            webRTCStream = new WebRTCStream(metadata.getStreamPublisherId(), metadata.getStreamId(), metadata.getStreamName(),
                    metadata.getUserName(), getContext().getWebRTCStreamManager());
         }
         return webRTCStream;
      }
   }
}
