package com.adobe.connect.common.media.buffer;

import java.util.function.Predicate;

/**
 * A queue of media data between a producer thread and a consumer thread. take waits for data;
 * poll does not.
 */
public interface IDataBuffer<T> {

    int size();

    /** Empties the buffer and returns how many elements it held. */
    int flush();

    boolean isNotEmpty();

    /** Adds without waiting; false when the buffer is full. */
    boolean offer(T t);

    T put(T t);

    /** Waits for the oldest element; null when the wait is interrupted. */
    T take();

    /** Takes until an element passes the check. */
    T take(Predicate<T> binaryDataExpiryCheck);

    /** The oldest element, or null at once when empty. */
    T poll();

    /** Like poll, but first skips the oldest elements when the backlog has reached the limit. */
    T poll(int maxBufferSizeAllowedInSamples, int droppedBufferSizeInSamples);
}
