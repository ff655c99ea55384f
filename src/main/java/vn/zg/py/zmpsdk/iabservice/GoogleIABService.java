/*
 * Runs the store billing flow for the order held in GlobalData. startSetup binds the service once,
 * and on connection checkAndQuery checks support on the calling thread; a worker thread then
 * consumes owned units of the order's sku and queries its details. launchPurchaseFlow starts the
 * store's buy screen, and the host activity must pass its results to onActivityResult. Every
 * outcome goes through raise, which posts to the main thread. destroy unbinds and sets mDisposed,
 * after which connections and pending events are dropped.
 */
package vn.zg.py.zmpsdk.iabservice;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

import vn.zg.py.zmpsdk.Model.google.IabResult;
import vn.zg.py.zmpsdk.Model.google.Purchase;
import vn.zg.py.zmpsdk.Model.google.SkuDetails;
import vn.zg.py.zmpsdk.entity.GlobalData;
import vn.zg.py.zmpsdk.pycommon.DOnEvent;
import vn.zg.py.zmpsdk.pycommon.EEventType;

/**
 * Talks to the store's billing service for one AdapterGoogleIAB and reports every outcome to it as
 * an event on the main thread: setup (ON_SEPTUP_FAIL), consumption of an owned item and the sku
 * details (ON_CONSUMPTION), and the purchase (ON_PURCHASED).
 */
