package model;

/**
 * One row of the More menu; a null title marks a separator.
 */
public class MoreMenuItem {
    private String title;
    private int icon;

    public MoreMenuItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
