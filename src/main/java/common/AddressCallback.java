/*
 * Receives the result of an address lookup: an address, or none.
 */
package common;

public interface AddressCallback {
    void onAddressFound(String address);
    void onAddressNotFound();
}
