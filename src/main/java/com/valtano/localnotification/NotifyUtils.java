/*
 * Schedules and cancels local notifications. Each one is an AlarmManager alarm, under its request
 * code, that starts NotifyService when due; the codes scheduled are kept in the shared preferences
 * so that cancelAll still knows them after a restart.
 */
package com.valtano.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class NotifyUtils
{
	private static final String TAG = "NotifyUtils";
	private static final String PREFS = "WydLocalNotification";
	/**
	 * Preferences file and key holding the set of scheduled request codes, stored as strings.
	 */
	private static final String CODES = "codes";

	public static void sendNotification(WydNotificationStruct notification)
	{
		Context context = notification.context;
		// Everything NotifyService needs travels in the extras, because the service reads nothing
		// else when the alarm fires.
		Intent intent = new Intent(context, NotifyService.class);
		intent.putExtra(NotifyService.EXTRA_ACTIVITY_CLASS, notification.cls);
		intent.putExtra(NotifyService.EXTRA_CODE, notification.requestCode);
		intent.putExtra(NotifyService.EXTRA_ICON, notification.icon);
		intent.putExtra(NotifyService.EXTRA_TITLE, notification.contentTitle);
		intent.putExtra(NotifyService.EXTRA_TEXT, notification.contentText);
		intent.putExtra(NotifyService.EXTRA_NUMBER, notification.notifyNumber);
		// FLAG_UPDATE_CURRENT swaps in the new extras for an existing PendingIntent with this
		// code, and AlarmManager then replaces the earlier alarm for it.
		PendingIntent operation = PendingIntent.getService(context, notification.requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// delay and cycle are seconds, and both are long, so the product is long: a delay of 60
		// fires 60000 ms from now.
		long triggerAt = System.currentTimeMillis() + notification.delay * 1000;
		// A cycle of 0 or less gives a single alarm; 3600 repeats it every hour.
		if (notification.cycle > 0)
		{
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, notification.cycle * 1000, operation);
		}
		else
		{
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, operation);
		}
		// Stores the code so cancelAll can still find this alarm later.
		Set<String> codes = getCodes(context);
		codes.add(Integer.toString(notification.requestCode));
		saveCodes(context, codes);
		Log.i(TAG, "scheduled " + notification.requestCode + " in " + notification.delay + " s, every " + notification.cycle + " s");
	}

	public static void cancelNotification(Context context, int requestCode)
	{
		Intent intent = new Intent(context, NotifyService.class);
		// PendingIntent matching ignores extras, so a bare intent for the same service with the
		// same request code finds the scheduled alarm's PendingIntent.
		PendingIntent operation = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(operation);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(requestCode);
		Set<String> codes = getCodes(context);
		// Removing a code that was never stored leaves the set unchanged.
		codes.remove(Integer.toString(requestCode));
		saveCodes(context, codes);
		Log.i(TAG, "cancelled " + requestCode);
	}

	public static void cancelAll(Activity activity)
	{
		// getCodes returns a copy, so the removals that cancelNotification saves do not disturb
		// this loop.
		for (String code : getCodes(activity))
		{
			cancelNotification(activity, Integer.parseInt(code));
		}
	}

	private static Set<String> getCodes(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// The set returned by getStringSet must not be modified, so callers get a fresh copy to
		// change and then save.
		return new HashSet<>(prefs.getStringSet(CODES, new HashSet<String>()));
	}

	private static void saveCodes(Context context, Set<String> codes)
	{
		// apply updates the in-memory preferences at once and writes to disk in the background.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(CODES, codes).apply();
	}
}
