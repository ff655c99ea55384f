// Stand-in for the LINE SDK user list model: one page of users.
package jp.line.android.sdk.model;

import java.util.List;

public class Users {
    public final List<User> userList;

    public Users(List<User> userList) {
        this.userList = userList;
    }
}
