/*
 * Runs a Google Play in-app purchase for the payment activity, then asks the wallet server to
 * verify the receipt. startPurchaseFlow creates a GoogleIABService and starts its setup, and
 * onEvent dispatches on the event type for setup failure, consumption, activity results, purchase
 * completion and verification outcomes. The billing result, purchase, sku details and payment
 * result taken from event params are kept in fields that later events read, so sku details must be
 * stored before a payload is built. Verification posts purchase and payment fields with an md5
 * sig; a null body or a transport failure opens a retry dialog, and steps are logged through
 * writeLogIAP.
 */
package vn.zg.py.zmpsdk.iabservice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import vn.zg.py.zmpsdk.Model.PaymentData;
import vn.zg.py.zmpsdk.Model.ServerVerifyModel;
import vn.zg.py.zmpsdk.Model.google.IabResult;
import vn.zg.py.zmpsdk.Model.google.Inventory;
import vn.zg.py.zmpsdk.Model.google.Purchase;
import vn.zg.py.zmpsdk.Model.google.SkuDetails;
import vn.zg.py.zmpsdk.R;
import vn.zg.py.zmpsdk.entity.DPayload;
import vn.zg.py.zmpsdk.entity.GlobalData;
import vn.zg.py.zmpsdk.entity.ZPPtResult;
import vn.zg.py.zmpsdk.enumeration.EPaymentStatus;
import vn.zg.py.zmpsdk.pycommon.DOnEvent;
import vn.zg.py.zmpsdk.pycommon.EEventType;
import vn.zg.py.zmpsdk.view.PtClActivity;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.helper.HashUtil;
import vng.com.gtsdk.core.network.GTAPIClient;
import vng.com.gtsdk.core.view.GTDialog;
import vng.com.gtsdk.gtpaymentkit.adapter.BasePaymentAdapter;

/**
 * Holds the state of one purchase across events, so one instance serves one payment at a time.
 */
public class AdapterGoogleIAB extends AdapterBase {
	/**
	 * Created lazily by startPurchaseFlow, then destroyed and cleared by onFinish.
	 */
	private GoogleIABService mGoogleIAPService = null;

	/**
	 * Last billing result stored by getResultAndPurchase; the ON_PURCHASED branch and the logs
	 * read it.
	 */
	private IabResult mIabResult = null;

	/**
	 * Set only when an event's second param is a Purchase; verification and its retry both send
	 * this purchase.
	 */
	private Purchase mIabPurchase = null;

	/**
	 * Set only when an event's second param is SkuDetails; getPayloadString reads it directly, so
	 * it must be set before a purchase flow is launched.
	 */
	private SkuDetails mSkuDetails = null;

	/**
	 * Built when a purchase arrives and handed to the listener once verification completes; stays
	 * null if no purchase was stored.
	 */
	private ZPPtResult zpPtResult = null;

	/** Store channel name sent to the server **/
	private final String ANDROID_CHANNEL = "playstore";

	/** Action prefix of a log resent after a failed send **/
	private static final String LOG_RESEND = "RESEND - ";

	public AdapterGoogleIAB(PtClActivity activity) {
		super(activity);
	}

	@Override
	public void init() {
	}

	@Override
	public void onFinish() {
		// The null check lets onFinish run before any purchase flow or more than once.
		if (mGoogleIAPService != null) {
			mGoogleIAPService.destroy();
			mGoogleIAPService = null;
		}
	}

	@Override
	public boolean isStartImmediately() {
		return true;
	}

	@Override
	public String getChannelName() {
		return getChannelID();
	}

	@Override
	public void startPurchaseFlow() {
		// New GoogleIAPService
		try {
			// The service is reused on repeated calls, but setup runs on every call.
			if (mGoogleIAPService == null) {
				mGoogleIAPService = new GoogleIABService(this);
			}
			mGoogleIAPService.startSetup();
		} catch (Exception ex) {
			// A failure here is only logged; no dialog is shown and no listener is called.
			Log.e("Test", ex.getMessage());
		}
	}

