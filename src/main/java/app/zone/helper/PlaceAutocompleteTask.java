/*
 * Fetches place autocomplete suggestions for typed text from the Google Places API on a background
 * thread. It then hands them to the Zone screen as Prediction pairs of description and reference.
 * The response body is read fully into a buffer, then parsed. The listener gets null if the
 * request fails.
 */
package app.zone.helper;

import android.util.Log;

import app.zone.Zone;

import common.UnlimitedAsyncTask;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import model.Prediction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceAutocompleteTask extends UnlimitedAsyncTask<String, Integer, ArrayList<Prediction>> {
    private PredictionListener listener;

    /**
     * The Zone passed in is stored as the PredictionListener, so it must implement that interface.
     */
    public PlaceAutocompleteTask(Zone context) {
        this.listener = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Prediction> doInBackground(String... url) {
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            // Encoding as UTF-8 keeps spaces and symbols in the text from breaking the query
            // string.
            String query = "&input=" + URLEncoder.encode(url[0], "UTF-8");
            String api = common.Host.at("https://maps.googleapis.com/maps/api/place/autocomplete/json?sensor=true&types=geocode&key=YOUR_API_KEY");
            StringBuilder sb = new StringBuilder(api).append(query);

            URL urlObj = new URL(sb.toString());
            conn = (HttpURLConnection) urlObj.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            int read;
            char[] buff = new char[1024];
            // Reads the body in chunks of up to 1024 characters until end of stream.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e("AsyncAutoPlace", "Error processing Places API URL", e);
            return null;
        } catch (IOException e) {
            Log.e("AsyncAutoPlace", "Error connecting to Places API", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // This stays null if the body is not valid JSON or has no "predictions" array; a failure
        // partway through the loop returns the items parsed so far.
        ArrayList<Prediction> resultList = null;

        try {
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            resultList = new ArrayList<Prediction>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                String description = predsJsonArray.getJSONObject(i).getString("description");
                String reference = predsJsonArray.getJSONObject(i).getString("reference");
                resultList.add(new Prediction(description, reference));
            }
        } catch (JSONException e) {
            Log.e("AsyncAutoPlace", "Cannot process JSON results", e);
        }

        return resultList;
    }

    @Override
    protected void onPostExecute(ArrayList<Prediction> result) {
        super.onPostExecute(result);
        // Called with null or a partial list as well, so the listener has to handle both.
        listener.onPredictions(result);
    }
}
