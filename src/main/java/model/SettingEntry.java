/*
 * Row data for a settings list. Type, id and title are fixed at construction, while the subtitle
 * that shows the value and the checked state can be changed later.
 */
package model;

/**
 * One settings row: type is the row layout kind, id the setting, subtitle the shown value.
 */
public class SettingEntry {
    private int type;
    private int id;
    private String title;
    private String subtitle;
    private boolean checked;

    public SettingEntry(int type, int id, String title, String subtitle, boolean checked) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Replaces the subtitle, so getSubtitle returns the value set here from then on.
     */
    public void setValue(String value) {
        this.subtitle = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
