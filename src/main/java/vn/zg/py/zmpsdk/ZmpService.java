/*
 * Starts a payment by storing the caller activity, listener and payment info in GlobalData, then
 * launching PtClActivity.
 */
package vn.zg.py.zmpsdk;

import android.app.Activity;
import android.content.Intent;

import vn.zg.py.zmpsdk.entity.GlobalData;
import vn.zg.py.zmpsdk.entity.ZPPtInfo;
import vn.zg.py.zmpsdk.listener.ZPPaymentListener;
import vn.zg.py.zmpsdk.view.PtClActivity;

public class ZmpService {

	public static synchronized void pay(Activity context, ZPPtInfo info, ZPPaymentListener listener) {

		// Stored before startActivity so the new activity can reach the listener and info through
		// GlobalData.
		GlobalData.setApplication(context, listener, info);
		Intent mIntent = new Intent(context, PtClActivity.class);
		// If PtClActivity is already in the task, activities above it are cleared and it is
		// reused, not duplicated.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(mIntent);

	}

}