public class GoogleIABService {
    private static final int API_VERSION = 6;
    /**
     * onActivityResult handles only results that carry this request code.
     */
    private static final int RC_REQUEST = 10001;
    /**
     * One-time in-app items must be consumed before the same sku can be bought again, which is why
     * setup consumes owned units.
     */
    private static final String ITEM_TYPE = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    private final AdapterGoogleIAB mAdapter;
    /**
     * Bound to the main looper, so events reach the adapter on the main thread whether they were
     * raised from a binder callback, a worker or the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService mService;
    private ServiceConnection mConnection;
    private boolean mDisposed;

    public GoogleIABService(AdapterGoogleIAB adapter) {
        mAdapter = adapter;
    }

    /**
     * Binds the billing service once; when bound, checks billing support, consumes owned units of
     * the order's sku and queries its details.
     */
    public void startSetup() {
        if (mService != null) {
            checkAndQuery();
            return;
        }
        if (mConnection != null) {
            // A bind is pending, and its onServiceConnected will run the check.
            return;
        }
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (!mDisposed) {
                    mService = IInAppBillingService.Stub.asInterface(service);
                    checkAndQuery();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // mConnection stays set, so startSetup keeps returning early; if the system
                // reconnects, onServiceConnected runs the check again.
                mService = null;
            }
        };
        // Service intents need an explicit package from Android 5.0 on, where implicit ones throw.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (!activity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            // Cleared so that a later startSetup can try binding again.
            mConnection = null;
            raise(EEventType.ON_SEPTUP_FAIL, new IabResult(3, "Billing service unavailable on device."));
        }
    }

    private void checkAndQuery() {
        // A final copy lets the worker thread keep using the service even after destroy or a
        // disconnect clears the field.
        final IInAppBillingService service = mService;
        final String packageName = activity().getPackageName();
        // The order must already be set in GlobalData; its sku is read once here for the whole
        // setup.
        final String sku = GlobalData.getPtInfo().skuID;
        try {
            // This binder call runs synchronously on the calling thread, which is the main thread
            // when it is reached from onServiceConnected.
            int response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE);
            if (response != 0) {
                raise(EEventType.ON_SEPTUP_FAIL, new IabResult(response, "Billing is not supported."));
                return;
            }
        } catch (RemoteException e) {
            raise(EEventType.ON_SEPTUP_FAIL, new IabResult(-1001, "Remote exception while setting up billing."));
            return;
        }
        // The remaining store calls block, so they run on a new thread; once the service is
        // disposed, raise drops that thread's events.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null continuation token asks for the first page of owned items.
                    Bundle owned = service.getPurchases(API_VERSION, packageName, ITEM_TYPE, null);
                    int response = owned.getInt(RESPONSE_CODE);
                    ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    // The loop runs only while every step so far returned 0. With two owned units
                    // of the order's sku, the second is consumed only if the first consume
                    // returned 0, and a nonzero code ends the loop and is raised below.
                    for (int i = 0; response == 0 && data != null && i < data.size(); i++) {
                        Purchase purchase = new Purchase(data.get(i), signatures.get(i));
                        if (sku.equals(purchase.getSku())) {
                            response = service.consumePurchase(API_VERSION, packageName, purchase.getToken());
                        }
                    }
                    if (response != 0) {
                        raise(EEventType.ON_CONSUMPTION, new IabResult(response, "Error consuming owned item."));
                        return;
                    }
                    Bundle query = new Bundle();
                    // putStringArrayList needs an ArrayList, which is why the singleton list is
                    // copied.
                    query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Collections.singletonList(sku)));
                    Bundle details = service.getSkuDetails(API_VERSION, packageName, ITEM_TYPE, query);
                    response = details.getInt(RESPONSE_CODE);
                    ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
                    if (response != 0) {
                        raise(EEventType.ON_CONSUMPTION, new IabResult(response, "Error querying sku details."));
                    } else {
                        // The success event carries the result, then the sku's details, or null
                        // when the store listed none.
                        raise(EEventType.ON_CONSUMPTION, new IabResult(0, "Success"),
                                list == null || list.isEmpty() ? null : new SkuDetails(list.get(0)));
                    }
                } catch (RemoteException e) {
                    raise(EEventType.ON_CONSUMPTION, new IabResult(-1001, "Remote exception while querying the store."));
                } catch (JSONException e) {
                    raise(EEventType.ON_CONSUMPTION, new IabResult(-1002, "Bad response from the store."));
                }
            }
        }).start();
    }

    /**
     * Asks the store for the buy intent of the order's sku and starts it from the adapter's activity.
     */
    public void launchPurchaseFlow(String developerPayload, Bundle extraParams) {
        try {
            // Requires a connected service: mService is used directly and is null before setup
            // connects or after destroy.
            Bundle buy = mService.getBuyIntentExtraParams(API_VERSION, activity().getPackageName(),
                    GlobalData.getPtInfo().skuID, ITEM_TYPE, developerPayload, extraParams);
            int response = buy.getInt(RESPONSE_CODE);
            if (response != 0) {
                raise(EEventType.ON_PURCHASED, new IabResult(response, "Unable to buy item."));
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            // The store's answer comes back through the activity's onActivityResult with
            // RC_REQUEST.
            activity().startIntentSenderForResult(buyIntent.getIntentSender(), RC_REQUEST, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            raise(EEventType.ON_PURCHASED, new IabResult(-1004, "Failed to send intent."));
        } catch (RemoteException e) {
            raise(EEventType.ON_PURCHASED, new IabResult(-1001, "Remote exception while starting purchase flow."));
        }
    }

    /**
     * Returns false for other request codes so the caller can handle them; otherwise it raises
     * exactly one ON_PURCHASED and returns true.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_REQUEST) {
            return false;
        }
        if (data == null) {
            raise(EEventType.ON_PURCHASED, new IabResult(-1002, "Null data in purchase result."));
        } else if (resultCode == Activity.RESULT_OK) {
            // A missing response code reads as 0 and counts as success.
            int response = data.getIntExtra(RESPONSE_CODE, 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (response != 0) {
                raise(EEventType.ON_PURCHASED, new IabResult(response, "Problem purchasing item."));
            } else if (purchaseData == null || signature == null) {
                raise(EEventType.ON_PURCHASED, new IabResult(-1008, "Null purchase data or signature."));
            } else {
                try {
                    raise(EEventType.ON_PURCHASED, new IabResult(0, "Success"), new Purchase(purchaseData, signature));
                } catch (JSONException e) {
                    raise(EEventType.ON_PURCHASED, new IabResult(-1002, "Failed to parse purchase data."));
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            raise(EEventType.ON_PURCHASED, new IabResult(-1005, "User canceled."));
        } else {
            raise(EEventType.ON_PURCHASED, new IabResult(-1006, "Unknown purchase response."));
        }
        return true;
    }

    public void destroy() {
        // Set first, so that events already posted but not yet run are dropped too.
        mDisposed = true;
        if (mConnection != null) {
            activity().unbindService(mConnection);
            mConnection = null;
        }
        mService = null;
    }

    private Activity activity() {
        // Read on each use, so the adapter must have an owner activity whenever these methods run.
        return mAdapter.getOwnerActivity();
    }

    private void raise(final EEventType type, final Object... params) {
        // Posting delays delivery until the current call stack returns, even on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDisposed) {
                    mAdapter.onEvent(new DOnEvent(type, params));
                }
            }
        });
    }
}
