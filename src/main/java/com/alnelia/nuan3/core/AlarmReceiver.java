/*
 * Broadcast receiver that, on each broadcast, reads the device's current day of week and hour. At
 * hour 12 or 19 it posts a notification with a fixed text chosen by day and hour; at any other
 * hour it posts nothing. Tapping the notification opens AppActivity.
 */
package com.alnelia.nuan3.core;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pg2.nikkithai.R;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		// Calendar.getInstance uses the device's default time zone, so the hour checked below is
		// local device time.
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		int week = mCalendar.get(Calendar.DAY_OF_WEEK);
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		
		System.out.println("notice week ="+week+" hour ="+hour);
		
		String str = "";
		// Only the exact hours 12 and 19 match. A broadcast that arrives late, for example at
		// 13:05, leaves str empty and shows nothing.
		if(hour == 12)
		{
			// Sunday and Saturday get the first text and weekdays the second.
			if(week == Calendar.SUNDAY || week == Calendar.SATURDAY)
			{
				str = "\u0e04\u0e38\u0e13\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a 30 \u0e2b\u0e31\u0e27\u0e43\u0e08\u0e42\u0e21\u0e42\u0e21\u0e48\u0e04\u0e34\u0e14\u0e16\u0e36\u0e07\u0e04\u0e38\u0e13\u0e21\u0e32\u0e01\u0e46 \u0e21\u0e32\u0e40\u0e25\u0e48\u0e19\u0e01\u0e31\u0e1a\u0e42\u0e21\u0e42\u0e21\u0e48\u0e19\u0e30! " +"(12:00-14:00 UTC+7)";
			}else{
				str = "\u0e04\u0e38\u0e13\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a 60 \u0e2b\u0e31\u0e27\u0e43\u0e08\u0e42\u0e21\u0e42\u0e21\u0e48\u0e04\u0e34\u0e14\u0e16\u0e36\u0e07\u0e04\u0e38\u0e13\u0e21\u0e32\u0e01\u0e46 \u0e21\u0e32\u0e41\u0e25\u0e30\u0e40\u0e25\u0e48\u0e19\u0e01\u0e31\u0e1a\u0e42\u0e21\u0e42\u0e21\u0e48\u0e19\u0e30!" +"(12:00-14:00 UTC+7)";
			}
		}
		else if(hour == 19)
		{
			str = "\u0e42\u0e21\u0e42\u0e21\u0e48\u0e2a\u0e48\u0e07\u0e43\u0e2b\u0e49\u0e04\u0e38\u0e13 60 \u0e2b\u0e31\u0e27\u0e43\u0e08\u0e21\u0e32\u0e40\u0e1b\u0e47\u0e19\u0e2a\u0e15\u0e32\u0e23\u0e4c\u0e41\u0e1f\u0e0a\u0e31\u0e48\u0e19\u0e02\u0e2d\u0e07\u0e42\u0e21\u0e42\u0e21\u0e48\u0e19\u0e30 " +"(19:00-21:00 UTC+7)";
		}

		// This is a reference comparison. It works because str is either still the "" literal
		// assigned above or one of the strings assigned in the branches.
		if(str != "")
		{
			Notification.Builder builder = new Notification.Builder(context);
			builder.setTicker("Sampleplay Nikki \u0e19\u0e34\u0e01\u0e01\u0e35\u0e49\u0e21\u0e2b\u0e31\u0e28\u0e08\u0e23\u0e23\u0e22\u0e4c");
			builder.setContentTitle(("Sampleplay Nikki \u0e19\u0e34\u0e01\u0e01\u0e35\u0e49\u0e21\u0e2b\u0e31\u0e28\u0e08\u0e23\u0e23\u0e22\u0e4c"));
			builder.setContentText(str);
			builder.setWhen(System.currentTimeMillis());
			builder.setDefaults(Notification.DEFAULT_ALL);
			// On Lollipop and later, the notification gets an accent colour and the plain icon,
			// and private visibility hides its text on a secure lock screen. Older versions use
			// the blue icon.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				builder.setVisibility(Notification.VISIBILITY_PRIVATE);
				builder.setSmallIcon(R.drawable.notification);
				builder.setColor(0xff40a2d9);
			} else {
				builder.setSmallIcon(R.drawable.notification_blue);
			}
			// Auto-cancel removes the notification from the shade once it is tapped.
			builder.setAutoCancel(true);
			Intent notificationIntent = new Intent(context, AppActivity.class);
			// Request code 0 and flags 0 mean every notification reuses the same pending intent to
			// AppActivity.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			builder.setContentIntent(contentIntent);

			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 0 makes each new notification replace the previous one instead of
			// stacking.
			nm.notify(0, builder.build());
		}

	}
}
