/*
 * Styles a plain Button from a LoginInfo once, at construction; later changes to info don't
 * restyle it.
 */
package vng.com.gtsdk.core.view;

import android.content.Context;
import android.widget.Button;

import vng.com.gtsdk.core.model.LoginInfo;

/**
 * A login channel button showing the channel's background, icon (none when -1), title and text
 * colour.
 */
public class GTLoginButton extends Button {
    public LoginInfo info;

    public GTLoginButton(Context context, LoginInfo info) {
        super(context);
        this.info = info;
        setText(info.title);
        // textColor is a colour resource id resolved here; the icon goes on the left side at its
        // intrinsic size.
        setTextColor(context.getResources().getColor(info.textColor));
        setBackgroundResource(info.background);
        if (info.icon != -1)
            setCompoundDrawablesWithIntrinsicBounds(info.icon, 0, 0, 0);
    }
}
