/*
 * Notified once zone addresses are stored, or after zones are deleted on failure.
 */
package common;

public interface ZoneAddressListener {
    void onZonesSaved();
    void onZonesFailed();
}
