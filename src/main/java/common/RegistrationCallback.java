/*
 * Receives the outcome of push registration: the ID, or failure.
 */
package common;

public interface RegistrationCallback {
    void onRegistered(String registrationId);
    void onRegistrationFailed();
}
