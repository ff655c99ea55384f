/*
 * Drives a FileDownloader status-bar notification and relays each event to the game. Every
 * override calls super first so the notification helper updates the item, then queues a call on
 * the Cocos2d-x GL thread with queueEvent. Ending outcomes go through finish, which resets the
 * activity's mDownloadId to 0 before reporting, while warn only reports. The activity is held
 * weakly so that a running download does not keep it alive.
 */
package com.pg2.nikkithai.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.pg2.nikkithai.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import java.lang.ref.WeakReference;

/**
 * Shows the download in the status bar and reports it to the game: downloadProgress while it
 * runs, then downloadStatus with STATUS_COMPLETED (file path), STATUS_PAUSED, STATUS_ERROR
 * (error message) or STATUS_WARN (the same task is already running).
 */
public class NotificationListener extends FileDownloadNotificationListener {
	public static final int STATUS_COMPLETED = 0;
	public static final int STATUS_PAUSED = 1;
	public static final int STATUS_ERROR = 2;
	public static final int STATUS_WARN = 3;

	private final WeakReference<AppActivity> wActivity;
	private final String title;
	private final String content;

	public NotificationListener(WeakReference<AppActivity> activity, String title, String content) {
		// activity.get() must be non-null here, because its notificationHelper is handed to the
		// base class, which keeps the items that create returns.
		super(activity.get().notificationHelper);
		this.wActivity = activity;
		this.title = title;
		this.content = content;
	}

	@Override
	protected BaseNotificationItem create(BaseDownloadTask task) {
		// The task id doubles as the notification id, so one task keeps updating one notification.
		return new NotificationItem(task.getId(), title, content);
	}

	@Override
	protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
		super.progress(task, soFarBytes, totalBytes);
		// Computed in long. For 30,000,000 of 60,000,000 bytes, the multiply gives 3,000,000,000,
		// which is beyond int range, and the result in long is 50. A total of 0 or below gives 0.
		final int percent = totalBytes > 0 ? (int) (100L * soFarBytes / totalBytes) : 0;
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				// Shifting by 20 gives whole mebibytes, truncated: 5,767,168 bytes becomes 5.
				AppActivity.downloadProgress(task.getId(), soFarBytes >> 20, totalBytes >> 20, percent);
			}
		});
	}

	@Override
	protected void completed(BaseDownloadTask task) {
		super.completed(task);
		finish(STATUS_COMPLETED, task.getTargetFilePath());
	}

	@Override
	protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
		super.paused(task, soFarBytes, totalBytes);
		finish(STATUS_PAUSED, "paused");
	}

	@Override
	protected void error(BaseDownloadTask task, Throwable e) {
		super.error(task, e);
		// getMessage can be null, and a null is then passed on as the message.
		finish(STATUS_ERROR, e.getMessage());
	}

	@Override
	protected void warn(BaseDownloadTask task) {
		super.warn(task);
		// This is not finish: a warning leaves mDownloadId as it is.
		report(STATUS_WARN, "warn");
	}

	private void finish(int code, String msg) {
		AppActivity activity = wActivity.get();
		if (activity != null) {
			activity.mDownloadId = 0;
		}
		report(code, msg);
	}

	private void report(final int code, final String msg) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				AppActivity.downloadStatus(code, msg);
			}
		});
	}

	public static class NotificationItem extends BaseNotificationItem {
		private static final String CHANNEL_ID = "download";

		public NotificationItem(int id, String title, String desc) {
			super(id, title, desc);
		}

		@Override
		public void show(boolean statusChanged, int status, boolean isShowProgress) {
			Notification.Builder builder;
			// Notification channels exist from Android O on; creating a channel that already
			// exists does not add a duplicate.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				getManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID, getTitle(),
						NotificationManager.IMPORTANCE_LOW));
				builder = new Notification.Builder(FileDownloadHelper.getAppContext(), CHANNEL_ID);
			} else {
				builder = new Notification.Builder(FileDownloadHelper.getAppContext());
			}
			builder.setSmallIcon(R.drawable.notification)
					.setContentTitle(getTitle())
					.setContentText(getDesc())
					.setOngoing(true)
					.setProgress(getTotal(), getSofar(), !isShowProgress);
			if (statusChanged) {
				// The ticker is set only when the status changed, not on each progress update.
				builder.setTicker(getDesc());
			}
			// Notifying with the same id replaces the earlier notification.
			getManager().notify(getId(), builder.build());
		}
	}
}
