/*
 * Declares a model for the room layout. Pod-level events (added, removed, moved, moved across
 * layout, resized, depth changed) each call back with an Integer. User and room layout changes
 * call back with no value. A pod switch reports a Pair of Integers, getAllPods returns the IPod
 * list, and subscribed video stream changes arrive as IStreamInfo.
 */
package com.adobe.connect.android.model.interfaces.pod;

import com.adobe.connect.common.data.contract.IPod;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.util.Pair;

import java.util.List;
import java.util.function.Function;

public interface IOverviewPodModel extends IPodModel {
    void addOnPodAdded(Object context, Function<Integer, Void> callback);

    void addOnPodRemoved(Object context, Function<Integer, Void> callback);

    void addOnPodMoved(Object context, Function<Integer, Void> callback);

    void addOnPodMovedAcrossLayout(Object context, Function<Integer, Void> callback);

    void addOnPodResized(Object context, Function<Integer, Void> callback);

    void addOnPodDepthChanged(Object context, Function<Integer, Void> callback);

    void addOnUserLayoutChanged(Object context, Function<Void, Void> callback);

    void addOnRoomLayoutChanged(Object context, Function<Void, Void> callback);

    void addOnPodSwitch(Object context, Function<Pair<Integer, Integer>, Void> callback);

    List<IPod> getAllPods();

    /**
     * The callback gets stream info pairing an IVideoSubscribeStream with its
     * VideoStreamDescriptor.
     */
    void addOnSubscribedStreamsChangedListener(Object context,
                                               Function<IStreamInfo<IVideoSubscribeStream,
                                                       VideoStreamDescriptor>, Void> callback);
}
