/*
 * Posts a local notification when its alarm is due. WydLocalNotification starts it first with the
 * game's activity class under ActivityClass; each alarm's intent carries that class too, with the
 * notification's code and content, and a tap on the notification opens that activity.
 */
package com.valtano.localnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class NotifyService extends Service
{
	/**
	 * Extra keys filled by NotifyUtils.sendNotification and read back in showNotification; both
	 * sides must use the same names.
	 */
	public static final String EXTRA_ACTIVITY_CLASS = "ActivityClass";
	public static final String EXTRA_CODE = "Code";
	public static final String EXTRA_ICON = "Icon";
	public static final String EXTRA_TITLE = "Title";
	public static final String EXTRA_TEXT = "Text";
	public static final String EXTRA_NUMBER = "Number";
	private static final String CHANNEL_ID = "WydLocalNotification";

	@Override
	public IBinder onBind(Intent intent)
	{
		// Never bound, only started by the alarm's PendingIntent.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent, or one without a code, posts nothing, and the service still stops itself.
		if (intent != null && intent.hasExtra(EXTRA_CODE))
		{
			showNotification(intent);
		}
		stopSelf(startId);
		// Stopping with this startId ends only this command; START_NOT_STICKY keeps the system
		// from recreating the service with a null intent.
		return START_NOT_STICKY;
	}

	private void showNotification(Intent intent)
	{
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification needs a channel, so the channel is created under the app's
		// label before the builder uses it.
		if (Build.VERSION.SDK_INT >= 26)
		{
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(this);
		}
		int code = intent.getIntExtra(EXTRA_CODE, 0);
		Intent open = new Intent(this, (Class<?>) intent.getSerializableExtra(EXTRA_ACTIVITY_CLASS));
		// A service has no task of its own, so the activity has to be started in a new task.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(intent.getIntExtra(EXTRA_ICON, 0))
				.setContentTitle(intent.getStringExtra(EXTRA_TITLE))
				.setContentText(intent.getStringExtra(EXTRA_TEXT))
				.setNumber(intent.getIntExtra(EXTRA_NUMBER, 0))
				.setContentIntent(PendingIntent.getActivity(this, code, open, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true);
		manager.notify(code, builder.build());
	}
}
