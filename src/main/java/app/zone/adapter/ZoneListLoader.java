/*
 * Turns the locally stored zone markers into ZoneItems with a LatLng position, radius and address.
 * The number kept depends on the account type.
 */
package app.zone.adapter;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import common.AppPreferences;
import common.LocalDatabase;

import java.util.ArrayList;

import model.Marker;
import model.ZoneItem;

public class ZoneListLoader {
    private ArrayList<ZoneItem> zones;

    public ZoneListLoader(Context context) {
        int count;
        // This local variable shadows the `zones` field until the field is assigned below.
        ArrayList<Marker> zones = LocalDatabase.getZones(context);
        // free accounts only get the first zone
        count = AppPreferences.getAccountType(context).equals("free") ? Math.min(1, zones.size()) : zones.size();
        this.zones = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            Marker zone = zones.get(i);
            LatLng ll = new LatLng(zone.latitude, zone.longitude);
            ZoneItem zoneItem = new ZoneItem(zone.id, zone.name, ll, zone.radius, zone.address);
            this.zones.add(zoneItem);
        }
    }

    public ArrayList<ZoneItem> getZones() {
        return zones;
    }

}
