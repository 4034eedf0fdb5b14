package common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Sends offline presence through the shared XmppHandler off the UI thread. Nothing is reported
 * back.
 */
public class LocalDataTask extends UnlimitedAsyncTask<Void, Void, Void> {

    private Context context;

    public LocalDataTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {

        XmppHandler xmppHandler = XmppHandler.getInstance(context);
        xmppHandler.sendPresenceOffline();

        return null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void runTask(){

        // Run on the thread pool executor where it is available (API 11+),
        // otherwise use the default execution.
        if (Build.VERSION.SDK_INT >= 11)
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            execute();
    }

}
