/*
 * Base of the login channels. Each channel is made by class name and given the listener that
 * receives its result.
 */
package vng.com.gtsdk.core.login.adapter;

import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.view.listener.WarningLoginDialogListener;

/**
 * Base of the login channels; subclasses are created by class name.
 */
public abstract class LoginAdapter {
    public boolean isAutoLogin;
    protected LoginListener listener;
    protected WarningLoginDialogListener warningLoginDialogListener;

    public static LoginAdapter create(String className) {
        try {
            // Needs a no-argument constructor; any reflection failure is rethrown unchecked.
            return (LoginAdapter) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void create(LoginListener aListener) {
        listener = aListener;
    }

    /**
     * The base ignores the user and only keeps the listener.
     */
    public void updateSession(UserInfo aUserInfo, LoginListener aListener) {
        listener = aListener;
    }

    public void setWarningLoginDialogListener(WarningLoginDialogListener aListener) {
        warningLoginDialogListener = aListener;
    }
}
