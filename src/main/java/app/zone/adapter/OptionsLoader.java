/*
 * Loads titled sections of contacts for one zone, for a two-section or one-section check list. The
 * constructor fills both lists at once. Section titles come from the `check_list` string array,
 * and the sections come either from the local database or as empty placeholders, depending on
 * `allExist`.
 */
package app.zone.adapter;

import android.content.Context;

import common.DateTimeUtils;
import common.LocalDatabase;

import java.util.ArrayList;

import model.ChatHistory;
import model.Contact;
import model.ContactEntry;

public class OptionsLoader {

    private int type;
    private Context context;
    private ArrayList<ArrayList<Contact>> sections;
    private ArrayList<String> titles;

    /**
     * `type` 0 gives two sections and `type` 1 gives one. `allExist` chooses between database data
     * and empty lists.
     */
    public OptionsLoader(Context context, int id, int type, boolean allExist) {
        this.context = context;
        this.type = type;
        sections = new ArrayList<>();
        titles = new ArrayList<>();
        loadSections(allExist, id);
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    /**
     * Items are appended, not replaced, so a second call adds a duplicate set of titles and
     * sections.
     */
    public void loadSections(boolean allExist, int id) {
        // Type 0 reads indexes 0 and 1 of this array, so it must hold at least two entries.
        String[] options = context.getResources().getStringArray(R.array.check_list);

        // type 0 has two sections, type 1 only the first
        switch (type) {
            case 0:
                titles.add(options[0]);
                titles.add(options[1]);
                break;
            case 1:
                titles.add(options[0]);
                break;
        }

        // Without data, each section is an empty list, one per title, so titles and sections stay
        // index-aligned.
        if (!allExist) {
            switch (type) {
                case 0:
                    sections.add(new ArrayList<Contact>());
                    sections.add(new ArrayList<Contact>());
                    break;
                case 1:
                    sections.add(new ArrayList<Contact>());
                    break;
            }
        } else {
            // The first section holds the zone's current friends, with the time parsed from each
            // record's `name` field.
            ArrayList<ChatHistory> filter = LocalDatabase.getZoneFriendRecords(context, id);
            ArrayList<Contact> arr = new ArrayList<>();

            for (ChatHistory chat : filter) {
                Contact contact = new Contact(chat.state.id, chat.state.displayName, DateTimeUtils.parseIsoToMillis(chat.name));
                arr.add(contact);
            }

            sections.add(arr);

            if (type == 0) {
                // Only type 0 adds a second section: friends not in this zone, with a timestamp of
                // 0 because none is known.
                ArrayList<ContactEntry> arr1 = LocalDatabase.getFriendsNotInZone(context, id);
                ArrayList<Contact> arr2 = new ArrayList<>();

                for (ContactEntry contactEntry : arr1) {
                    Contact contact = new Contact(contactEntry.id, contactEntry.displayName, 0);
                    arr2.add(contact);
                }
                sections.add(arr2);
            }
        }
    }

    public ArrayList<ArrayList<Contact>> getSections() {
        return sections;
    }

    /**
     * After release, the getters return null and `loadSections` can no longer reach the resources.
     */
    public void release() {
        titles = null;
        sections = null;
        context = null;
        System.gc();
    }

}
