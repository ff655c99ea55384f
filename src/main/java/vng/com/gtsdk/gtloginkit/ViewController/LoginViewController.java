/*
 * Shows a login form with a guest "Play Now" button and a Line button, or skips the form and logs
 * in at once when a LoginInfo is already chosen. The constructor fills the shared static channel
 * table on first use, then initUI either calls login or builds one horizontal row of buttons per
 * group in bootInfo.loginChannels, with every button sending clicks back to this controller. login
 * loads an adapter class by name and either creates a new user or refreshes the stored session,
 * with this controller receiving the adapter's callbacks.
 */
package vng.com.gtsdk.gtloginkit.ViewController;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.ViewController.BaseLoginViewController;
import vng.com.gtsdk.core.login.adapter.LoginAdapter;
import vng.com.gtsdk.core.model.LoginInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.view.GTLoginButton;

/**
 * LoginViewController.java
 * Thiết kế giao diện Login Line / Guest trên màn hình.
 */
public class LoginViewController extends BaseLoginViewController {
    public LoginViewController() {
        // The form layout resource goes to the base class, which owns the inflated view used later
        // in initUI.
        super(R.layout.gt_login_form);
        // Code xử lý nút Play Now thuộc khúc này (Với loại Login là Line / Guest)
        if (s_loginChannels == null) {
            // The table is static, so only the first instance builds it and every later instance
            // reuses the same guest entry (numeric type 5) and Line entry (numeric type 6).
            s_loginChannels = new LoginInfo[]{
                    new LoginInfo(
                            5, "GU", "Guest",
                            -1, Utils.getString(R.string.button_play_now), R.drawable.draw_guest_line_button,
                            "GuestLoginAdapter", R.color.white_text),
                    new LoginInfo(
                            6, "LINE", "Line",
                            R.drawable.ic_line, "Line", R.drawable.draw_line_button,
                            "LineLoginAdapter", R.color.white_text)
            };
        }
        // This is the same gameInfo.userURL that PaymentAdapter uses as its base URL for the IP
        // country check.
        Utils.setUserURL(GTSDK.shared.gameInfo.userURL);

        // Bật tùy chọn Back về form login chuẩn GTSDK
        allowBackButton = true;

        // Lấy quốc gia đăng ký
        getCountry();
    }

    @Override
    protected void initUI() {
        // When loginInfo is already set, no buttons are built and login starts straight away with
        // that entry.
        if (loginInfo != null) {
            login(loginInfo);
        } else {
            float density = GTSDK.shared.density;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams buttontParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density), 1);
            // Margins scale with screen density, e.g. a density of 2.0 gives 10 px on every side
            // of each button.
            int margin = (int) (5 * density);
            buttontParams.setMargins(margin, margin, margin, margin);
            Activity currentActivity = Utils.getActivity();
            LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
            // Each inner array becomes one centred row; a channel code with no matching LoginInfo
            // is skipped, so a row can end up empty.
            for (String[] channels : bootInfo.loginChannels) {
                LinearLayout channelsLayout = new LinearLayout(currentActivity);
                channelsLayout.setLayoutParams(params);
                channelsLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (String channel : channels) {
                    LoginInfo info = getLoginInfo(channel);
                    if (info != null) {
                        GTLoginButton button = new GTLoginButton(currentActivity, info);
                        button.setOnClickListener(this);
                        LinearLayout.LayoutParams tempParams = null;
                        // Guest buttons are 160x38 dp and Line buttons 239x44 dp, so at density
                        // 3.0 the Line button is 717x132 px.
                        if (info.type == "GU") {
                            tempParams = new LinearLayout.LayoutParams((int) (160 * density), (int) (38 * density));
                        } else if (info.type == "LINE") {
                            tempParams = new LinearLayout.LayoutParams((int) (239 * density), (int) (44 * density));
                        }
                        tempParams.setMargins(margin, margin, margin, margin);
                        channelsLayout.addView(button, tempParams);
                        channelsLayout.setGravity(Gravity.CENTER);
                    }
                }
                content.addView(channelsLayout);
            }
            View viewSupport = view.findViewById(R.id.viewSupport);
            // hien button support
            if (bootInfo.isShowSupport != null && bootInfo.isShowSupport.equals("1")) {
                if (bootInfo.supportChannels.length > 0) {
                    viewSupport.setOnClickListener(this);
                    viewSupport.setVisibility(View.VISIBLE);
                }
            } else {
                viewSupport.setVisibility(View.GONE);
            }
            // The form is made visible and the progress HUD hidden only after every row has been
            // added.
            view.setVisibility(View.VISIBLE);
            GTSDK.shared.hideHud();
        }
    }

    @Override
    protected void login(LoginInfo info) {
        // The class name is the fixed package prefix plus the adapter field, e.g.
        // "GuestLoginAdapter" loads vng.com.gtsdk.login.adapter.GuestLoginAdapter.
        String adapterName = "vng.com.gtsdk.login.adapter." + info.adapter;
        Utils.printLog("LoginAdapter: " + adapterName);
        loginAdapter = LoginAdapter.create(adapterName);
        loginAdapter.isAutoLogin = isAutoLogin;
        // A saved user for this channel's numeric type chooses the path: none means a new account
        // is created, otherwise the existing session is refreshed.
        UserInfo userInfo = UserInfo.loadUserWithType(info.intType);
        if (userInfo == null) {
            Utils.printLog("Create User");
            loginAdapter.create(this);
        } else {
            Utils.printLog("Update User Session");
            loginAdapter.updateSession(userInfo, this);
        }
        loginAdapter.setWarningLoginDialogListener(this);
    }
}