	@Override
	public synchronized Object onEvent(DOnEvent event) {
		// Synchronized so one event at a time changes the shared fields; the verify callback
		// re-enters through this method.
		EEventType eventType = event.getEventType();
		Object[] params = event.getParams();
		if (eventType == EEventType.ON_SEPTUP_FAIL) {

			// Setup result of the billing service
			IabResult result = (IabResult) params[0];

			String errMsg = result.getMessage();
			
			// Write log
			writeLogIAP(GlobalData.getPtInfo().appTransID, null,
					"ON_SEPTUP_FAIL - " + errMsg, result, null);
			
			// Show Dialog have error
			terminateAndShowDialog(GlobalData.getOwnerActivity().getString(R.string.payment_alert_not_support_device));
			
		} else if (eventType == EEventType.ON_CONSUMPTION) {

			// Consumption result arrives with the sku details, then the purchase flow starts
			if (getResultAndPurchase(true, params)) {
				// A null mSkuDetails means no SkuDetails was stored by this or an earlier event,
				// which is reported as item not found.
				if (mSkuDetails != null) {

					// Hide hud
					GTSDK.shared.hideHud();

					// Add accountId to bundle
					Bundle bundleDevPayload = new Bundle();
					// The account id goes with the JSON payload from getPayloadString into
					// launchPurchaseFlow.
					bundleDevPayload.putString("accountId", GlobalData.getPtInfo().accountID);
					
					mGoogleIAPService.launchPurchaseFlow(getPayloadString(), bundleDevPayload);
				} else {
					terminateAndShowDialog(GlobalData.getOwnerActivity().getString(R.string.payment_alert_google_iab_item_not_found));
				}
			} else {
				terminateAndShowDialog(GlobalData.getOwnerActivity().getString(R.string.payemt_network_error));
			}

		} else if (eventType == EEventType.ON_CREATE_ORDER_COMPLETED) {

			// Get data params
			if (null == params || params.length < 1) {
				terminateAndShowDialog(GlobalData.getOwnerActivity().getString(R.string.payemt_network_error));
				return null;
			}
			
			// Hide hud
			GTSDK.shared.hideHud();

			// Add accountId to bundle
			Bundle bundleDevPayload = new Bundle();
			bundleDevPayload.putString("accountId", GlobalData.getPtInfo().accountID);
			
			// Launch purchase flow
			mGoogleIAPService.launchPurchaseFlow(getPayloadString(), bundleDevPayload);

		} else if (eventType == EEventType.ON_ACTIVITY_RESULT) {
			// Expects requestCode and resultCode as Integers, then the Intent, and casts them in
			// that order; any other count is ignored.
			if (params == null || params.length != 3) {
				return null;
			}

			mGoogleIAPService.onActivityResult((Integer) params[0], (Integer) params[1], (Intent) params[2]);

		} else if (eventType == EEventType.ON_PURCHASED) {

			// Purchase finished, verify it on the server or handle the failure
			if (getResultAndPurchase(false, params)) {
				// checkSuccess is false here, so failed results reach the branches below instead
				// of the generic error dialog.
				if (mIabResult.isSuccess()) {
					try {
						sendRequestToServerToCheck(mIabPurchase);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						writeLogIAP(GlobalData.getPtInfo().appTransID,
								mIabPurchase, "ON_PURCHASED - sendRequestToServerToCheck => Fail",
								mIabResult, null);
					}
				} else if (mIabResult.getResponse() == 1 
						|| mIabResult.getResponse() == 6
						|| mIabResult.getResponse() == -1005
						|| mIabResult.getResponse() == -1008) {
					// These responses are reported as a cancel
					mOwnerActivity.finish();
					
					// The listener is optional; without it only mOwnerActivity is finished.
					if (GlobalData.zpPaymentListener != null) {
						GlobalData.zpPaymentListener.onCancel();
						GlobalData.getOwnerActivity().finish();
					}
				}
				else {
					terminateAndShowDialog(GlobalData.getOwnerActivity().getString(R.string.payemt_network_error));
				}
			}

		} else if (eventType == EEventType.ON_VERIFY_RECEIPT_FAIL) {

			// Each failed verification shows the retry dialog again; there is no limit on
			// attempts.
			RetryToVerifyGoogleReceipt();

		} else if (eventType == EEventType.ON_VERIFY_COMPLETED) {
			
			PaymentData data = (PaymentData) params[0];
			
			// The listener receives zpPtResult from the ON_PURCHASED step; the PaymentData in
			// params is not passed on.
			mOwnerActivity.finish();

			if (GlobalData.zpPaymentListener != null) {
				GlobalData.zpPaymentListener.onComplete(zpPtResult);
			}
		}

		return null;
	}

