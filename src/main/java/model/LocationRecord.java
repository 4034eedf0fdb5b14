/*
 * Describes a stored location entry with id, label, nickname, note, extra text and a hidden flag;
 * only hidden has a setter, while id and label are public fields.
 */
package model;

public class LocationRecord {
    public int id;
    private String nickname;
    private String note;
    private String extra;
    public String label;
    private boolean hidden;

    /**
     * Leaves every field at its default, so the string getters return null here, unlike the other
     * constructors.
     */
    public LocationRecord() {
    }

    /**
     * Fills nickname, note and extra with empty strings so those three getters never return null.
     */
    public LocationRecord(int id, String label) {
        this.id = id;

        this.nickname = "";
        this.note = "";
        this.extra = "";
        this.label = label;
        this.hidden = false;
    }

    public LocationRecord(int id, String nickname, String note, String label) {
        this(id, nickname, note, label, "");
    }

    public LocationRecord(int id, String nickname, String note, String label, String extra) {
        this.id = id;
        this.nickname = nickname;
        this.note = note;
        this.extra = extra;
        this.label = label;
        this.hidden = false;
    }

    public int getId() {
        return id;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getExtra() {
        return extra;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public boolean isHidden() {
        return hidden;
    }
}
