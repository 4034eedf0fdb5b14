/*
 * Sends the device's contact phone numbers to the account import endpoint and merges the returned
 * friend list into the local friends table. Each constructor fills the request body and picks the
 * listener. performRequest collects the numbers, calls the base request, then rewrites the local
 * friend rows from the reply. onPostExecute tells the listener whether the import worked or hands
 * it an error dialog to show.
 */
package app.api;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.AppPreferences;
import common.ContactsLoader;
import common.LocalDatabase;
import model.ContactEntry;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class ImportContactsTask extends WebApiTask {

    private ImportContactsListener listener;
    private Context context;

    /**
     * The constructors place this same array object in requestBody and it is only filled later in
     * performRequest, so the numbers reach the request without the key being put again.
     */
    private JSONArray phoneNumbers;

    public ImportContactsTask(Context context, int accountId, boolean isShowDialog) {

        super(context , isShowDialog);

        this.context = context;
        phoneNumbers = new JSONArray();

        try {
            requestBody.put("AccountId", accountId);
            requestBody.put("PhoneNumberList", phoneNumbers);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The Context itself must implement ImportContactsListener, otherwise this cast throws
        // ClassCastException.
        listener = (ImportContactsListener) context;

        if (isShowDialog) {
            progressDialog.setMessage(context.getString(R.string.PartialImportContacts)
                    + "\n\n"
                    + context.getString(R.string.please_wait));
        }
    }

    /**
     * Fragment variant: always shows the dialog, takes the fragment's Activity as context, and
     * requires the fragment to be attached and to implement ImportContactsListener.
     */
    public ImportContactsTask(Fragment fragment, int accountId) {

        super(fragment.getActivity(), true);

        this.context = fragment.getActivity();
        phoneNumbers = new JSONArray();

        try {
            requestBody.put("AccountId", accountId);
            requestBody.put("PhoneNumberList", phoneNumbers);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listener = (ImportContactsListener) fragment;
        progressDialog.setMessage(context.getString(R.string.PartialImportContacts)
                + "\n\n"
                + context.getString(R.string.please_wait));
    }

    @Override
    protected Object performRequest(String... strings) {

        final String countryAreaCode = AppPreferences.getCountryAreaCode(context);
        final ContactsLoader contactsLoader = new ContactsLoader(context, countryAreaCode);
        final List<HashMap<String, String>> allContacts = contactsLoader.getContacts();

        String number;
        // Contacts without a number are skipped; repeated numbers are sent as they come.
        for (HashMap<String, String> contact : allContacts) {
            number = contact.get("CONTACTS_NUMBER");
            if (number != null) {
                phoneNumbers.put(number);
            }
        }

        // Call API
        Object o = super.performRequest(strings);
        if (o != null) {

            try {

                JSONArray array = new JSONArray(o.toString());

                int length = array.length();
                JSONObject object;

                ContactEntry importedEntry;

                List<ContactEntry> contactEntryList = LocalDatabase.getAllFriends(context);

                List<Integer> missingAccountIdInImportedList = new ArrayList<Integer>();

                boolean gotMatch = false;

                int localDatabaseSize = contactEntryList.size();
                int i;

                // An empty reply leaves every local row untouched and the missing list empty, so
                // the upserts below rewrite each row with its current values.
                if (length > 0) {
                    for (i = 0; i < localDatabaseSize; i++) {
                        // Rows that were inactive but not stale are remembered; if the reply
                        // leaves them out they are later saved with the phone number as name and
                        // neither active nor stale. Every row is then reset to unknown, stale and
                        // inactive until the reply revives it.
                        if (contactEntryList.get(i).active == 0 && contactEntryList.get(i).stale == 0) {
                            missingAccountIdInImportedList.add(contactEntryList.get(i).accountId);
                        }

                        contactEntryList.get(i).displayName = context.getString(R.string.UnknownLabel);
                        contactEntryList.get(i).stale = 1;
                        contactEntryList.get(i).active = 0;
                    }
                }

                for (i = 0; i < length; i++) {

                    object = array.getJSONObject(i);

                    importedEntry = new ContactEntry();
                    // Any key absent from a reply object throws JSONException and ends the parsing
                    // loop.
                    importedEntry.accountId = object.getInt("FriendAccountId");
                    importedEntry.phoneNumber = object.getString("PhoneNumber");
                    importedEntry.status = object.getString("Status");
                    importedEntry.nickName = object.getString("NickName");
                    importedEntry.displayName = contactsLoader.getContactName(importedEntry.phoneNumber);
                    // With no number to look up, the name falls back to the unknown label.
                    if (importedEntry.phoneNumber.length() <= 0) {
                        importedEntry.displayName = context.getString(R.string.UnknownLabel);
                    }
                    importedEntry.blocked = object.getBoolean("IsBlocked") ? 1 : 0;

                    importedEntry.stale = 0;
                    importedEntry.active = 1;

                    if (missingAccountIdInImportedList.contains(importedEntry.accountId)) {
                        // The Object cast makes remove match by value; a plain int argument would
                        // be taken as a list index.
                        missingAccountIdInImportedList.remove((Object)importedEntry.accountId);
                    }

                    // Iterating over a copy lets the matching old row be removed from the real
                    // list without a ConcurrentModificationException; at most one row with this id
                    // is replaced.
                    ArrayList<ContactEntry> copyOfContactEntryList = new ArrayList<ContactEntry>(contactEntryList);
                    for (ContactEntry contactEntry : copyOfContactEntryList) {
                        if (contactEntry.accountId == importedEntry.accountId) {
                            contactEntryList.remove(contactEntry);
                            break;
                        }
                    }

                    contactEntryList.add(importedEntry);
                }

                // Example: local rows A (active 0, stale 0) and B (active 1); the reply holds only
                // B. A stays in the missing list, so it is saved with its phone number as name,
                // inactive and not stale; B is saved from the reply as active and not stale.
                for (ContactEntry entry : contactEntryList) {

                    gotMatch = false;
                    if (missingAccountIdInImportedList.contains(entry.accountId)) {
                        gotMatch = true;
                    }

                    LocalDatabase.upsertFriend(context,
                            entry.accountId,
                            entry.phoneNumber,
                            entry.status,
                            entry.nickName,
                            gotMatch ? entry.phoneNumber : entry.displayName,
                            entry.blocked == 1,
                            entry.active == 1 && !gotMatch,
                            entry.stale == 1 && !gotMatch);
                }

            } catch (JSONException e) {
                // A malformed reply throws before any upsert, so the database is unchanged. o is
                // cleared, so onPostExecute reports failure.
                e.printStackTrace();
                o = null;
            }
        }

        return o;
    }

    @Override
    protected void onPostExecute(Object result) {

        super.onPostExecute(result);

        // A null result covers both a failed request and an unparseable reply, and both show the
        // no-internet message.
        if (result != null) {
            listener.onImportDone();
        }
        else {
            listener.showAlert(buildResourceDialog(R.string.Dialog_Error, R.string.NoInternetErrorMessage));
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected String getUrlPath() {
        return "Account/ImportContacts";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
