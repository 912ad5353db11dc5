/*
 * Wraps a LinkedBlockingQueue so producer and consumer threads share one FIFO of media items. The
 * waiting calls turn an interrupt into a null result and set the thread's interrupt flag again.
 * The two-argument poll lets a consumer shed a backlog before it reads.
 */
package com.adobe.connect.common.media.buffer;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Predicate;

/**
 * A first-in first-out blocking buffer, unbounded unless given a capacity. put waits for room,
 * offer drops the new element when the buffer is full.
 */
public class DataBuffer<T> implements IDataBuffer<T> {

    private final LinkedBlockingQueue<T> queue;

    public DataBuffer() {
        queue = new LinkedBlockingQueue<>();
    }

    public DataBuffer(int capacity) {
        queue = new LinkedBlockingQueue<>(capacity);
    }

    @Override
    public int size() {
        return queue.size();
    }

    @Override
    public int flush() {
        int count = queue.size();
        queue.clear();
        return count;
    }

    @Override
    public boolean isNotEmpty() {
        return !queue.isEmpty();
    }

    @Override
    public boolean offer(T t) {
        return queue.offer(t);
    }

    /** Waits for room; always returns null. */
    @Override
    public T put(T t) {
        try {
            queue.put(t);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so the caller can see it; the element is then not
            // added.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public T take() {
        try {
            return queue.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Override
    public T take(Predicate<T> binaryDataExpiryCheck) {
        T result = take();
        // Each element that fails the check is dropped; a null from an interrupted wait ends the
        // loop.
        while (result != null && !binaryDataExpiryCheck.test(result)) {
            result = take();
        }
        return result;
    }

    @Override
    public T poll() {
        return queue.poll();
    }

    @Override
    public T poll(int maxBufferSizeAllowedInSamples, int droppedBufferSizeInSamples) {
        // Example: with a limit of 10, a drop of 4 and 10 queued, the four oldest are removed and
        // the fifth oldest is returned, leaving 5.
        if (queue.size() >= maxBufferSizeAllowedInSamples) {
            for (int i = 0; i < droppedBufferSizeInSamples; i++) {
                queue.poll();
            }
        }
        return queue.poll();
    }
}
