package com.adobe.connect.common.concurrency;

/**
 * A dispatcher provides a means for scheduling work.
 *
 * <p>
 * A {@code Dispatcher} may also be referred to as a "scheduler" or "executor"
 * depending on the use case.
 *
 */
public interface Dispatcher {

    /**
     * Facility for dispatching a {@link Runnable} for execution.
     *
     * <p>
     * The method to dispatch a {@code Runnable} may also be referred to as
     * "post" when the implementation is such that this method does not block
     * dispatch when under load.
     *
     */
    void dispatch(Runnable job);

}
