/*
 * Implements a fixed-capacity ring buffer that overwrites its oldest unread entries when full,
 * with a blocking take and non-blocking poll. Writers advance writePos under putLock and raise
 * available up to capacity. Readers wait on notEmpty under takeLock, then also hold putLock while
 * they compute the oldest unread slot as writePos minus available, wrapped by capacity. Adding
 * never waits for space; once the buffer is full, each add discards the oldest unread element.
 */
package com.adobe.connect.android.platform.media.collections;

import com.adobe.connect.common.media.buffer.IDataBuffer;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

import timber.log.Timber;

public class CircularDataBuffer<T> implements IDataBuffer<T> {

    /** Lock held by take, poll, etc */
    private final ReentrantLock takeLock = new ReentrantLock();

    /** Wait queue for waiting takes */
    private final Condition notEmpty = takeLock.newCondition();

    /** Lock held by put, offer, etc */
    private final ReentrantLock putLock = new ReentrantLock();

    /**
     * Index of the next slot to write, from 0 up to and including capacity. It is reset to 0 at
     * the start of the next add once it reaches capacity.
     */
    private final AtomicInteger writePos = new AtomicInteger(0);

    /**
     * Number of unread elements, capped at capacity by add. The read position is derived from it
     * rather than stored.
     */
    private final AtomicInteger available = new AtomicInteger(0);

    private final int capacity;

    private final Object[] elements;

    public CircularDataBuffer(int bufferLimit) {
        this.capacity = bufferLimit;
        this.elements = new Object[bufferLimit];
    }

    @Override
    public int size() {
        return available.get();
    }

    @Override
    public int flush() {
        int curSize = size();
        writePos.set(0);
        // Only the counters are reset; old references stay in the array until they are
        // overwritten.
        available.set(0);
        return curSize;
    }

    @Override
    public boolean isNotEmpty() {
        return available.get() > 0;
    }

    @Override
    public boolean offer(T t) {
        put(t);
        return true;
    }

    @Override
    public T put(T t) {
        try {
            add(t);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public T take() {
        T result;
        try {
            result = remove();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            result = null;
        }
        return result;
    }

    @Override
    public T take(Predicate<T> binaryDataExpiryCheck) {
        // Loops until the predicate accepts an element, logging and discarding each rejected one.
        // If the buffer empties meanwhile, the next take blocks until a writer adds more.
        T result = take();
        while (!binaryDataExpiryCheck.test(result)) {
            Timber.w("Dropping off stale data!");
            result = take();
        }
        return result;
    }

    @Override
    public T poll() {
        if (isNotEmpty()) {
            return take();
        }
        return null;
    }

    @Override
    public T poll(int maxBufferSizeAllowedInSamples, int droppedBufferSizeInSamples) {
        if (isNotEmpty()) {
            int currentBufferSizeInSamples = size();
            // Example: with a maximum of 100, dropped 20 and 100 available, available falls by 21
            // to 79. That moves the read position past the 21 oldest entries, and take then
            // removes one more, leaving 78.
            if (currentBufferSizeInSamples >= maxBufferSizeAllowedInSamples) {
                available.addAndGet(-(droppedBufferSizeInSamples + 1));
            }
            return take();
        }
        return null;
    }

    private void add(T e) throws InterruptedException {
        if (e == null) throw new NullPointerException();
        final ReentrantLock putLock = this.putLock;
        final AtomicInteger count = this.available;
        putLock.lockInterruptibly();
        try {
            // The wrap happens here rather than after the increment, so writePos may equal
            // capacity between calls. The arithmetic in remove still yields a valid slot in that
            // case.
            if (writePos.get() >= capacity) {
                writePos.set(0);
            }
            elements[writePos.getAndIncrement()] = e;
            // When full, the new element has just overwritten the oldest one, so the count stays
            // at capacity and the read position moves forward by one.
            if (count.get() < capacity) {
                count.getAndIncrement();
            } else {
                count.set(capacity);
            }
        } finally {
            putLock.unlock();
        }
        if (count.get() > 0) {
            // Signalling needs takeLock, which is taken only after putLock has been released, so
            // the two locks are never held together on this path.
            signalNotEmpty();
        }

    }

    @SuppressWarnings("unchecked")
    private T remove() throws InterruptedException {
        T result;
        final ReentrantLock takeLock = this.takeLock;
        takeLock.lockInterruptibly();
        try {
            // Looping instead of a single check covers spurious wakeups and readers that lost the
            // race for the element.
            while (available.get() == 0) {
                notEmpty.await();
            }
            putLock.lock();
            try {
                // Example: capacity 8, writePos 2 and available 5 give -3, wrapped to 5, the
                // oldest of the unread slots 5, 6, 7, 0 and 1.
                int tmpReadPos = (writePos.get() - available.get());
                if (tmpReadPos < 0) {
                    tmpReadPos = tmpReadPos + capacity;
                }

                if (tmpReadPos >= capacity) {
                    return null;
                }

                result = (T) elements[tmpReadPos];
                // Decrementing available moves the next reader's position forward by one slot.
                if (available.getAndDecrement() > 1) {
                    // Cascade notification to other take threads.
                    notEmpty.signal();
                }
            } finally {
                putLock.unlock();
            }
        } finally {
            takeLock.unlock();
        }

        return result;
    }

    /**
     * Signals a waiting take. Called only from put/offer.
     */
    private void signalNotEmpty() {
        final ReentrantLock takeLock = this.takeLock;
        takeLock.lock();
        try {
            notEmpty.signal();
        } finally {
            takeLock.unlock();
        }
    }

}
