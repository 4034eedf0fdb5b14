/*
 * Builds an in-memory list of device contacts in the constructor. Each entry pairs a contact's
 * display name with one phone number, normalized to international form using the given country
 * code. Every contact gets its own phone query against the contacts provider. getContactName
 * searches that list by number, and getContacts exposes the list itself.
 */
package common;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactsLoader {

    private Cursor contactsCursor;
    private Cursor phoneCursor;

    /**
     * Holds one map per contact, keyed CONTACTS_NAME and CONTACTS_NUMBER; a contact without phone
     * numbers gets an empty number.
     */
    private ArrayList<HashMap<String, String>> contacts;

    public ContactsLoader(Context context, String detectedCountryCode) {
        // obtain all contacts
        contactsCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (phoneCursor != null) phoneCursor.close();

        contacts = new ArrayList<HashMap<String, String>>();

        while (contactsCursor.moveToNext()) {
            HashMap<String, String> hm = new HashMap<String, String>();

            // first get phone number
            String phoneNumber = "";
            String id = String.valueOf(contactsCursor.getLong(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID)));
            phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);

            // When a contact has several numbers, each one is normalized and overwrites the
            // previous, so only the last is kept.
            while (phoneCursor.moveToNext()) {
                phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                if (phoneNumber != null) {
                    phoneNumber = phoneNumber.replace(" ", "").replace("-", "");

                    // A number without a leading plus gets the country code prepended after its
                    // leading zeros are removed; the regex keeps one zero if the number is all
                    // zeros. With code 44, "012-345" becomes "012345", then "12345", then
                    // "+4412345".
                    if (!phoneNumber.startsWith("+")) {
                        if (phoneNumber.startsWith("0")) {
                            phoneNumber = phoneNumber.replaceFirst("^0+(?!$)", "");
                        }
                        phoneNumber = "+" + detectedCountryCode + phoneNumber;
                    }
                }
            }
            phoneCursor.close();

            // now get contact name
            String name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            // hash-map with phone number --> name mapping
            hm.put("CONTACTS_NAME", name);
            hm.put("CONTACTS_NUMBER", phoneNumber);

            contacts.add(hm);
        }
        contactsCursor.close();
    }


    /**
     * Linear search by exact string equality, so the argument must be normalized the same way; an
     * unmatched number is returned unchanged.
     */
    public String getContactName(String phoneNumber){

        for (HashMap<String, String> contactsHashMap : contacts) {
            if (contactsHashMap.get("CONTACTS_NUMBER").equals(phoneNumber))
                return contactsHashMap.get("CONTACTS_NAME");
        }
        return phoneNumber;
    }

    public ArrayList<HashMap<String, String>> getContacts(){
        return contacts;
    }

}
