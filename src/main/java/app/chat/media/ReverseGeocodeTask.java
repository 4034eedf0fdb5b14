/*
 * Finds a street address for a coordinate pair and writes it into a stored chat message.
 * doInBackground tries the platform Geocoder first and falls back to a JSON geocode web request
 * when that yields nothing. onPostExecute merges the result into the message content and announces
 * it with a CHAT_CONTENT_LOCATION_RELOAD broadcast carrying the chat id, friend id and new
 * content.
 */
package app.chat.media;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import common.LocalDatabase;
import common.UnlimitedAsyncTask;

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

import garvelix.drabevio.R;

public class ReverseGeocodeTask extends UnlimitedAsyncTask<Double, Integer, String > {
    private Context context;
    private double latitude;
    private double longitude;
    private int friendId;
    private int chatId;

    /**
     * Coordinates are kept from here; the varargs passed to doInBackground are not read.
     */
    public ReverseGeocodeTask(Context context, int friendId, int chatId, double mDstLatitude, double mDstLongttitude)
    {
        this.context = context;
        this.friendId = friendId;
        this.chatId = chatId;
        this.latitude = mDstLatitude;
        this.longitude= mDstLongttitude;
    }

    /**
     * Returns the formatted_address of the first result, or null on a bad URL, a network error,
     * unparsable JSON or an empty results array.
     */
    private String requestAddressFromApi()
    {
        String result = null;
        HttpURLConnection httpUrlConn = null;
        StringBuilder jsonResults = new StringBuilder();

        try {
            StringBuilder googlePlacesUrl =
                    new StringBuilder(common.Host.at("http://maps.googleapis.com/maps/api/geocode/json"));
            // Coordinates use Java's default double formatting, e.g. 48.85 and 2.35 give
            // latlng=48.85,2.35, and the language is the default locale in its toString form such
            // as en_US.
            googlePlacesUrl.append("?sensor=false&latlng=" + latitude + "," + longitude);
            googlePlacesUrl.append("&language=" + Locale.getDefault().toString());
            Log.i("AsyncGetAddress", "Geocode URL:" + googlePlacesUrl.toString());

            URL url = new URL(googlePlacesUrl.toString());
            httpUrlConn = (HttpURLConnection) url.openConnection();
            InputStreamReader inputRead = new InputStreamReader(httpUrlConn.getInputStream());

            int read;
            char[] buffer = new char[1024];
            // Appends only the count actually read, so the last short chunk adds no stale
            // characters from the buffer.
            while ((read = inputRead.read(buffer)) != -1) {
                jsonResults.append(buffer, 0, read);
            }
        }
        catch (MalformedURLException e) {
            Log.e("AsyncGetAddress", "Error geocode Places API URL", e);
            return result;
        }
        catch (IOException e) {
            Log.e("AsyncGetAddress", "Error connecting to Geocode API", e);
            return result;
        }
        finally {
            // Runs on success and on both error returns, so the connection is released in every
            // case.
            if (httpUrlConn != null) {
                httpUrlConn.disconnect();
            }
        }

        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("results");
            // An empty results array makes this throw JSONException, which leaves result null.
            JSONObject jsonObject = predsJsonArray.getJSONObject(0);
            result = jsonObject.getString("formatted_address");

        }
        catch (JSONException e) {
            Log.e("AsyncGetAddress", "Cannot process JSON results", e);
        }

        return result;
    }

    @Override
    protected String doInBackground(Double... doubles) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> locations = null;
        String result = null;
        try {
            Log.i("AsyncGetAddress", "Location:" + latitude + ", " + longitude);
            // Asks for at most one match; only its first address line is used below.
            locations = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            Log.e("AsyncGetAddress", "IO Exception in getFromLocation()");
            Log.e("AsyncGetAddress", e.getMessage());
        } catch (IllegalArgumentException illegalArgumentException) {
            Log.e("AsyncGetAddress", "Illegal arguments " + Double.toString(latitude) +
                    " , " + Double.toString(longitude) + " passed to address service");
            illegalArgumentException.printStackTrace();
        }
        // If the reverse geocode returned an address; otherwise, also after a Geocoder failure,
        // the web API is asked once
        if (locations != null && locations.size() > 0) {
            Address address = locations.get(0);
            result = address.getAddressLine(0);
        } else {
            result = requestAddressFromApi();
        }

        return result;
    }

    @Override
    protected void onPostExecute (String result) {
        super.onPostExecute(result);

        if (result != null) {
            // Everything before the first pipe is kept and the rest replaced, e.g. stored "a|b"
            // with result "c" becomes "a|c"; with no pipe the whole text is kept and "|c" is
            // appended.
            String content = LocalDatabase.getChatContent(context, chatId).split("\\|")[0] + "|" + result;
            LocalDatabase.updateChatContent(context, chatId, content);
            Intent broadcastIntent = new Intent("garvelix.drabevio.CHAT_CONTENT_LOCATION_RELOAD");
            broadcastIntent.putExtra("chatNewContent", content);
            broadcastIntent.putExtra("chatId", chatId);
            broadcastIntent.putExtra("frdAccountId", friendId);
            context.sendBroadcast(broadcastIntent);
        } else {
            // On failure the text built with the cannot_detect_address string is only broadcast;
            // the database is left unchanged.
            String content = LocalDatabase.getChatContent(context, chatId).split("\\|")[0] + "|" + context.getString(R.string.cannot_detect_address);
            Intent broadcastIntent = new Intent("garvelix.drabevio.CHAT_CONTENT_LOCATION_RELOAD");
            broadcastIntent.putExtra("chatNewContent", content);
            broadcastIntent.putExtra("chatId", chatId);
            broadcastIntent.putExtra("frdAccountId", friendId);
            context.sendBroadcast(broadcastIntent);
        }
    }
}
