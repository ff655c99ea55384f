// Stand-in for the LINE SDK profile model: the signed-in account's mid, name and picture.
package jp.line.android.sdk.model;

public class Profile {
    public final String mid;
    public final String displayName;
    public final String pictureUrl;

    public Profile(String mid, String displayName, String pictureUrl) {
        this.mid = mid;
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
    }
}
