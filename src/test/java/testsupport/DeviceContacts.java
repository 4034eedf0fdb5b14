/*
 * Serves the app's ContactsContract queries from an in-memory list registered under
 * ContactsContract.AUTHORITY. install fills the shared list and registers the provider. query
 * builds a new MatrixCursor on each call and gives the contact at index i the id i+1, so the
 * contacts and phone queries agree on ids. Other paths get an empty cursor, and writes change
 * nothing.
 */
package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

/**
 * The device's contacts provider, which Robolectric lacks: answers the ContactsContract queries
 * the app makes (contacts, their phone numbers, the owner's profile) from a list the test fills.
 */
public class DeviceContacts extends ContentProvider {
    /**
     * Name and number pairs shared by install and query; every access holds the class lock.
     */
    private static final List<String[]> CONTACTS = new ArrayList<>();

    /** Registers the provider with these contacts, given as name, number, name, number ... */
    public static synchronized void install(String... namesAndNumbers) {
        CONTACTS.clear();
        // A trailing name without a number is dropped: with three arguments, only the first pair
        // is kept.
        for (int i = 0; i + 1 < namesAndNumbers.length; i += 2) {
            CONTACTS.add(new String[] {namesAndNumbers[i], namesAndNumbers[i + 1]});
        }
        // Can be called again to replace the list; each call registers the provider afresh.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String path = uri.getPath();
        if (path.startsWith("/contacts")) {
            // Ids start at 1, so the second stored contact has _ID 2.
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            synchronized (DeviceContacts.class) {
                for (int i = 0; i < CONTACTS.size(); i++) {
                    c.addRow(new Object[] {i + 1, CONTACTS.get(i)[0]});
                }
            }
            return c;
        }
        if (path.startsWith("/data/phones")) {
            MatrixCursor c = new MatrixCursor(new String[] {Phone.CONTACT_ID, Phone.NUMBER});
            // Reads the contact id only when it is written inline, as in "contact_id = 2"; a
            // selection using ? with args, or no selection, finds nothing, and only stays 0.
            Matcher m = Pattern.compile(Phone.CONTACT_ID + "\\s*=\\s*(\\d+)").matcher(selection == null ? "" : selection);
            int only = m.find() ? Integer.parseInt(m.group(1)) : 0;
            synchronized (DeviceContacts.class) {
                for (int i = 0; i < CONTACTS.size(); i++) {
                    // 0 means no filter and every number is returned; with only = 2, just the
                    // second pair's number is returned.
                    if (only == 0 || only == i + 1) {
                        c.addRow(new Object[] {i + 1, CONTACTS.get(i)[1]});
                    }
                }
            }
            return c;
        }
        // The owner's profile: none stored.
        return new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
