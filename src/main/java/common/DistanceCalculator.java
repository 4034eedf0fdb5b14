/*
 * Computes the great-circle distance between two LatLng points with the haversine formula.
 * centralAngle converts the degrees to radians, and centralAngleRadians passes the latitudes and
 * the longitude difference to haversineSum. angleFromHaversine then turns that sum back into an
 * angle. Finally, distanceMeters scales the angle into meters. All methods are static and keep no
 * state.
 */
package common;

import com.google.android.gms.maps.model.LatLng;

public class DistanceCalculator {
    private static double centralAngleRadians(
            double originLatitude,
            double originLongitude,
            double destinationLatitude,
            double destinationLongitude) {
        double longitudeDifference = originLongitude - destinationLongitude;
        double haversineSum = haversineSum(originLatitude, destinationLatitude, longitudeDifference);
        return angleFromHaversine(haversineSum);
    }

    static double angleFromHaversine(double haversine) {
        // Inverts haversine as 2·asin(√h), so h from 0 to 1 gives an angle from 0 to π radians.
        return 2 * Math.asin(Math.sqrt(haversine));
    }

    static double haversine(double angle) {
        double sin = Math.sin(0.5 * angle);
        // Returns sin²(angle/2); for example, an angle of π gives 1 and an angle of 0 gives 0.
        return sin * sin;
    }

    public static double distanceMeters(LatLng location1, LatLng location2) {
        // Multiplies the angle in radians by 6.371009E06, so an angle of 0.001 rad gives about
        // 6371 m.
        return centralAngle(location1, location2) * 6.371009E06;
    }

    static double centralAngle(LatLng location1, LatLng location2) {
        double originLatitude = Math.toRadians(location1.latitude);
        double originLongitude = Math.toRadians(location1.longitude);
        double destinationLatitude = Math.toRadians(location2.latitude);
        double destinationLongitude = Math.toRadians(location2.longitude);

        return centralAngleRadians(
                originLatitude,
                originLongitude,
                destinationLatitude,
                destinationLongitude);
    }

    /**
     * This computes an intermediate portion of the Haversine formula.
     *
     * @param originLatitude        The latitude of the origin
     * @param destinationLatitude   The latitude of the destination
     * @param longitudeDifference   The longitude difference from the origin to the destination
     */
    static double haversineSum(
            double originLatitude, double destinationLatitude, double longitudeDifference) {
        double haversineLatDiff = haversine(originLatitude - destinationLatitude);
        double haversineLngDiff = haversine(longitudeDifference);

        // Returns hav(Δlat) + cos(lat1)·cos(lat2)·hav(Δlng); the sign of the longitude difference
        // does not matter because haversine squares the sine.
        return haversineLatDiff
                + haversineLngDiff * Math.cos(originLatitude) * Math.cos(destinationLatitude);
    }
}
