package com.adobe.connect.manager.impl.mgr.streamManager.rtmp;

import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.manager.impl.descriptor.StreamMetadata;
import com.adobe.connect.manager.impl.mgr.streamManager.base.BaseStreamHandler;
import com.adobe.connect.manager.impl.mgr.streamManager.base.BaseStreamManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.INetStream;

/**
 * Stream manager of RTMP meetings: each stream of the list is one NetStream on the meeting
 * connection, published when it is mine and played otherwise.
 */
public class StreamManagerRTMP extends BaseStreamManager {

   public StreamManagerRTMP(IManagerContext managerContext) {
      super(managerContext);
   }

   @Override
   protected BaseStreamHandler createStreamHandler(StreamMetadata streamMetadata, boolean isPublishedStream) {
      return new NetStreamHandler(streamMetadata, isPublishedStream);
   }

   /**
    * One NetStream carries both media of an audiovideo stream; it is closed with the last of
    * them.
    */
   private class NetStreamHandler extends BaseStreamHandler {
      private INetStream netStream;

      NetStreamHandler(StreamMetadata streamMetadata, boolean isPublishedStream) {
         super(streamMetadata, isPublishedStream);
      }

      @Override
      protected IStream createAudioStream() {
         return getNetStream();
      }

      @Override
      protected IStream createVideoStream() {
         return getNetStream();
      }

      @Override
      protected void releaseStream(IStream stream) {
         if (netStream != null && getAudioStreamInfo() == null && getVideoStreamInfo() == null) {
            netStream.removeAllEventListeners(this);
            netStream.close();
            netStream = null;
         }
      }

      /**
       * The stream is published or played once the server has created it.
       */
      private INetStream getNetStream() {
         if (netStream == null) {
            StreamMetadata metadata = getStreamMetadata();
            INetStream stream = getMeetingServerConnector().getNetStream(metadata.getStreamName(), metadata.getMediaType(), metadata.getStreamType());
            stream.onNetStreamStatusChanged(this, status -> {
               if (status == IStream.CONNECTED) {
                  if (isPublishedStream) {
                     stream.publish();
                  } else {
                     stream.play();
                  }
               }
               return null;
            });
            netStream = stream;
            stream.connect();
         }
         return netStream;
      }
   }
}
