/*
 * Static helpers that split a prefix off an underscore-separated string and decide, from stored
 * timestamps, preferences and tracking counts, whether work is due.
 */
package common;

import android.content.Context;

public class AppHelper {

    /**
     * Returns the text before the first underscore, e.g. "abc_def" gives "abc"; null input or
     * "___" (no tokens) gives "".
     */
    public static String getPrefix(String input_text){

        String prefix;

        try {
            String[] tokens = input_text.split("_");
            prefix = tokens[0];
        }
        catch (Exception e){
            prefix = "";
        }

        return prefix;
    }

    /**
     * True when no timestamp is stored or it is older than the chosen frequency; with 3600000 ms,
     * a 30-minute-old timestamp gives false.
     */
    public static boolean isRefreshDue(Context context){

        String lastTimestamp = LocalDatabase.getLastMajorTimestamp(context);

        if (lastTimestamp != null){
            int position = AppPreferences.getFrequency(context);

            int[] frequencyValues = context.getResources().getIntArray(R.array.frequency_milliseconds_values);

            int timeFrequency = frequencyValues[position];

            long frequencyStamp = System.currentTimeMillis() - timeFrequency;

            if (frequencyStamp < DateTimeUtils.parseIsoToMillis(lastTimestamp))
                return false;
        }

        return true;
    }

    public static boolean hasPendingZones(Context context) {
        return LocalDatabase.countSentTrackingRequestsAgain(context) + LocalDatabase.countActiveTrackings(context) > 0;
    }

}
