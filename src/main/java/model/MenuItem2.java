package model;

/**
 * One row of the More menu; a null title marks a separator.
 */
public class MenuItem2 {
    private String title;
    private int icon;

    public MenuItem2(String title, int icon) {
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
