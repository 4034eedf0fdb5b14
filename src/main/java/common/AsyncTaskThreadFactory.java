package common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link ThreadFactory} implementation for creating {@link Thread}s of descriptive names.
 */
final class AsyncTaskThreadFactory implements ThreadFactory {
    /**
     * Numbering starts at 1. getAndIncrement is atomic, so concurrent calls get distinct names:
     * "AsyncTask #1", "AsyncTask #2", and so on.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
    }
}
