/*
 * Mutable pairing of a stream with its descriptor and metadata, exposed through the read-only
 * stream-info interface. The two-argument constructor fills only the stream and the metadata, so
 * the descriptor stays null until setStreamDescriptor is called. The metadata setter takes the
 * concrete StreamMetadata type, while the getter returns it only as the metadata interface.
 */
package com.adobe.connect.manager.impl.descriptor;

import com.adobe.connect.common.media.interfaces.IConnectStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IStreamMetadata;

public class StreamInfo<S extends IStream, D extends IConnectStreamDescriptor> implements IStreamInfo<S, D> {
	private S stream;
	private D streamDescriptor;
	private StreamMetadata streamMetadata;

	public StreamInfo() { }

	public StreamInfo(S stream, StreamMetadata streamMetadata) {
		this.stream = stream;
		this.streamMetadata = streamMetadata;
	}

	@Override
	public S getStream() {
		return stream;
	}

	public void setStream(S stream) {
		this.stream = stream;
	}

	@Override
	public D getStreamDescriptor() {
		return streamDescriptor;
	}

	public void setStreamDescriptor(D streamDescriptor) {
		this.streamDescriptor = streamDescriptor;
	}

	@Override
	public IStreamMetadata getStreamMetadata() {
		return streamMetadata;
	}

	public void setStreamMetadata(StreamMetadata streamMetadata) {
		this.streamMetadata = streamMetadata;
	}
}
