/*
 * Looks up a street address for one coordinate off the main thread and reports it through an
 * AddressCallback. A constructor fixes the coordinate and the callback and builds a non-cancelable
 * progress dialog. runTask starts the task: onPreExecute shows the dialog, doInBackground resolves
 * the address, and onPostExecute dismisses the dialog and calls back on the main thread.
 * Resolution uses the platform Geocoder when a backend exists, and otherwise sends an HTTP request
 * to the Google Maps Geocoding web service and parses its JSON reply. Every failure path yields
 * null, which becomes onAddressNotFound.
 */
package common;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressGeocodeTask extends UnlimitedAsyncTask<Void, Integer, String> {

    /**
     * Used both to build the dialog and to create the Geocoder on the background thread.
     */
    private Context context;
    private ProgressDialog progressDialog;
    private AddressCallback callback;
    /**
     * Hold the coordinate that is queried; a non-null Location passed to a constructor replaces
     * the explicit values.
     */
    private double latitude, longitude;

    /**
     * The context itself must implement AddressCallback, or the cast at the end throws
     * ClassCastException.
     */
    public AddressGeocodeTask(Context context, Location location, double latitude, double longitude) {
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
        if (location != null){
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
        }

        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage(this.context.getString(R.string.dialog_find_address));
        progressDialog.setCancelable(false);

        callback = (AddressCallback) context;
    }

    /**
     * Works like the other constructor, but results go to the given fragment, which must implement
     * AddressCallback; the context still drives the dialog and the Geocoder.
     */
    public AddressGeocodeTask(Context context, Location location, double latitude, double longitude, Fragment fragment) {
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
        if (location != null){
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
        }

        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage(this.context.getString(R.string.dialog_find_address));
        progressDialog.setCancelable(false);

        callback = (AddressCallback) fragment;
    }

    /**
     * Returns the address text or null; onPostExecute treats a network, parse or geocoder error
     * the same way as an empty result.
     */
    @Override
    protected String doInBackground(Void... Params) {
        // Stays null unless a lookup succeeds. In the test below, the SDK check short-circuits, so
        // Geocoder.isPresent, added in API 9, is never called on older devices, and those devices
        // always take the Geocoder branch.
        String address = null;
        // Without a Geocoder backend on the device,
        // fall back to the Google Maps Geocode API.
        if ((Build.VERSION.SDK_INT >= 9) && (!Geocoder.isPresent())) {
            HttpURLConnection urlConnection = null;
            StringBuilder stringBuilder = new StringBuilder();

            try {
                StringBuilder urlStringBuilder = new StringBuilder();
                urlStringBuilder.append(Host.at("http://maps.googleapis.com/maps/api/geocode/json"));
                // String concatenation uses Double.toString, so the decimal separator is a dot
                // whatever the device locale, e.g. latlng=48.1,11.5.
                urlStringBuilder.append("?sensor=false&latlng="
                        + latitude + "," + longitude);

                // Request the results in the device's language.
                urlStringBuilder.append("&language=" + Locale.getDefault().toString());

                Log.i("AsyncGetAddress", "Geocode URL:" + urlStringBuilder.toString());

                URL urlObject = new URL(urlStringBuilder.toString());
                urlConnection = (HttpURLConnection) urlObject.openConnection();
                // Without an explicit charset, the reader decodes the body with the platform
                // default charset; connection failures surface here as IOException.
                InputStreamReader inputStreamReader = new InputStreamReader(urlConnection.getInputStream());

                // Copies the body in chunks of up to 1024 chars; only the first read chars of each
                // chunk are appended, because a read may fill the buffer only partly.
                int read;
                char[] buff = new char[1024];
                while ((read = inputStreamReader.read(buff)) != -1) {
                    stringBuilder.append(buff, 0, read);
                }
            } catch (MalformedURLException e) {
                // Both catch blocks return null without attempting to parse.
                Log.e("AsyncGetAddress", "Error geocode Places API URL", e);
                return address;
            } catch (IOException e) {
                Log.e("AsyncGetAddress", "Error connecting to Geocode API", e);
                return address;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // Extract the formatted_address field from the JSON response
            try {
                // A reply without a results array, or with an empty one, throws JSONException here
                // or at getJSONObject(0), and address stays null.
                JSONObject jsonObj = new JSONObject(stringBuilder.toString());
                JSONArray resultsJsonArray = jsonObj.getJSONArray("results");
                // Only the first result is used, even when the service returns several.
                JSONObject resultJsonObj = resultsJsonArray.getJSONObject(0);

                address = resultJsonObj.getString("formatted_address");
            } catch (JSONException jsonException) {
                Log.e("AsyncGetAddress", "Cannot process JSON results", jsonException);
            }

        } else {
            // Building the Geocoder object for address cropping.
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // Stays null if getFromLocation throws; the check below also covers a backend that
            // returns null or an empty list.
            List<Address> addresses = null;

            try {
                // request a single address for matching the geo point.
                Log.i("AsyncGetAddress", "Location:" + latitude + ", " + longitude);

                // Asks for at most one match, so index 0 below is the only candidate.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException ioException) {
                Log.e("AsyncGetAddress", "IO Exception in getFromLocation()");
                Log.e("AsyncGetAddress", ioException.getMessage());
                return address;
            } catch (IllegalArgumentException illegalArgumentException) {
                // Geocoder throws this for a latitude outside -90..90 or a longitude outside
                // -180..180.
                Log.e("AsyncGetAddress", "Illegal arguments " +
                        Double.toString(latitude) +
                        " , " +
                        Double.toString(longitude) +
                        " passed to address service");
                illegalArgumentException.printStackTrace();
                return address;
            }

            if (addresses != null && addresses.size() > 0) {
                // Extract the first address (only one returned)
                Address addressFound = addresses.get(0);

                // Format the first line of address
                address = addressFound.getAddressLine(0);
            }
        }
        return address;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts; because the dialog is
        // non-cancelable, it stays up until onPostExecute dismisses it.
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The dialog is dismissed for every result, before either callback runs.
        progressDialog.dismiss();

        if (result != null)
            callback.onAddressFound(result);
        else
            callback.onAddressNotFound();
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
