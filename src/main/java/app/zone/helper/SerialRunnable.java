/*
 * Wraps a queued runnable so its SerialExecutor moves on to the next one once it ends.
 */
package app.zone.helper;

class SerialRunnable implements Runnable {
    final SerialExecutor executor;
    final Runnable runnable;

    SerialRunnable(SerialExecutor executor, Runnable r) {
        this.executor = executor;
        this.runnable = r;
    }

    public void run() {
        try {
            this.runnable.run();
        } finally {
            this.executor.scheduleNext();
        }
    }
}
