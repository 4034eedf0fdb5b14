package common;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Collection of "smarter" date/time formatting and parsing functions that accept standard server
 * ISO-8601 date/time strings as input.
 */
public class DateTimeUtils {
    /**
     * Parse an ISO-8601 timestamp (with or without trailing millis) to a millis timestamp.
     *
     * @param isoTimestamp An ISO-8601 timestamp string.
     * @return The timestamp in millis or -1 if an exception occurred during parsing.
     */
    public static long parseIsoToMillis(String isoTimestamp) {
        long result;
        try {
            // SimpleDateFormat is not thread-safe, so each call builds its own instance rather
            // than sharing one.
            SimpleDateFormat isoDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            // The pattern carries no zone, so the text is always read as UTC. parse(String) stops
            // once the pattern is matched, so a trailing ".123" or "Z" is ignored and the millis
            // are dropped.
            isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            result = isoDateFormat.parse(isoTimestamp).getTime();
        } catch (ParseException | NullPointerException e) {
            // Null input raises NullPointerException and malformed text raises ParseException.
            // Both yield -1, and the *Iso formatters below then format the instant -1 ms instead
            // of failing.
            result = -1;
        }

        return result;
    }

    /**
     * Retrieve the current timestamp in millis and format it in ISO-8601 (without trailing millis).
     *
     * @return An ISO-8601 timestamp string representing the current time.
     */
    public static String currentIsoTimestamp() {
        // Uses the same pattern and zone as parseIsoToMillis, so its output parses back to the
        // same second.
        SimpleDateFormat isoDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return isoDateFormat.format(new Date());
    }

    /**
     * Format a millis timestamp as an ISO-8601 timestamp (without trailing millis).
     *
     * @param millis The millis timestamp to format.
     * @return An ISO-8601 timestamp string representing the input time.
     */
    public static String formatIsoTimestamp(long millis) {
        SimpleDateFormat isoDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The millis are dropped: 1500 and 1999 ms past a whole second format identically.
        return isoDateFormat.format(new Date(millis));
    }

    /**
     * Format the date portion of a millis epoch value according to the user's configured date
     * format.
     *
     * @param context Android context.
     * @param millis  A millis epoch value.
     * @return The formatted date string.
     */
    public static String formatDate(Context context, long millis) {
        return DateFormat.getDateFormat(context).format(new Date(millis));
    }

    /**
     * Format the date portion of an ISO-8601 timestamp according to the user's configured date
     * format.
     *
     * @param context      Android context.
     * @param isoTimestamp An ISO-8601 timestamp string.
     * @return The formatted date string.
     */
    public static String formatDateIso(Context context, String isoTimestamp) {
        return formatDate(context, parseIsoToMillis(isoTimestamp));
    }

    /**
     * Returns a value indicating whether the input timestamps occurred on the same day according to
     * the local time and date.
     *
     * @param millis1 The first millis timestamp.
     * @param millis2 The second millis timestamp.
     * @return True if the input timestamps occurred on the same day; false otherwise.
     */
    public static boolean isSameDay(long millis1, long millis2) {
        // Uses the device's default time zone. Two instants can fall on the same day here and on
        // different days in another zone.
        Calendar calendar1 = Calendar.getInstance(Locale.getDefault());
        Calendar calendar2 = Calendar.getInstance(Locale.getDefault());
        calendar1.setTimeInMillis(millis1);
        calendar2.setTimeInMillis(millis2);

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isToday(long millis) {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.setTimeInMillis(millis);

        // The current time, in the same default zone as the value being tested.
        Calendar currentC = Calendar.getInstance(Locale.getDefault());

        if(c.get(Calendar.YEAR) == currentC.get(Calendar.YEAR) &&
                c.get(Calendar.MONTH) == currentC.get(Calendar.MONTH) &&
                c.get(Calendar.DAY_OF_MONTH) == currentC.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        else {
            return false;
        }
    }

    public static boolean isTodayIso(String isoTimestamp) {
        // Unparsable input becomes -1, which is then tested as an ordinary instant.
        return isToday(parseIsoToMillis(isoTimestamp));
    }

    /**
     * Returns a value indicating whether the input timestamps occurred on the same day according to
     * the local time and date.
     *
     * @param isoTimestamp1 The first ISO-8601 timestamp.
     * @param isoTimestamp2 The second ISO-8601 timestamp.
     * @return True if the input timestamps occurred on the same day; false otherwise.
     */
    public static boolean isSameDayIso(String isoTimestamp1, String isoTimestamp2) {
        return isSameDay(parseIsoToMillis(isoTimestamp1), parseIsoToMillis(isoTimestamp2));
    }

    /**
     * Get the current timestamp in UTC.
     *
     * @return Current timestamp in UTC as year_month_day_hour_minute_second_millis
     * (month is zero-based).
     */
    public static String currentFileTimestamp() {
        // The fields are not padded and MONTH is zero-based. For example, month index 2 and day 5
        // give "_2_5_", so these strings do not sort in time order.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return c.get(Calendar.YEAR) + "_" +
                c.get(Calendar.MONTH) + "_" +
                c.get(Calendar.DAY_OF_MONTH) + "_" +
                c.get(Calendar.HOUR_OF_DAY) + "_" +
                c.get(Calendar.MINUTE) + "_" +
                c.get(Calendar.SECOND) + "_" +
                c.get(Calendar.MILLISECOND);
    }

    /**
     * Format the time portion of a millis epoch value according to the user's configured time
     * format.
     *
     * @param context Android context.
     * @param millis  A millis epoch value.
     * @return The formatted time string.
     */
    public static String formatTime(Context context, long millis) {
        return DateFormat.getTimeFormat(context).format(new Date(millis));
    }

    /**
     * Format the time portion of an ISO-8601 timestamp according to the user's configured time
     * format.
     *
     * @param context      Android context.
     * @param isoTimestamp An ISO-8601 timestamp string.
     * @return The formatted time string.
     */
    public static String formatTimeIso(Context context, String isoTimestamp) {
        return formatTime(context, parseIsoToMillis(isoTimestamp));
    }

    /**
     * Creates a new image file name with a standardized, formatted timestamp.
     *
     * @return A new image file name.
     */
    public static String createImageFileName() {
        // The UTC fields are concatenated with no separators or padding, and the month is
        // zero-based.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        return "IMG-"
                + now.get(Calendar.YEAR) + now.get(Calendar.MONTH) + now.get(Calendar.DAY_OF_MONTH)
                + "-"
                + now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) + now.get(Calendar.SECOND)
                + now.get(Calendar.MILLISECOND)
                + ".png";
    }

    /**
     * Format a millis epoch value as a date-time string according to the user's configured date and
     * time formats.
     *
     * @param context Android context.
     * @param millis  A millis epoch value.
     * @return A formatted date-time string.
     */
    public static String formatDateTime(Context context, long millis) {
        // The date and time each use the user's system format and are joined by a single space.
        return DateFormat.getDateFormat(context).format(new Date(millis)) + " "
                + DateFormat.getTimeFormat(context).format(new Date(millis));
    }

    /**
     * Format an ISO-8601 timestamp as a date-time string according to the user's configured date
     * and time formats.
     *
     * @param context      Android context.
     * @param isoTimestamp An ISO-8601 timestamp string.
     * @return A formatted date-time string.
     */
    public static String formatDateTimeIso(Context context, String isoTimestamp) {
        return formatDateTime(context, parseIsoToMillis(isoTimestamp));
    }
}
