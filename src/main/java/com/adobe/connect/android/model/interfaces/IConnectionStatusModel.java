/*
 * Connection status model whose only added listener delivers a ScreenShareDescriptor when the
 * screen share loading state changes.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.common.contentType.descriptor.ScreenShareDescriptor;

import java.util.function.Function;

public interface IConnectionStatusModel extends IConnectModel
{
    void addOnUpdateScreenShareLoadingStateChange(Object key, Function<ScreenShareDescriptor, Void> callback);
}
