package model;

import java.util.Locale;

/**
 * One Friends row. The database writes id and accountId, name and displayName with the same value
 * (the readers use both names). Natural order is by name, case-insensitive.
 */
public class ContactEntry implements Comparable<ContactEntry> {
    public int id;
    public int accountId;
    public String name;
    public String displayName;
    public String phoneNumber;
    public String phoneNum;
    public String status;
    public String nickName;
    public int active;
    public int stale;
    public int blocked;

    @Override
    public int compareTo(ContactEntry another) {
        return name.toLowerCase(Locale.getDefault()).compareTo(another.name.toLowerCase(Locale.getDefault()));
    }
}
