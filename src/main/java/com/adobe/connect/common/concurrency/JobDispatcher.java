package com.adobe.connect.common.concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A dispatcher for thread pooled background jobs.
 */
@Deprecated
public class JobDispatcher extends Object implements Dispatcher {

    private static final int POOL_SIZE = 3;

    private static final long KEEP_ALIVE = 60;

    private final Executor executor;

    public JobDispatcher() {
        this(POOL_SIZE);
    }

    public JobDispatcher(final int poolSize) {
        super();
        // newExecutor is overridable and runs inside this constructor, so a subclass override
        // executes before that subclass's own fields are initialised.
        this.executor = this.newExecutor(poolSize);
    }

    @Override
    public void dispatch(final Runnable job) {
        this.executor.execute(job);
    }

    protected final ThreadPoolExecutor getExecutor() {
        // The cast always holds, because newExecutor's return type is ThreadPoolExecutor.
        return ((ThreadPoolExecutor) this.executor);
    }

    protected final ThreadFactory getThreadFactory() {
        return (this.getExecutor().getThreadFactory());
    }

    /**
     * Constructs the {@link Executor} to be used by the dispatcher when one
     * dispatches a given {@code job}. This implementation constructs a
     * {@link ThreadPoolExecutor}.
     *
     * @param poolSize - The number of threads to keep in the pool used by the
     * dispatcher. The minimum valid value is 1.
     */
    protected ThreadPoolExecutor newExecutor(final int poolSize) {
        // Each dispatcher gets its own pool from the shared manager, with zero core threads,
        // poolSize as the maximum, and idle threads ending after 60 seconds.
        return (PerformanceManager.getInstance().createJobDispatcherExecutor(poolSize));
    }

}