	@SuppressLint("DefaultLocale")
	public String getPayloadString() {

		// The payload mixes the app's own amount with the store's price data, e.g. amount from the
		// payment info and amountMicro from the sku's micros, plus the app transaction id.
		DPayload devPayload = new DPayload();
		devPayload.amount = GlobalData.getPtInfo().amount;
		devPayload.amountMicro = mSkuDetails.getPriceMicros();
		devPayload.currency = mSkuDetails.getCurrency();
		devPayload.orgAmount = mSkuDetails.getPrice();
		devPayload.mtoTransID = GlobalData.getPtInfo().appTransID;

		return devPayload.toJsonString();
	}

	public SkuDetails getSkuDetails() {
		return mSkuDetails;
	}

	/**
	 * params[0] must be an IabResult; an optional params[1] is stored as a Purchase or as
	 * SkuDetails by its type, and other types are ignored. For example, (successResult,
	 * skuDetails) with checkSuccess true stores both and returns true, while an empty array shows
	 * the network error and returns false.
	 */
	private boolean getResultAndPurchase(boolean checkSuccess, Object... objects) {

		if (null == objects || 0 == objects.length) {
			terminateAndShowDialog(GlobalData.getOwnerActivity().getString(R.string.payemt_network_error));
			return false;
		}

		// With one element, the purchase and sku fields keep whatever earlier events stored.
		if (objects.length == 1) {

			mIabResult = (IabResult) objects[0];

		} else {
			mIabResult = (IabResult) objects[0];

			if(objects[1] instanceof Purchase) {
				mIabPurchase = (Purchase) objects[1];
				mIabPurchase = (Purchase) objects[1];
				// Init ZPPtResult when purchase success
				zpPtResult = new ZPPtResult(GlobalData.getPtInfo(), EPaymentStatus.ZPC_TRANXSTATUS_SUCCESS);
				// Same channel id that getChannelID returns.
				zpPtResult.channelID = "33";
				zpPtResult.purchase = mIabPurchase;
			}
			else if(objects[1] instanceof SkuDetails){
				mSkuDetails = (SkuDetails) objects[1];
			}
		}

		// Only the success check is optional; with checkSuccess false any stored result passes.
		if (checkSuccess && (mIabResult == null || mIabResult.isFailure())) {
			terminateAndShowDialog(GlobalData.getOwnerActivity().getString(R.string.payemt_network_error));
			return false;
		}
		return true;
	}

