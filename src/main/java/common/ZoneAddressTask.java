package common;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes each zone's LatLng and stores the first address line per zone in LocalDatabase.
 * Any geocoder failure deletes every zone of the request instead.
 */
public class ZoneAddressTask extends UnlimitedAsyncTask<Void, Integer, List<HashMap<String, String>>>{

    private Context context;
    private List<HashMap<String, Object>> zones;
    private ZoneAddressListener callback;

    public ZoneAddressTask(Fragment fragment, List<HashMap<String, Object>> zones) {
        context = fragment.getActivity();
        this.zones = zones;

        // The fragment must implement ZoneAddressListener, or this cast throws.
        callback = (ZoneAddressListener) fragment;
    }

    @Override
    protected List<HashMap<String, String>> doInBackground(Void... Params) {

        List<HashMap<String, String>> zoneAddressArray = new ArrayList<HashMap<String, String>>();

        // Building the Geocoder object for address cropping.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;

        for (HashMap<String, Object> zone : zones) {
            // Each zone map needs an Integer "ZoneId" and a LatLng "LatLng". A missing entry
            // throws NullPointerException on unboxing or on latLng.latitude.
            int zoneId = (Integer) zone.get("ZoneId");
            LatLng latLng = (LatLng) zone.get("LatLng");

            try {
                // request a single address for matching the geo point.
                addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            } catch (IOException ioException) {
                Log.e("AsyncGetAddressList", "IO Exception in getFromLocation()");

                // One failed lookup discards the addresses already found for earlier zones. Null
                // tells onPostExecute to delete the whole request.
                zoneAddressArray = null;
                break;
            } catch (IllegalArgumentException illegalArgumentException) {
                Log.e("AsyncGetAddressList", "Illegal arguments " +
                        Double.toString(latLng.latitude) +
                        " , " +
                        Double.toString(latLng.longitude) +
                        " passed to address service");

                zoneAddressArray = null;
                break;
            }


            // A zone with no match gets no entry, so its stored address is never updated.
            if (addresses != null && addresses.size() > 0) {
                // Extract the first address (only one returned)
                Address addressFound = addresses.get(0);

                // Format the first line of address
                String addressStr = addressFound.getAddressLine(0);

                // zoneid --> address mapping
                HashMap<String, String> hm = new HashMap<String, String>();
                // ZoneId is stored as a string and parsed back with Integer.parseInt in
                // onPostExecute.
                hm.put("ZoneId", String.valueOf(zoneId));
                hm.put("Address", addressStr);

                zoneAddressArray.add(hm);
            }
        }

        return zoneAddressArray;
    }

    @Override
    protected void onPostExecute(List<HashMap<String, String>> result) {
        super.onPostExecute(result);

        if (result == null){
            // geocoding failed: delete all zones of this request
            for (HashMap<String, Object> zone : zones) {
                int zoneId = (Integer) zone.get("ZoneId");
                LocalDatabase.deleteZone(context, zoneId);
            }
            callback.onZonesFailed();
        }
        else{
            for (HashMap<String, String> zoneAddressMap : result) {
                try {
                    int zoneId = Integer.parseInt(zoneAddressMap.get("ZoneId"));
                    String zoneAddress = zoneAddressMap.get("Address");

                    LocalDatabase.updateZoneAddress(context, zoneId, zoneAddress);
                }
                catch (NullPointerException error){
                    // skip this zone
                }
            }
            // Reported as saved even when no zone got an address, including for an empty zones
            // list.
            callback.onZonesSaved();
        }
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
