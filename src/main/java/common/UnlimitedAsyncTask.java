package common;

import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>A variant of AsyncTask whose thread pool has an unbounded work queue.</p>
 *
 * <p>Subclasses implement <code>doInBackground(Params...)</code> and may override
 * {@link #onPreExecute()}, {@link #onProgressUpdate(Object[])},
 * {@link #onPostExecute(Object)} and {@link #onCancelled(Object)}.
 * A task can be executed only once.</p>
 */
public abstract class UnlimitedAsyncTask<Params, Progress, Result> {

    /**
     * Pool sizes scale with the core count. On 4 cores that gives 5 core threads and a maximum of
     * 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime()
            .availableProcessors();

    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final ThreadFactory sThreadFactory = new AsyncTaskThreadFactory();

    /**
     * The queue never fills, so the pool stays at CORE_POOL_SIZE threads. MAXIMUM_POOL_SIZE would
     * only be reached if an offer to the queue failed.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
            Integer.MAX_VALUE);

    /**
     * Threads above the core count are dropped after one idle second.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
            sPoolWorkQueue, sThreadFactory);

    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * These codes let sHandler tell a result message from a progress message.
     */
    private static final int MESSAGE_POST_RESULT = 0x1;

    private static final int MESSAGE_POST_PROGRESS = 0x2;

    private static final InternalHandler sHandler = new InternalHandler();

    /**
     * execute() uses this executor, which is SERIAL_EXECUTOR unless it is reassigned.
     */
    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;

    private final AsyncWorkerBase<Params, Result> worker;

    private final FutureTask<Result> future;

    /**
     * Written on the calling thread and again in finish. It is volatile so each side sees the
     * other's write.
     */
    private volatile Status status = Status.PENDING;

    /**
     * Set by cancel and never cleared. finish and publishProgress both read it.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * While this is false, postResultIfNotCancelled posts the result. Once it is set, nothing is
     * posted.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    /**
     * Indicates the current status of the task. Each status will be set only once
     * during the lifetime of a task.
     */
    public enum Status {

        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,

        /**
         * Indicates that the task is running.
         */
        RUNNING,

        /**
         * Indicates that the task has finished.
         */
        FINISHED,

    }

    /**
     * Create a new asynchronous task.
     */
    public UnlimitedAsyncTask() {
        // The worker must exist before the future that wraps it.
        worker = new TaskCallable(this);

        future = new TaskFuture(this, worker);
    }

    void postResultIfNotCancelled(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    /**
     * Delivery is asynchronous: this returns before the handler processes the message.
     */
    Result postResult(Result result) {
        Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT,
                new TaskMessage(this, result));
        message.sendToTarget();
        return result;
    }

    /**
     * Passes the result to {@link #onPostExecute(Object)}, or to
     * {@link #onCancelled(Object)} if the task was cancelled, and marks the
     * task as finished.
     */
    final void finish(Result result) {
        // Cancellation wins even when doInBackground produced a result. onCancelled receives that
        // result and onPostExecute is skipped.
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // Set after the callback, so FINISHED is visible only once the callback has returned.
        status = Status.FINISHED;
    }

    /**
     * Executes the task with the specified parameters on the given executor.
     * The task returns itself (this) so that the caller can keep a reference
     * to it.
     *
     * @param executor
     *            The executor to run the task on.
     * @param params
     *            The parameters of the task.
     *
     * @return This instance of UnlimitedAsyncTask.
     *
     * @throws IllegalStateException
     *             If the task is already running or has already been
     *             executed.
     */
    public final UnlimitedAsyncTask<Params, Progress, Result> executeOnExecutor(
            Executor executor, Params... params) {
        // Only PENDING falls through, so a task runs at most once.
        switch (status) {
            case RUNNING:
                throw new IllegalStateException(
                        "Cannot execute task: the task is already running.");
            case FINISHED:
                throw new IllegalStateException(
                        "Cannot execute task: the task has already been executed "
                                + "(a task can be executed only once)");
            default:
                break;
        }

        // Set before onPreExecute, so a second execute made from inside it is rejected.
        status = Status.RUNNING;

        // Runs on the calling thread before the work is queued, so it always comes before
        // doInBackground.
        onPreExecute();

        // Params must be stored before the future reaches the executor, or the worker could start
        // without them.
        worker.params = params;
        executor.execute(future);

        return this;
    }

    protected abstract Result doInBackground(Params... params);

    /**
     * Runs on the calling thread before {@link #doInBackground} is started.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    protected void onPreExecute() {
    }

    /**
     * <p>
     * Receives the value returned by {@link #doInBackground}.
     * </p>
     *
     * <p>
     * This method won't be invoked if the task was cancelled.
     * </p>
     *
     * @param result
     *            The result of the operation computed by
     *            {@link #doInBackground}.
     *
     * @see #onPreExecute
     * @see #doInBackground
     * @see #onCancelled(Object)
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * <p>
     * Attempts to cancel execution of this task. If the task has already
     * started, then the <tt>mayInterruptIfRunning</tt> parameter determines
     * whether the thread executing this task should be interrupted in an
     * attempt to stop the task.
     * </p>
     *
     * <p>
     * Calling this method guarantees that {@link #onPostExecute(Object)} is
     * never invoked.
     * </p>
     *
     * @param mayInterruptIfRunning
     *            <tt>true</tt> if the thread executing this task should be
     *            interrupted; otherwise, in-progress tasks are allowed to
     *            complete.
     *
     * @return <tt>false</tt> if the task could not be cancelled, typically
     *         because it has already completed normally; <tt>true</tt>
     *         otherwise
     *
     * @see #isCancelled()
     * @see #onCancelled(Object)
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set whatever future.cancel returns. finish and publishProgress therefore see
        // cancellation even when the future had already completed.
        cancelled.set(true);
        return this.future.cancel(mayInterruptIfRunning);
    }

    /**
     * Invoked by the default implementation of {@link #onCancelled(Object)}.
     *
     * @see #onCancelled(Object)
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    protected void onCancelled() {
    }

    /**
     * Invoked instead of {@link #onPostExecute(Object)} when the task was
     * cancelled. The default implementation simply invokes
     * {@link #onCancelled()} and ignores the result.
     *
     * @param result
     *            The result, if any, computed in
     *            {@link #doInBackground(Object[])}, can be null
     *
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    /**
     * Receives the values passed to {@link #publishProgress}.
     *
     * @param values
     *            The values indicating progress.
     *
     * @see #publishProgress
     * @see #doInBackground
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Executes the task with the specified parameters on the default
     * executor. The task returns itself (this) so that the caller can keep a
     * reference to it.
     *
     * @param params
     *            The parameters of the task.
     *
     * @return This instance of UnlimitedAsyncTask.
     *
     * @throws IllegalStateException
     *             If the task is already running or has already been
     *             executed.
     *
     * @see #executeOnExecutor(Executor, Object[])
     */
    public final UnlimitedAsyncTask<Params, Progress, Result> execute(
            Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    /**
     * This method can be invoked from {@link #doInBackground} to publish
     * updates while the background computation is still running. Each call
     * to this method will trigger the execution of {@link #onProgressUpdate}.
     *
     * <p>
     * {@link #onProgressUpdate} will not be called if the task has been
     * canceled.
     * </p>
     *
     * @param values
     *            The progress values to publish.
     *
     * @see #onProgressUpdate
     * @see #doInBackground
     */
    public final void publishProgress(Progress... values) {
        // Progress published after cancel is dropped here.
        if (!isCancelled()) {
            sHandler.obtainMessage(MESSAGE_POST_PROGRESS,
                    new TaskMessage(this, values)).sendToTarget();
        }
    }

    /**
     * Returns <tt>true</tt> if this task was cancelled before it completed
     * normally.
     *
     * @return <tt>true</tt> if task was cancelled before it completed
     *
     * @see #cancel(boolean)
     */
    public final boolean isCancelled() {
        return cancelled.get();
    }

}
