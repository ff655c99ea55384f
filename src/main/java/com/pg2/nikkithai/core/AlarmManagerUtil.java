/*
 * Sets and cancels a daily repeating wake-up alarm that broadcasts tips, title and soundOrVibrator
 * to a receiver, first at the next hour:minute in the given zone. An alarm is identified by its
 * receiver, action and id, and cancelAlarm rebuilds that triple.
 */
package com.pg2.nikkithai.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

public class AlarmManagerUtil {
	public static final String ALARM_ACTION = "com.pg2.nikkithai.alarm.clock";

	/**
	 * The id becomes the PendingIntent request code, so each id holds one alarm;
	 * FLAG_UPDATE_CURRENT puts the new extras on an existing alarm with the same id and action.
	 */
	private static PendingIntent getPendingIntent(Context context, int id, Intent intent, String action) {
		intent.setAction(action);
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	// flag 1: repeat daily at hour:minute in timeZoneId (the only mode the callers use)
	public static void setAlarm(Context context, int flag, int hour, int minute, int id, int week, String tips,
			String title, int soundOrVibrator, String timeZoneId) {
		setAlarm(context, AlarmReceiver.class, ALARM_ACTION, hour, minute, id, tips, title, soundOrVibrator, timeZoneId);
	}

	public static void cancelAlarm(Context context, int id) {
		cancelAlarm(context, AlarmReceiver.class, ALARM_ACTION, id);
	}

	/** Schedules the given receiver; the game's second activity package passes its own. */
	public static void setAlarm(Context context, Class<?> receiver, String action, int hour, int minute, int id,
			String tips, String title, int soundOrVibrator, String timeZoneId) {
		Intent intent = new Intent(context, receiver);
		intent.putExtra("tips", tips);
		intent.putExtra("title", title);
		intent.putExtra("soundOrVibrator", soundOrVibrator);
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// A time already reached today moves to tomorrow. At 21:00, hour 20 minute 30 first fires
		// tomorrow at 20:30, while hour 22 fires today at 22:00.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// INTERVAL_DAY is a fixed 24 hours, so after a daylight-saving change the local firing
		// time shifts by an hour.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				getPendingIntent(context, id, intent, action));
	}

	public static void cancelAlarm(Context context, Class<?> receiver, String action, int id) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Extras are not part of PendingIntent matching, so this bare intent finds the alarm set
		// with the same receiver, action and id.
		am.cancel(getPendingIntent(context, id, new Intent(context, receiver), action));
	}
}
