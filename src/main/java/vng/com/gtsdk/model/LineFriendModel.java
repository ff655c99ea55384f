/*
 * Holds one friend's fields. The getters expose pictureUrl as getImg and mid as getUserID, tag has
 * no getter, and only selected can change after construction.
 */
package vng.com.gtsdk.model;

/**
 * A LINE friend; the field names are the JSON keys the game reads.
 */
public class LineFriendModel {
    private String displayName;
    private String pictureUrl;
    private String mid;
    private String tag;
    private boolean selected;

    public LineFriendModel(String displayName, String pictureUrl, String mid, String tag, boolean selected) {
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
        this.mid = mid;
        this.tag = tag;
        this.selected = selected;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImg() {
        return pictureUrl;
    }

    public String getUserID() {
        return mid;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selection is toggled in place on the same object.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
