package com.adobe.connect.manager.impl.mgr.streamManager.base;

import com.adobe.connect.common.constants.MediaType;
import com.adobe.connect.common.media.interfaces.IConnectStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.manager.impl.descriptor.StreamInfo;
import com.adobe.connect.manager.impl.descriptor.StreamMetadata;
import com.adobe.connect.manager.impl.mgr.streamManager.IStreamHandler;

/**
 * Holds the audio and video stream of one entry of the stream list, each opened while the
 * entry's media type has that media. Subclasses make the streams of their transport.
 */
public abstract class BaseStreamHandler implements IStreamHandler<IStream, IStream, IConnectStreamDescriptor> {

   protected final boolean isPublishedStream;
   private StreamMetadata streamMetadata;
   private StreamInfo<IStream, IConnectStreamDescriptor> audioStreamInfo;
   private StreamInfo<IStream, IConnectStreamDescriptor> videoStreamInfo;

   protected BaseStreamHandler(StreamMetadata streamMetadata, boolean isPublishedStream) {
      this.streamMetadata = streamMetadata;
      this.isPublishedStream = isPublishedStream;
   }

   protected abstract IStream createAudioStream();

   protected abstract IStream createVideoStream();

   /**
    * Called after the stream's info was dropped, so both infos tell what is still open.
    */
   protected abstract void releaseStream(IStream stream);

   @Override
   public void openStreamingConnection() {
      openMedia();
   }

   private void openMedia() {
      if (MediaType.isAudio(streamMetadata.getMediaType()) && audioStreamInfo == null) {
         audioStreamInfo = new StreamInfo<>(createAudioStream(), streamMetadata);
      }
      if (MediaType.isVideo(streamMetadata.getMediaType()) && videoStreamInfo == null) {
         videoStreamInfo = new StreamInfo<>(createVideoStream(), streamMetadata);
      }
   }

   @Override
   public void closeAudio() {
      if (audioStreamInfo != null) {
         IStream stream = audioStreamInfo.getStream();
         audioStreamInfo = null;
         releaseStream(stream);
      }
   }

   @Override
   public void closeVideo() {
      if (videoStreamInfo != null) {
         IStream stream = videoStreamInfo.getStream();
         videoStreamInfo = null;
         releaseStream(stream);
      }
   }

   @Override
   public void closeStreamingConnection() {
      closeAudio();
      closeVideo();
   }

   public StreamMetadata getStreamMetadata() {
      return streamMetadata;
   }

   /**
    * Opens the media the entry gained and closes the media it lost, e.g. video to audiovideo opens
    * the audio stream.
    */
   public void updateStreamMetadata(StreamMetadata newStreamMetadata) {
      streamMetadata = newStreamMetadata;
      if (!MediaType.isAudio(newStreamMetadata.getMediaType())) {
         closeAudio();
      }
      if (!MediaType.isVideo(newStreamMetadata.getMediaType())) {
         closeVideo();
      }
      if (audioStreamInfo != null) {
         audioStreamInfo.setStreamMetadata(newStreamMetadata);
      }
      if (videoStreamInfo != null) {
         videoStreamInfo.setStreamMetadata(newStreamMetadata);
      }
      openMedia();
   }

   @Override
   public StreamInfo<IStream, IConnectStreamDescriptor> getAudioStreamInfo() {
      return audioStreamInfo;
   }

   @Override
   public StreamInfo<IStream, IConnectStreamDescriptor> getVideoStreamInfo() {
      return videoStreamInfo;
   }
}
