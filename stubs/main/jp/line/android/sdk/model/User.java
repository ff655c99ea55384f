// Stand-in for the LINE SDK user model: one friend's mid, name and picture.
package jp.line.android.sdk.model;

public class User {
    public final String mid;
    public final String displayName;
    public final String pictureUrl;

    public User(String mid, String displayName, String pictureUrl) {
        this.mid = mid;
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
    }
}
