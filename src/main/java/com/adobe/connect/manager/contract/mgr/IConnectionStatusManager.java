/*
 * Declares a manager that submits client info and connection statistics, starts and stops repeated
 * status calls, and reports received stats and submission results to registered callbacks.
 */
package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.common.event.SubmitType;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.descriptor.ConnectionStats;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public interface IConnectionStatusManager extends IConnectMeetingManager {
    boolean submitClientInfo();
    boolean submitConnectionStats();
    void stopConnectionStatusCalls();
    void performConnectionStatusCalls();
    void addOnConnectionStatsReceived(@NotNull Object requester , @NotNull Function<ConnectionStats , Void> callback);
    /**
     * Each outcome arrives as a SubmitType paired with a Boolean, so one callback can serve
     * several kinds of submission.
     */
    void addOnSubmitCompleted(@NotNull Object requester , @NotNull Function<Pair<SubmitType , Boolean>, Void> callback);
}
