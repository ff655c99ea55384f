/*
 * Broadcast receiver that posts a notification when an alarm fires. It reads the current day of
 * week and hour of day, picks a message for hour 12 (one text for weekends, another for weekdays)
 * or hour 19, and at any other hour does nothing. When a message is chosen it builds a
 * notification that opens AppActivity on tap and clears itself afterwards.
 */
package com.pg2.nikkithai.core;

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
    	// Calendar.getInstance uses the device's default time zone, so week and hour are the local
    	// values at the moment the broadcast arrives.
    	Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int week = cal.get(Calendar.DAY_OF_WEEK);
		int hour = cal.get(Calendar.HOUR_OF_DAY);

		System.out.println("notice week =" + week + " hour =" + hour);
		 String message = "";
		
		 // Example: Saturday at 12:05 gives week SATURDAY and hour 12, so the weekend text is
		 // chosen; Monday at 19:30 gives the hour-19 text; 15:00 leaves message empty.
		 if (hour == 12) {
		      if(week == Calendar.SUNDAY || week == Calendar.SATURDAY){
		            message = "\u0e04\u0e38\u0e13\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a 30 \u0e2b\u0e31\u0e27\u0e43\u0e08\u0e42\u0e21\u0e42\u0e21\u0e48\u0e04\u0e34\u0e14\u0e16\u0e36\u0e07\u0e04\u0e38\u0e13\u0e21\u0e32\u0e01\u0e46 \u0e21\u0e32\u0e40\u0e25\u0e48\u0e19\u0e01\u0e31\u0e1a\u0e42\u0e21\u0e42\u0e21\u0e48\u0e19\u0e30! (12:00-14:00 UTC+7)";
		      }
		      else{
		            message = "\u0e04\u0e38\u0e13\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a 60 \u0e2b\u0e31\u0e27\u0e43\u0e08\u0e42\u0e21\u0e42\u0e21\u0e48\u0e04\u0e34\u0e14\u0e16\u0e36\u0e07\u0e04\u0e38\u0e13\u0e21\u0e32\u0e01\u0e46 \u0e21\u0e32\u0e41\u0e25\u0e30\u0e40\u0e25\u0e48\u0e19\u0e01\u0e31\u0e1a\u0e42\u0e21\u0e42\u0e21\u0e48\u0e19\u0e30!(12:00-14:00 UTC+7)";
		      }
		 }
		 else if(hour == 19){
		      message = "\u0e42\u0e21\u0e42\u0e21\u0e48\u0e2a\u0e48\u0e07\u0e43\u0e2b\u0e49\u0e04\u0e38\u0e13 60 \u0e2b\u0e31\u0e27\u0e43\u0e08\u0e21\u0e32\u0e40\u0e1b\u0e47\u0e19\u0e2a\u0e15\u0e32\u0e23\u0e4c\u0e41\u0e1f\u0e0a\u0e31\u0e48\u0e19\u0e02\u0e2d\u0e07\u0e42\u0e21\u0e42\u0e21\u0e48\u0e19\u0e30 (19:00-21:00 UTC+7)";
		 }
		 // A notification is built only when one of the branches above assigned a message.
		 if("" != message)
		 {
			//创建一个Notication对象
	        Notification.Builder builder = new Notification.Builder(context);
	        //设置滚动文字提示
	        builder.setTicker("360mobi Nikki \u0e19\u0e34\u0e01\u0e01\u0e35\u0e49\u0e21\u0e2b\u0e31\u0e28\u0e08\u0e23\u0e23\u0e22\u0e4c");
	        //设置自定义的通知内容
	        builder.setContentTitle("360mobi Nikki \u0e19\u0e34\u0e01\u0e01\u0e35\u0e49\u0e21\u0e2b\u0e31\u0e28\u0e08\u0e23\u0e23\u0e22\u0e4c");
	        builder.setContentText(message);

	        builder.setWhen(System.currentTimeMillis());
	        //设置默认声音、灯光和震动
	        builder.setDefaults(Notification.DEFAULT_ALL);
	        // On Lollipop and later the notification hides its content on a secure lock screen and
	        // uses the notification icon with an accent colour; older versions use the blue icon
	        // instead.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				builder.setVisibility(Notification.VISIBILITY_PRIVATE);
				builder.setSmallIcon(R.drawable.notification);
				builder.setColor(0xff40a2d9);
			}else {
				builder.setSmallIcon(R.drawable.notification_blue);
			}
			//设置自动清除
	        builder.setAutoCancel(true);
	        //设置点击时的行为（打开一个Activity）
	        Intent resultIntent = new Intent(context, AppActivity.class);
	        // Request code 0 and no flags, so every notification from here shares the same
	        // PendingIntent for AppActivity.
	        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
	        builder.setContentIntent(contentIntent);
			
	        //获取系统的通知管理器
	        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	        //显示通知
	        manager.notify(0, builder.build());
		 }
    }
}
