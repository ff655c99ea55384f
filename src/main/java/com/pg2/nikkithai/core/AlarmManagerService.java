/*
 * Long-running service that schedules two alarms through AlarmManagerUtil each time it is started
 * and cancels alarms 1 and 2 when destroyed. Which second alarm is set depends only on whether the
 * start intent carries a "title" extra. It also offers string get and set helpers over the shared
 * "Cocos2dxPrefsFile" preferences.
 */
package com.pg2.nikkithai.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class AlarmManagerService extends Service {
	protected String TAG = "AlarmManagerService";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Both branches make the same two calls, at 12 and at 19; only the fifth argument of the
		// second call differs: 1 with a "title" extra, 2 without.
		if (intent != null && intent.hasExtra("title")) {
			AlarmManagerUtil.setAlarm(getApplicationContext(), 1, 12, 00, 1, 0, "", "", 0, "GMT+08:00");
			AlarmManagerUtil.setAlarm(getApplicationContext(), 1, 19, 00, 1, 0, "", "", 0, "GMT+08:00");
		} else {
			AlarmManagerUtil.setAlarm(getApplicationContext(), 1, 12, 00, 1, 0, "", "", 0, "GMT+08:00");
			AlarmManagerUtil.setAlarm(getApplicationContext(), 1, 19, 00, 2, 0, "", "", 0, "GMT+08:00");
		}
		// START_STICKY lets the system restart the service with a null intent after killing it, so
		// a restart takes the else branch.
		return Service.START_STICKY;

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void setStringForKey(String key, String value) {
		Context context = this.getApplicationContext();
		// Same file name as getStringForKey, so values written here are read back there; commit
		// writes synchronously.
		SharedPreferences prefs = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
  	}

	public String getStringForKey(String key, String defaultValue) {
		Context context = this.getApplicationContext();
		SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
		// These ids match the values passed as the fifth setAlarm argument in onStartCommand.
		AlarmManagerUtil.cancelAlarm(getApplicationContext(), 1);
		AlarmManagerUtil.cancelAlarm(getApplicationContext(), 2);
	}

}
