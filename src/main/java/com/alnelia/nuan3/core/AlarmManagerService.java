/*
 * Android service that schedules two alarms through AlarmManagerUtil each time it receives a start
 * command, and calls cancelAlarm with ids 1 and 2 when it is destroyed. It also offers helpers
 * that read and write strings in the "Cocos2dxPrefsFile" shared preferences.
 */
package com.alnelia.nuan3.core;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class AlarmManagerService extends Service {
	protected String TAG = "AlarmManagerService";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The branch depends only on whether the intent carries a "title" extra. The two branches
		// differ only in the fifth argument of the second call, 1 versus 2. A null intent, which a
		// START_STICKY restart can deliver, takes the else branch.
		if(intent != null && intent.hasExtra("title"))
		{
			AlarmManagerUtil.setAlarm(getApplicationContext(), 1, 12, 0, 1, 0, "", "", 0,
					"GMT+08:00");
			AlarmManagerUtil.setAlarm(getApplicationContext(), 1, 19, 0, 1, 0, "", "", 0,
					"GMT+08:00");
		}else{	
			AlarmManagerUtil.setAlarm(getApplicationContext(), 1, 12, 0, 1, 0, "", "", 0,
					"GMT+08:00");
			AlarmManagerUtil.setAlarm(getApplicationContext(), 1, 19, 0, 2, 0, "", "", 0,
					"GMT+08:00");
		}

		// START_STICKY asks the system to recreate the service after it is killed, so
		// onStartCommand runs again and schedules both alarms again.
		return START_STICKY;
	}
	
	public void setStringForKey(String key, String string) {
		// The file name must match the one the rest of the app reads.
		SharedPreferences sp = getApplicationContext().getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, string);
		// commit writes synchronously, so the value is on disk before this method returns.
		editor.commit();
	}
	
	public String getStringForKey(String key, String ret) {
		SharedPreferences sp = getApplicationContext().getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
		return sp.getString(key, ret);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
		AlarmManagerUtil.cancelAlarm(getApplicationContext(), 1);
		AlarmManagerUtil.cancelAlarm(getApplicationContext(), 2);
	}
}
