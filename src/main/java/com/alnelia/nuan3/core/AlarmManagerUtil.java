package com.alnelia.nuan3.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

public class AlarmManagerUtil {
	public static final String ALARM_ACTION = "com.alnelia.nuan3.alarm.clock";

	private static PendingIntent getPendingIntent(Context context, int id, Intent intent) {
		intent.setAction(ALARM_ACTION);
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	// flag 1: repeat daily at hour:minute in timeZoneId (the only mode the callers use)
	public static void setAlarm(Context context, int flag, int hour, int minute, int id, int week, String tips,
			String title, int soundOrVibrator, String timeZoneId) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("tips", tips);
		intent.putExtra("title", title);
		intent.putExtra("soundOrVibrator", soundOrVibrator);
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				getPendingIntent(context, id, intent));
	}

	public static void cancelAlarm(Context context, int id) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(getPendingIntent(context, id, new Intent(context, AlarmReceiver.class)));
	}
}
