/*
 * Declares the raise-hand and reaction model for a meeting. It changes or resets a user's status,
 * records emoji reactions, and raises callbacks when reactions are queued, when reaction settings
 * change, when the status changes, and when a reaction arrives from a custom pod.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.event.ReactionTriggerEvent;

import java.util.function.Function;

public interface IRaiseHandStatusModel extends IConnectMeetingModel {
    /**
     * Takes the new status and the id of the user who made the change.
     */
    void changeStatus(int status, int performedBy);

    boolean isReactionsSupported();

    boolean shouldQueueReactionOfUser(int userId);

    void addOnReactionQueued(Object context, Function<ReactionTriggerEvent, Void> callback);

    void addOnReactionsSettingsChanged(Object context, Function<Boolean, Void> callback);

    int getRaiseHandStatus();

    void addOnRaiseHandStatusChanged(Object context, Function<Pair<Integer, Boolean>, Void> callback);

    void setUserReaction(String emoji);

    void resetStatus(int usedId, int performedBy);

    void sendRaiseHandToInternalAnalytics(String emoji, String toolbarType);

    void updateMyReactionsWhenTriggeredFromCustomPod(String emoji);

    void addonMyReactionsSetFromCustomPod(Object context, Function<String, Void> callback);

    boolean isRaiseHandSupported();
}
