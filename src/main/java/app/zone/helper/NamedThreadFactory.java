/*
 * Creates threads named with a running number, shared by every thread this factory creates.
 */
package app.zone.helper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {

    /**
     * Starts at 1, so the first thread is "AsyncTask #1", then "AsyncTask #2", and so on.
     */
    private final AtomicInteger mCount = new AtomicInteger(1);

    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
    }

}
