/*
 * Looks up the coordinates of a place chosen from autocomplete by querying the Google Places
 * details endpoint with its reference. The result is reported to the Zone screen on the UI thread.
 * `doInBackground` records the caller's reference, downloads the JSON and reads
 * result.geometry.location. `onPostExecute` returns the LatLng, or null on any failure, together
 * with that reference. `executeTask` picks a parallel executor on newer platforms.
 */
package app.zone.helper;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import app.zone.Zone;

import com.google.android.gms.maps.model.LatLng;

import common.UnlimitedAsyncTask;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceLatLngTask extends UnlimitedAsyncTask<String, Integer, LatLng> {
    private LatLngCallback callback;
    /**
     * Saved from the second argument so the callback can tell which request the position belongs
     * to.
     */
    private String reference;

    public PlaceLatLngTask(Zone context) {
        this.callback = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected LatLng doInBackground(String... url) {
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        LatLng latLng = null;
        // This is set before the request, so the callback gets the reference even when the lookup
        // fails.
        reference = url[1];

        try {
            String query = "&reference=" + URLEncoder.encode(url[0], "UTF-8");
            String api = common.Host.at("https://maps.googleapis.com/maps/api/place/details/json?sensor=true&key=YOUR_API_KEY");
            StringBuilder sb = new StringBuilder(api).append(query);

            URL urlObj = new URL(sb.toString());
            conn = (HttpURLConnection) urlObj.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            // On any URL or network error the null `latLng` is returned, and the callback receives
            // null.
            Log.e("AsyncGetLatLng", "Error processing Places API URL", e);
            return latLng;
        } catch (IOException e) {
            Log.e("AsyncGetLatLng", "Error connecting to Places API", e);
            return latLng;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            // Any missing key along result, geometry, location or lat/lng throws JSONException,
            // which leaves the result null.
            JSONObject geometry = jsonObj.getJSONObject("result").getJSONObject("geometry");
            JSONObject location = geometry.getJSONObject("location");
            double lat = location.getDouble("lat");
            double lng = location.getDouble("lng");
            latLng = new LatLng(lat, lng);
        } catch (JSONException e) {
            Log.e("AsyncGetLatLng", "Cannot process JSON results", e);
        }

        return latLng;
    }

    @Override
    protected void onPostExecute(LatLng reuslt) {
        super.onPostExecute(reuslt);
        // The callback runs even when `reuslt` is null, so it must check for that.
        callback.onLatLngResolved(reuslt, reference);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void executeTask(String ...urls) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
        } else {
            execute(urls);
        }
    }
}
