/*
 * Updates the XMPP session in the background: when logged out it connects and announces online
 * presence; when logged in it re-sends online presence unless forced.
 */
package common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

public class SyncCheckTask extends UnlimitedAsyncTask<Void, Void, Void> {

    private Context context;
    /**
     * When true and already logged in, doInBackground does nothing; when logged out, it has no
     * effect.
     */
    boolean force;

    public SyncCheckTask(Context context, boolean force) {
        this.context = context;
        this.force = force;
    }

    @Override
    protected Void doInBackground(Void... params) {

        XmppHandler xmppHandler = XmppHandler.getInstance(context);

        if (!xmppHandler.isLoggedIn()){
            xmppHandler.ensureConnected();
            xmppHandler.sendPresenceOnline();
        }
        else if (!force)
            xmppHandler.sendPresenceOnline();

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
