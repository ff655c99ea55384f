/*
 * Schedules and cancels this package's daily alarm by handing the pg2 AlarmManagerUtil this
 * package's AlarmReceiver and ALARM_ACTION, so these alarms stay apart from pg2's even when their
 * ids are equal.
 */
package com.alnelia.nuan3.core;

import android.content.Context;

/** Schedules this package's AlarmReceiver through the pg2 AlarmManagerUtil. */
public class AlarmManagerUtil {
	public static final String ALARM_ACTION = "com.alnelia.nuan3.alarm.clock";

	public static void setAlarm(Context context, int flag, int hour, int minute, int id, int week, String tips,
			String title, int soundOrVibrator, String timeZoneId) {
		com.pg2.nikkithai.core.AlarmManagerUtil.setAlarm(context, AlarmReceiver.class, ALARM_ACTION, hour, minute, id,
				tips, title, soundOrVibrator, timeZoneId);
	}

	public static void cancelAlarm(Context context, int id) {
		// Cancelling only matches an alarm that was set with the same receiver, action and id.
		com.pg2.nikkithai.core.AlarmManagerUtil.cancelAlarm(context, AlarmReceiver.class, ALARM_ACTION, id);
	}
}
