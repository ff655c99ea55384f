/*
 * Runs an in-game purchase in stages: start checks the user ID and shows the HUD, checkIP asks for
 * the IP country, and getBalance sends a signed balance request whose answer either charges
 * through ZmpService.pay, asks the user first, or ends the flow. After a payment completes or an
 * SMS callback arrives, checkMemcache polls the wallet server up to twice, two seconds apart, for
 * the final result. The inherited paymentInfo carries the user, item and transaction IDs through
 * every stage, including the wallet transaction ID saved from the balance response. Each branch
 * ends in onSuccess, onFail, onCancel or onProcessing, mostly from an alert button.
 */
package vng.com.gtsdk.gtpaymentkit.adapter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import vn.zg.py.zmpsdk.R;
import vn.zg.py.zmpsdk.ZmpService;
import vn.zg.py.zmpsdk.entity.DPayload;
import vn.zg.py.zmpsdk.entity.IPInfo;
import vn.zg.py.zmpsdk.entity.ZPPtInfo;
import vn.zg.py.zmpsdk.entity.ZPPtItem;
import vn.zg.py.zmpsdk.entity.ZPPtResult;
import vn.zg.py.zmpsdk.listener.ZPPaymentListener;
import vn.zg.py.zmpsdk.util.HMACUtil;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.helper.Tracker;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.helper.HashUtil;
import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.core.model.RewardInfo;
import vng.com.gtsdk.core.network.GTAPIClient;
import vng.com.gtsdk.core.network.Request;
import vng.com.gtsdk.core.network.RequestListener;
import vng.com.gtsdk.core.view.GTDialog;
import vng.com.gtsdk.gtpaymentkit.listener.CheckHasRewardListener;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;
import vng.com.gtsdk.gtpaymentkit.listener.VerifyRewardListener;

public class PaymentAdapter extends BasePaymentAdapter {

    public static final int KEY_EXIST = 1;

    /**
     * Asks the user server which country the device IP belongs to; only a response body with a
     * non-empty country moves on to getBalance, and a body with an empty country ends here with no
     * dialog or callback.
     */
    public void checkIP() {
        HashMap<String, String> params = new HashMap<>();
        params.put("do", "FilterIPW.active");
        params.put("os", "android");
        params.put("package_name", MainActivity.currentActivity.getPackageName());
        params.put("network", "");
        params.put("pay_3", "");
        params.put("sdk_version", Utils.getVersionGame());
        String baseUrl = GTSDK.shared.gameInfo.userURL;
        // The Retrofit call is enqueued, so it runs off the calling thread and one of the two
        // callbacks below receives the outcome.
        Call<IPInfo> infoCall = GTAPIClient.getService(baseUrl, API.class).checkIP(params);
        infoCall.enqueue(new Callback<IPInfo>() {
            @Override
            public void onResponse(Call<IPInfo> call, Response<IPInfo> response) {
                // A null body, which Retrofit returns for a non-success HTTP status, is handled as
                // a network error.
                if (response.body() != null) {
                    String country_ip = response.body().getCountry();
                    if (!TextUtils.isEmpty(country_ip)) {
                        // The balance request reuses the purchase fields from paymentInfo and
                        // sends the IP country twice, as both country and country_login.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("UserID", paymentInfo.getUserID());
                        params.put("ItemID", paymentInfo.getItemID());
                        params.put("ServerID", paymentInfo.getServerID());
                        params.put("GameID", GTSDK.shared.gameInfo.gameID);
                        params.put("Amount", String.valueOf(paymentInfo.getAmount()));
                        params.put("appTransID", paymentInfo.getAppTransID());
                        params.put("private_key", GTSDK.shared.gameInfo.secrectKey);
                        params.put("addInfo", paymentInfo.getAddInfo());
                        params.put("lang", Locale.getDefault().getLanguage());
                        params.put("country", country_ip);
                        params.put("country_login", country_ip);
                        params.put("advertising_id", Utils.getAdID());

                        // The seven values go to HashUtil.md5 in a fixed order (user ID, app
                        // transaction ID, item ID, server ID, game ID, amount, game key), so
                        // reordering them or changing how the amount is turned into a string
                        // changes Sig.
                        String sig = HashUtil.md5(new String[]{paymentInfo.getUserID(), paymentInfo.getAppTransID(), paymentInfo.getItemID(), paymentInfo.getServerID(), GTSDK.shared.gameInfo.gameID, String.valueOf(paymentInfo.getAmount()), GTSDK.shared.gameInfo.secrectKey});
                        params.put("Sig", sig);
                        params.put("os_name", "android");
                        params.put("sdk_version", Utils.getVersionGame());
                        params.put("package_name", MainActivity.currentActivity.getPackageName());
                        getBalance(params);
                    }

                } else {
                    // Unlike onFailure, this branch leaves the HUD as it is and only reports the
                    // failure once the user taps OK.
                    String msg = Utils.getString(R.string.payemt_network_error);
                    Utils.showAlert(msg, R.string.button_ok,
                            new GTDialog.GTDialogAction() {
                                @Override
                                public void handle() {
                                    PaymentAdapter.this.onFail(Utils.getString(R.string.payemt_network_error));
                                }
                            });
                }
            }

            @Override
            public void onFailure(Call<IPInfo> call, Throwable t) {
                // A transport failure such as no connection hides the HUD first, then fails the
                // payment once the alert is dismissed.
                GTSDK.shared.hideHud();
                final String msg = Utils.getString(R.string.payemt_network_error);
                Utils.showAlert(msg, R.string.button_ok,
                        new GTDialog.GTDialogAction() {
                            @Override
                            public void handle() {
                                PaymentAdapter.this.onFail(msg);
                            }
                        });
            }
        });
    }

