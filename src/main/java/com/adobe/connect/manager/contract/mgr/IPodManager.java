/*
 * Declares pod tracking for a meeting: lookup by pod id, the list of all pod ids and the video
 * pod. It also offers callbacks for pod creation, destruction, renaming, compact-mode and
 * title-suffix changes, and for the video pod manager becoming ready or being destroyed.
 */
package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.manager.contract.descriptor.Pod;

import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public interface IPodManager extends IConnectMeetingManager {
    void addOnPodCreated(@NotNull final Object requester, @NotNull final Function<Integer ,Void> callback);
    /**
     * Destruction hands the callback the Pod itself, while creation, renaming, compact-mode and
     * title-suffix events pass only an Integer.
     */
    void addOnPodDestroyed(@NotNull final Object requester, @NotNull final Function<Pod ,Void> callback);
    void addOnPodRenamed(@NotNull final Object requester, @NotNull final Function<Integer ,Void> callback);
    void addOnPodCompactModeChanged(@NotNull final Object requester, @NotNull final Function<Integer ,Void> callback);
    void addOnTitleSuffixChanged(@NotNull final Object requester, @NotNull final Function<Integer ,Void> callback);
    void addOnVideoPodManagerCreatedAndReadyToUse(@NotNull final Object requester, @NotNull final Function<Void ,Void> callback);
    void addOnVideoPodManagerDestroyed(@NotNull final Object requester, @NotNull final Function<Void ,Void> callback);

    Pod getPodFromPodId(@NotNull final Integer podId);
    List<Integer> getAllPodsInMeeting();
    Pod getVideoPodInMeeting();
    void setVideoPodCreatedAndReadyToUse();
    void setVideoPodManagerDestroyedInMeeting();
}
