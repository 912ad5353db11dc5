/*
 * Bundles a stream with its metadata and its typed descriptor.
 */
package com.adobe.connect.common.media.interfaces;

public interface IStreamInfo<S extends IStream, D extends IConnectStreamDescriptor> {
    IStreamMetadata getStreamMetadata();

    S getStream();

    D getStreamDescriptor();
}