    /**
     * The parameters are sent as URL query parameters of a POST to the server root, not as a form
     * body.
     */
    interface API {
        @POST("/")
        Call<IPInfo> checkIP(@QueryMap Map<String, String> params);
    }

    public static final int KEY_NOT_EXIST = -1;

    @Override
    public void start(final PaymentInfo info, PaymentListener listener) {
        // paymentInfo read below is the inherited field rather than the info parameter, so
        // super.start has to run first.
        super.start(info, listener);
        // Only a null user ID stops the flow here; an empty string still goes on to the server.
        if (paymentInfo.getUserID() == null) {
            Utils.showAlert("UserID is empty", R.string.button_ok,
                    new GTDialog.GTDialogAction() {

                        @Override
                        public void handle() {
                            PaymentAdapter.this.onFail("UserID is empty");
                        }
                    });
            return;
        }

        //Bat dau kiem tra balance
        GTSDK.shared.showHub();
        Utils.printLog("Starting balance checking...");
        // The HUD shown above stays up until a later response handler hides it.
        checkIP();
    }

    private void getBalance(HashMap<String, String> params) {
        // Posts to check_balance.php under the wallet root; the ErrorCode in the answer decides
        // whether to confirm, pay, succeed or cancel.
        Request.post(getWalletRoot() + "/check_balance.php", params, new RequestListener() {
            @Override
            public void success(JSONObject json) {
                GTSDK.shared.hideHud();
                Utils.printLog("check balance response: " + json.toString());
                try {
                    int code = json.getInt("ErrorCode");
                    String content = json.getString("Content");
                    // The wallet transaction ID is stored before the switch because pay and
                    // checkMemcache read it later as AppTxID; if any of the four keys is missing,
                    // getInt or getString throws and the catch fails the payment whatever the code
                    // was.
                    paymentInfo.setAppTxID(json.getString("wTransID"));
                    String embeddedData = json.getString("Embedded_data");
                    switch (code) {
                        // Code 1 asks the user first: Cancel ends with onCancel, while the
                        // recharge button calls pay with the embedded data from this response.
                        case 1:
                            String title = Utils.getString(R.string.title_annouce);
                            String bntCancel = Utils.getString(R.string.button_cancel);
                            String bntRecharge = Utils.getString(R.string.button_recharge_money);
                            Utils.showAlert(title, content, bntCancel,
                                    new GTDialog.GTDialogAction() {
                                        @Override
                                        public void handle() {
                                            PaymentAdapter.this.onCancel();
                                        }
                                    }, bntRecharge, new GTDialog.GTDialogAction() {
                                        @Override
                                        public void handle() {
                                            PaymentAdapter.this.pay(PaymentAdapter.this.paymentInfo, embeddedData);
                                        }
                                    });
                            break;
                        // Code 2 opens the payment SDK at once without asking.
                        case 2:
                            PaymentAdapter.this.pay(PaymentAdapter.this.paymentInfo, embeddedData);
                            break;
                        // Code 3 reports success without charging again; any other code shows the
                        // server text and ends as cancelled.
                        case 3:
                            Utils.showAlert(content, R.string.button_ok, new GTDialog.GTDialogAction() {
                                @Override
                                public void handle() {
                                    PaymentAdapter.this.onSuccess();
                                }
                            });
                            break;
                        default:
                            Utils.showAlert(content, R.string.button_ok, new GTDialog.GTDialogAction() {
                                @Override
                                public void handle() {
                                    PaymentAdapter.this.onCancel();
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    // The exception message is placed into the processing message, so a missing
                    // JSON key shows up in the text the user sees.
                    final String msg = Utils.getString(R.string.mess_payment_processing_handle, e.getMessage());
                    Utils.showAlert(msg, R.string.button_ok,
                            new GTDialog.GTDialogAction() {
                                @Override
                                public void handle() {
                                    PaymentAdapter.this.onFail(msg);
                                }
                            });
                }
            }

            @Override
            public void fail(Error error) {
                GTSDK.shared.hideHud();
                final String msg = Utils.getString(R.string.payemt_network_error);
                Utils.showAlert(msg, R.string.button_ok,
                        new GTDialog.GTDialogAction() {
                            @Override
                            public void handle() {
                                PaymentAdapter.this.onFail(msg);
                            }
                        });
            }
        });
    }

    /**
     * Builds the ZPPtInfo request for ZmpService from the purchase and the wallet response, then
     * opens the payment SDK with a listener that links its outcome back into this flow.
     */
    private void pay(final PaymentInfo info, String embeddedData) {
        GTSDK.shared.showHub();
        ZPPtInfo ptInfo = new ZPPtInfo();
        // accountID is the user ID signed with HMAC-MD5 keyed by the game key, so the same user
        // always gets the same accountID for one game.
        ptInfo.accountID = HMACUtil.HMacHexStringEncode("HmacMD5", GTSDK.shared.gameInfo.secrectKey, info.getUserID());
        ptInfo.appTime = System.currentTimeMillis();
        ptInfo.appTransID = info.getAppTransID();
        // txnid is the wallet transaction ID saved by getBalance, which ties the SDK payment to
        // the later check_memcache lookup.
        ptInfo.txnid = info.getAppTxID();
        // appID is set only when paymentAppID is non-empty; otherwise it keeps the default value
        // of ZPPtInfo.
        if (!TextUtils.isEmpty(GTSDK.shared.gameInfo.paymentAppID)) {
            ptInfo.appID = Long.parseLong(GTSDK.shared.gameInfo.paymentAppID);
        }
        ptInfo.amount = info.getAmount();
        ptInfo.description = info.getDescription();
        ptInfo.embedData = embeddedData;
        ptInfo.skuID = info.getItemID();
        ptInfo.appUser = info.getUserID();
        ptInfo.serverID = info.getServerID();
        ptInfo.displayName = info.getItemDisplayName();
        ptInfo.addInfo = info.getAddInfo();
        Utils.printLog("Payment Info: " + ptInfo.toString());

        ZmpService.pay(Utils.getActivity(), ptInfo, new ZPPaymentListener() {
            @Override
            public void onComplete(ZPPtResult result) {
                // Polling is scheduled before tracking, so an error while reading the payload
                // cannot stop the result check.
                GTSDK.shared.showHub();
                Utils.printLog("IAP Complete");
                PaymentAdapter.this.checkMemcache(info);
                String zaloppId = "";
                String amount = "";
                try {
                    DPayload payload = new DPayload().fromJsonString(result.purchase.getDeveloperPayload());
                    String currencyCode = payload.currency;
                    // zaloppId takes payload.amount and amount takes amountMicro divided by one
                    // million, e.g. 25000000000 gives 25000.
                    zaloppId = payload.amount;
                    amount = String.valueOf(payload.amountMicro / 1000000);
                    // When the payload carries no currency code, VND is used.
                    Tracker.SendAFLogTracking(Utils.getActivity(), zaloppId, amount, result.channelID, info.getItemID(), TextUtils.isEmpty(currencyCode) ? "VND" : currencyCode);
                    Utils.printLog("Appflyer tracking payment in the first time");
                } catch (Exception e) {
                    Utils.printLog("Error Tracking: " + e.getMessage());
                    Utils.printLog("Starting write log in the second time");
                    Tracker.SendAFLogTracking(Utils.getActivity(), zaloppId, amount, result.channelID, info.getItemID(), "VND");
                    Utils.printLog("Ending of write log in the second time");
                }
            }

            @Override
            public void onCancel() {
                PaymentAdapter.this.onCancel();
            }

            @Override
            public void onSMSCallBack(String s) {
                // An SMS callback starts the same result polling as onComplete but sends no
                // tracking event.
                Utils.printLog("SMS Callback");
                GTSDK.shared.showHub();
                PaymentAdapter.this.checkMemcache(info);
            }

            @Override
            public void onFail(String message) {
                PaymentAdapter.this.onFail(message);
            }
        });
    }

    @Override
    public void checkItemReward(CheckHasRewardListener listener) {
    }

    @Override
    public void verifyRewared(RewardInfo itemReward, VerifyRewardListener verifyRewardListener) {
    }

    /**
     * Joins each item's ID, name, price and quantity with dots and puts items side by side with no
     * separator between them; a null list gives an empty string.
     */
    private static String buildItemMac(final List<ZPPtItem> itemList) {
        if (itemList != null) {
            StringBuilder builder = new StringBuilder(256);
            for (final ZPPtItem item : itemList) {
                builder.append(item.itemID);
                builder.append('.');
                builder.append(item.itemName);
                builder.append('.');
                builder.append(item.itemPrice);
                builder.append('.');
                builder.append(item.itemQuantity);
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Joins appID, appTransID, appUser, appTime, the item string and embedData with '|' and signs
     * them with the HMAC algorithm that HMACUtil.HMACS maps to the given index.
     */
    private static String generateHMAC(final ZPPtInfo ptInfo, final int algorithm, String secret_key) {
        StringBuilder builder = new StringBuilder(256)
                .append(ptInfo.appID)
                .append('|')
                .append(ptInfo.appTransID)
                .append('|')
                .append(ptInfo.appUser)
                .append('|')
                .append(ptInfo.appTime)
                .append('|')
                .append(buildItemMac(ptInfo.items))
                .append('|')
                .append(ptInfo.embedData);

        return HMACUtil.HMacHexStringEncode(HMACUtil.HMACS.get(algorithm), secret_key, builder.toString());
    }

    /**
     * Waits two seconds, then makes the first check with isRepeat true, so each payment result
     * gets at most two polls. The no-argument Handler is bound to the Looper of the calling
     * thread.
     */
    private void checkMemcache(final PaymentInfo info) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                PaymentAdapter.this.checkMemcache(info, true);
            }
        }, 2000L);
    }

    /**
     * Asks check_memcache.php for the final state of the wallet transaction, signed with an MD5
     * over the user ID and wallet transaction ID.
     */
    private void checkMemcache(final PaymentInfo info, final Boolean isRepeat) {
        HashMap<String, String> params = new HashMap<>();
        params.put("UserID", info.getUserID());
        params.put("TransactionID", info.getAppTxID());
        String sig = HashUtil.md5(new String[]{info.getUserID(), info.getAppTxID()});
        params.put("Sig", sig);
        Request.post(getWalletRoot() + "/check_memcache.php", params, new RequestListener() {

            @Override
            public void success(JSONObject response) {
                try {
                    int errCode = response.getInt("ErrorCode");
                    String bodyStr = response.getString("Content");
                    // ErrorCodeBilling arrives as a string; a missing or non-numeric value throws
                    // and goes to the catch below.
                    int errBilling = Integer.parseInt(response.getString("ErrorCodeBilling"));

                    //Cho xu ly
                    if (errCode == -1) {
                        // 1. Nếu lệnh không yêu cầu check nữa -> trạng thái trả về "processing"
                        // 2. Nếu lệnh yêu cầu check lại 1 lần -> gọi delay(2s) -> checkMemcache(info, false);
                        if (isRepeat == true) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    PaymentAdapter.this.checkMemcache(info, false);
                                }
                            }, 2000L);
                        } else {
                            GTSDK.shared.hideHud();
                            String m = Utils.getString(R.string.mess_payment_trxbeinghandled, info.getAppTransID());
                            Utils.showAlert(m, R.string.button_ok,
                                    new GTDialog.GTDialogAction() {
                                        public void handle() {
                                            PaymentAdapter.this.onProcessing();
                                        }
                                    }
                            );
                        }
                    } else {


                        switch (errCode) {
                            //Giao dịch thành công
                            case 1:
                                // With ErrorCode 1, billing code 3 is success, billing code 1
                                // restarts the whole flow through start with the same info and
                                // listener (new IP check and balance request), and any other
                                // billing code fails with the app transaction ID added to the
                                // server text.
                                if (errBilling == 3) {
                                    Utils.showAlert(bodyStr, R.string.button_ok, new GTDialog.GTDialogAction() {
                                        @Override
                                        public void handle() {
                                            PaymentAdapter.this.onSuccess();
                                        }
                                    });
                                } else if (errBilling == 1) {
                                    PaymentAdapter.this.start(info, PaymentAdapter.this.listener);
                                } else {
                                    Utils.showAlert(bodyStr, R.string.button_ok,
                                            new GTDialog.GTDialogAction() {
                                                public void handle() {

                                                    PaymentAdapter.this.onFail(bodyStr + '\n' + Utils.getString(R.string.mess_patment_tid, info.getAppTransID()));
                                                }
                                            }
                                    );
                                }
                                GTSDK.shared.hideHud();
                                break;
                            default:
                                // Any ErrorCode other than -1 or 1 fails the payment with a
                                // message that shows the app transaction ID.
                                GTSDK.shared.hideHud();
                                final String m = Utils.getString(R.string.mess_payment_processing_handle, info.getAppTransID());
                                Utils.showAlert(m, R.string.button_ok,
                                        new GTDialog.GTDialogAction() {
                                            @Override
                                            public void handle() {
                                                PaymentAdapter.this.onFail(m);
                                            }
                                        }
                                );

                                break;

                        }
                    }

                } catch (Exception error) {
                    // A JSON or number parsing error produces the same message and failure as an
                    // unknown ErrorCode.
                    GTSDK.shared.hideHud();
                    final String m = Utils.getString(R.string.mess_payment_processing_handle, info.getAppTransID());
                    Utils.showAlert(m, R.string.button_ok,
                            new GTDialog.GTDialogAction() {
                                @Override
                                public void handle() {
                                    PaymentAdapter.this.onFail(m);
                                }


                            }
                    );

                }

            }

            @Override
            public void fail(Error err) {
                GTSDK.shared.hideHud();
                // A network failure while polling ends the flow with onCancel, not onFail, after
                // showing the failure message with the app transaction ID.
                Utils.showAlert(Utils.getString(R.string.mess_payment_failure_handle, info.getAppTransID()), R.string.button_ok,
                        new GTDialog.GTDialogAction() {
                            public void handle() {
                                PaymentAdapter.this.onCancel();
                            }
                        }
                );
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