	private void sendRequestToServerToCheck(Purchase purchase) throws UnsupportedEncodingException {
		try {
			// The log failure is swallowed so that logging can never stop verification.
			writeLogIAP(GlobalData.getPtInfo().appTransID, purchase, "sendRequestToServerToCheck", null, null);
		} catch (Exception ex) {
		}

		// Get skuDetails
		String price = "";
		String currencyCode = "";
		// Without sku details, storeAmount and currencyCode are sent as empty strings.
		if (mSkuDetails != null) {
			price = mSkuDetails.getPrice();
			currencyCode = mSkuDetails.getCurrency();
		}

		String userID = GlobalData.getPtInfo().appUser;
		String itemID = GlobalData.getPtInfo().skuID;
		String gameID = GTSDK.shared.gameInfo.gameID;
		final String serverID = GlobalData.getPtInfo().serverID;
		String addInfo = GlobalData.getPtInfo().addInfo;
		String appTransID = GlobalData.getPtInfo().appTransID;
		String txnid = GlobalData.getPtInfo().txnid;
		String chargeAmount = String.valueOf(GlobalData.getPtInfo().amount);
		String signature = purchase.getSignature();		
		
		// Use sig HashUtil.md5
		HashMap<String, String> ParamsForCheckOnServer = new HashMap<String, String>();
		ParamsForCheckOnServer.put("userID", userID);
		ParamsForCheckOnServer.put("itemID", itemID);
		ParamsForCheckOnServer.put("chargeAmount", chargeAmount);
		ParamsForCheckOnServer.put("storeAmount", price);
		ParamsForCheckOnServer.put("gameID", gameID);
		ParamsForCheckOnServer.put("serverID", serverID);
		ParamsForCheckOnServer.put("addInfo", addInfo);
		ParamsForCheckOnServer.put("currencyCode", currencyCode);
		ParamsForCheckOnServer.put("txnid", txnid);
		ParamsForCheckOnServer.put("lang", Locale.getDefault().getLanguage());
		ParamsForCheckOnServer.put("appTransID", appTransID);
		ParamsForCheckOnServer.put("res", String.valueOf(purchase.getOriginalJson()));
		ParamsForCheckOnServer.put("signature", signature);
		ParamsForCheckOnServer.put("channel", ANDROID_CHANNEL);

		// The sig hashes nine of the sent fields in this fixed order; chargeAmount, storeAmount,
		// currencyCode, lang and res are not covered. Reordering or adding entries changes the
		// hash.
		String sig = HashUtil.md5(new String[] { userID, itemID, gameID, serverID,
				appTransID, addInfo, txnid, signature, ANDROID_CHANNEL });
		ParamsForCheckOnServer.put("sig", sig);
		
		// Both wallet calls send their values as query parameters on a POST to the wallet root
		// URL.
		API myWallet = GTAPIClient.getService(BasePaymentAdapter.getWalletRoot(), API.class);
		myWallet.sendRequestVerify(ParamsForCheckOnServer).enqueue(new Callback<ServerVerifyModel>() {
			@Override
			public void onResponse(Call<ServerVerifyModel> call, Response<ServerVerifyModel> response) {
				// body() is null for a non-2xx response, which leads to the retry dialog like a
				// transport failure. A non-zero errorcode ends the payment with its message.
				ServerVerifyModel model = response.body();
				
				String unitPrice = "";
				String currencyType = "";
				if (mSkuDetails != null) {
					unitPrice = mSkuDetails.getPrice();
					currencyType = mSkuDetails.getCurrency();
				}

				// Sku price and currency are read again here because mSkuDetails may have changed
				// since the request was sent.
				PaymentData data = new PaymentData(
						"store", 
						"1", 
						unitPrice, 
						itemID, 
						GlobalData.getPtInfo().description, 
						currencyType,
						"");
				
				// Error code 0 completes the payment, a null body retries, and any other code ends
				// the payment with the server's message.
				if (model != null && model.getErrorcode() == 0) {
					try {
						writeLogIAP(GlobalData.getPtInfo().appTransID, purchase,
								"sendRequestToServerToCheck => SUCCESS ", null, null);
					} catch (Exception ex) {
					}

					onEvent(new DOnEvent(EEventType.ON_VERIFY_COMPLETED, data));
				} else if (model == null) {
					onEvent(new DOnEvent(EEventType.ON_VERIFY_RECEIPT_FAIL));
				} else {
					terminateAndShowDialog(model.getMessage());
				}
			}

			@Override
			public void onFailure(Call<ServerVerifyModel> call, Throwable t) {
				onEvent(new DOnEvent(EEventType.ON_VERIFY_RECEIPT_FAIL));
			}
		});
	}

	private void RetryToVerifyGoogleReceipt() {
		// The dialog has only a retry button; each press resends the stored purchase and logs the
		// retry.
		GTDialog.Builder retryVerify = new GTDialog.Builder(getOwnerActivity());
		retryVerify.setTitle(GlobalData.getOwnerActivity().getString(R.string.mess_button_retry));
		retryVerify.setMessage(GlobalData.getOwnerActivity().getString(R.string.mess_paymentsea_verify_retry));
		retryVerify.setPositiveButton(GlobalData.getOwnerActivity().getString(R.string.button_retry),
				new GTDialog.GTDialogAction() {
					@Override
					public void handle() {
						try {
							sendRequestToServerToCheck(mIabPurchase);
							writeLogIAP(GlobalData.getPtInfo().appTransID, mIabPurchase, "RETRY - ON_VERIFY_RECEIPT_FAIL", mIabResult, null);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							writeLogIAP(GlobalData.getPtInfo().appTransID, mIabPurchase, "ON_VERIFY_RECEIPT_FAIL - sendRequestToServerToCheck => Fail: " + e.getMessage(), mIabResult, null);
						}
					}
				});
		GTDialog retryDialog = new GTDialog(getOwnerActivity());
		retryDialog.setBuilder(retryVerify);
		retryDialog.show();
	}
	
	@Override
	public String getChannelID() {
		return "33";
	}

