/*
 * Declares a meeting model that reports microphone access request changes, acceptances and
 * declines, each through its own Boolean callback registered with a context object.
 */
package com.adobe.connect.android.model.interfaces;

import java.util.function.Function;

public interface IRequestMicAccessModel extends IConnectMeetingModel {
    void addOnMicRequestAccessChangedListener(Object context, Function<Boolean, Void> callback);

    void addOnMicAccessRequestAccepted(Object context, Function<Boolean, Void> callback);

    void addOnMicAccessRequestDeclined(Object context, Function<Boolean, Void> callback);
}
