/*
 * Plain description of a login channel, given in full to the constructor.
 */
package vng.com.gtsdk.core.model;

/**
 * One login channel of the login form; icon -1 means no icon.
 */
public class LoginInfo {
    /**
     * Compared with the saved user's type when auto login picks a channel.
     */
    public int intType;
    /**
     * Compared by getLoginInfo to find a channel by name.
     */
    public String type;
    public String name;
    public int icon;
    public String title;
    public int background;
    public String adapter;
    public int textColor;

    public LoginInfo(int intType, String type, String name, int icon, String title, int background, String adapter, int textColor) {
        this.intType = intType;
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.title = title;
        this.background = background;
        this.adapter = adapter;
        this.textColor = textColor;
    }
}
