/*
 * Background task that makes the shared XmppHandler ensure a connection, running that work off the
 * calling thread.
 */
package common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

public class XmppStartTask extends UnlimitedAsyncTask<Void, Void, Void> {

    private Context context;

    public XmppStartTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Returns null because no result is posted back; the connection state reaches the app
        // through the listeners instead.
        XmppHandler.getInstance(context).ensureConnected();
        return null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void executeTask() {
        // On Honeycomb and later, the task runs on the platform AsyncTask thread pool. On older
        // releases it falls back to this class's default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            execute();
        }
    }
}
