/*
 * Obtains a Google Cloud Messaging registration ID for the device and reports it to the context,
 * which must implement RegistrationCallback. The constructor reads any stored ID through
 * AppPreferences. doInBackground returns that ID directly while it is still valid; otherwise it
 * registers over the network and stores the new ID together with the current app version code.
 * onPostExecute then calls onRegistered or onRegistrationFailed on the main thread.
 */
package common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class RegisterGcmTask extends UnlimitedAsyncTask<Void, Integer, String> {

    private Context context;
    private RegistrationCallback callback;
    /**
     * An empty string means there is no usable stored ID; doInBackground replaces it with a new
     * ID, or with null on failure.
     */
    private String registrationId;

    public RegisterGcmTask(Context context) {
        this.context = context;
        this.callback = (RegistrationCallback) context;

        registrationId = loadRegistrationId(context);
    }

    /**
     * Returns the stored ID, or "" when none is stored or it was saved under another version code,
     * e.g. stored for version 3 while version 4 runs.
     */
    private String loadRegistrationId(Context context) {

        String regId = AppPreferences.getRegistrationId(context);

        if (regId.length() == 0) {
            Log.i("AsyncRegisterGCM", "Registration not found.");
            return "";
        }
        // A registration ID stored under another app version is discarded.
        int registeredVersion = AppPreferences.getAppVersion(context);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i("AsyncRegisterGCM", "App version changed.");
            return "";
        }
        return regId;
    }

    /**
     * Saving the version code beside the ID lets loadRegistrationId reject the ID after an app
     * update.
     */
    private void storeRegistrationId(Context context, String regId) {

        int appVersion = getAppVersion(context);
        Log.i("AsyncRegisterGCM", "Saving regId on app version " + appVersion);
        AppPreferences.setRegistrationId(context, regId);
        AppPreferences.setAppVersion(context, appVersion);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private int getAppVersion(Context context) {
        // Queries this app's own package, so a NameNotFoundException is rethrown unchecked rather
        // than handled.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @Override
    protected String doInBackground(Void... Params) {

        // A valid stored ID skips the network call entirely.
        if (registrationId.length() != 0)
            return registrationId;

        String msg;
        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

            registrationId = gcm.register("YOUR_GCM_SENDER_ID");

            msg = "Device registered";

            // Persist the regID - no need to register again.
            storeRegistrationId(context, registrationId);
        }
        catch (IOException ex) {

            msg = "Error :" + ex.getMessage();
            // On error, report no registration ID.
            registrationId = null;
        }

        Log.d("registerInBackground", msg);

        return registrationId;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // A null result, from a failed register call, leads to onRegistrationFailed.
        if (result != null)
            callback.onRegistered(result);
        else
            callback.onRegistrationFailed();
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