	/**
	 * Builds a JSON snapshot of the payment on the main thread and posts it with the action name
	 * and the billing result. Callers pass appTransID as tranID, so both txnid and the sig here
	 * use appTransID where verification uses txnid, and the two sigs differ whenever those ids
	 * differ.
	 */
	private void writeLogIAP(final String tranID, final Purchase purchase, final String methodname, final IabResult result, final Inventory inv) {
		Utils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Lấy ngày tháng năm và giờ hiện tại.
				Calendar c = Calendar.getInstance();

				// Uses the device's default locale and time zone, so the log time is local time.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String currenttime = df.format(c.getTime());
				
				// Get skuDetails
				String price = "";
				String currencyCode = "";
				if (mSkuDetails != null) {
					price = mSkuDetails.getPrice();
					currencyCode = mSkuDetails.getCurrency();
				}

				JSONObject param = null;
				try {
					param = new JSONObject();

					param.put("userID", GlobalData.getPtInfo().appUser);
					param.put("itemID", GlobalData.getPtInfo().skuID);
					param.put("chargeAmount", GlobalData.getPtInfo().amount);
					param.put("storeAmount", price);
					param.put("gameID", GTSDK.shared.gameInfo.gameID);
					param.put("serverID", GlobalData.getPtInfo().serverID);
					param.put("addInfo", GlobalData.getPtInfo().addInfo);
					// The txnid key carries tranID, not the payment info's txnid.
					param.put("txnid", tranID);
					param.put("lang", Locale.getDefault().getLanguage());
					param.put("appTransID", GlobalData.getPtInfo().appTransID);
					param.put("channel", ANDROID_CHANNEL);
					param.put("currenttime", currenttime);					
					
					// Signature, sig, sku and raw JSON are logged only when a purchase is given; a
					// null signature is hashed as an empty string.
					if(purchase != null) {
						String signature = "";
						if(purchase.getSignature() != null) {
							signature = purchase.getSignature();
						}

						param.put("signature", signature);
						
						//  Use sig HashUtil.md5
						String sig = HashUtil.md5(new String[] {
								GlobalData.getPtInfo().appUser, 
								GlobalData.getPtInfo().skuID,
								GTSDK.shared.gameInfo.gameID, 
								GlobalData.getPtInfo().serverID,
								GlobalData.getPtInfo().appTransID,
								GlobalData.getPtInfo().addInfo, 
								tranID,
								signature, 
								ANDROID_CHANNEL });

						param.put("sig", sig);
						param.put("sKu", purchase.getSku() == null ? "" : purchase.getSku());
						param.put("res", purchase.getOriginalJson() == null ? "" : purchase.getOriginalJson());						
					}					
					
					param.put("currencyCode", currencyCode);

					// Only the first send can carry the inventory; the resend passes null.
					if (inv != null)
						param.put("inventory", inv.toString());

					// Write to param
					Map<String, String> params = new HashMap<String, String>();
					params.put("do", "Log.writeLogIAP");
					params.put("purchasing_data", param.toString());
					params.put("action", methodname);

					if(result != null) {
						// Code and message are joined with no separator, e.g. response 7 with
						// message "Owned" gives "7Owned".
						params.put("IabResult", result.getResponse() + (result.getMessage() == null ? "" : result.getMessage()));
					}

					API myWallet = GTAPIClient.getService(BasePaymentAdapter.getWalletRoot(), API.class);
					myWallet.sendLog(params).enqueue(new Callback<Void>() {
						@Override
						public void onResponse(Call<Void> call, Response<Void> response) {
							Log.d("PaymentSDK", "Writelog success");
						}

						@Override
						public void onFailure(Call<Void> call, Throwable t) {
							// The failed log is resent once, marked as a resend and without the
							// inventory; a failed resend is dropped.
							if (!methodname.startsWith(LOG_RESEND))
								writeLogIAP(tranID, purchase, LOG_RESEND + methodname, result, null);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Both endpoints are resolved against the wallet root; the log call posts to the root path
	 * itself.
	 */
	private interface API {
		@POST("/web/goPlaystore.php")
		Call<ServerVerifyModel> sendRequestVerify(@QueryMap Map<String, String> params);

		@POST("/")
		Call<Void> sendLog(@QueryMap Map<String, String> params);
	}
}
