/*
 * Robolectric tests that drive WydLocalNotification with JSON strings and check what lands in the
 * shadowed AlarmManager and NotificationManager. Before each test, startGame brings MainActivity
 * fully up and keeps the alarm shadow that every assertion reads. create idles the main looper
 * after each call, so any work posted there has run before the alarm list is read. Delay alarms
 * are then fired by hand and their service intent is run through NotifyService to check the shown
 * notification.
 */
package com.valtano.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ls.feiche.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WydLocalNotificationTest {

    /**
     * One hour in milliseconds (3,600,000), used for trigger times and repeat intervals.
     */
    private static final long HOUR = 3600 * 1000L;

    private MainActivity activity;
    private WydLocalNotification notifications;
    private ShadowAlarmManager alarms;

    @Before
    public void startGame() {
        // setup() runs the activity through its whole start-up, which must start the service
        // checked first in delayPushShowsWhenDueAndCancelRemovesIt.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        notifications = new WydLocalNotification(0);
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private void create(String json) {
        notifications.createNotification(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertNear(long expected, long actual) {
        // Expected times are taken from the clock after scheduling, so a strict 5-second slack
        // absorbs the gap.
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) < 5000);
    }

    @Test
    public void delayPushShowsWhenDueAndCancelRemovesIt() {
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(MainActivity.class, started.getSerializableExtra("ActivityClass"));

        // A Time of "60" with PushType delay means 60 seconds, so the trigger is about now +
        // 60,000 ms, and everyDay gives a 24-hour repeat.
        create("{\"Code\":7,\"Title\":\"Fuel\",\"Text\":\"Your car is ready\",\"Number\":3,"
                + "\"PushType\":\"delay\",\"Time\":\"60\",\"CycleContent\":\"everyDay\"}");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNear(System.currentTimeMillis() + 60000, alarm.getTriggerAtMs());
        assertEquals(24 * HOUR, alarm.getIntervalMs());

        alarms.fireAlarm(alarm);
        Intent due = shadowOf(activity.getApplication()).getNextStartedService();
        // The alarm's intent is run by hand through NotifyService, which posts the notification
        // under id 7, the JSON Code.
        Robolectric.buildService(NotifyService.class, due).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("Fuel", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your car is ready", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(3, shown.number);
        assertEquals(activity.getApplicationInfo().icon, shown.getSmallIcon().getResId());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // Only Code is needed to cancel, and it clears both the pending alarm and the shown
        // notification.
        notifications.cancelNotification("{\"Code\":7}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(shadowOf(manager).getNotification(7));
    }

    @Test
    public void dayAndWeekPushesLandOnTheNextOccurrence() {
        Date hourAgo = new Date(new Date().getTime() - HOUR);
        // A time of day one hour ago has already passed today, so the next daily run is about now
        // + 23 h. This holds even just after midnight, since yesterday's 23:30 next comes 23 h
        // later.
        String time = new SimpleDateFormat("HH:mm:ss").format(hourAgo);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(hourAgo);

        create("{\"Code\":1,\"PushType\":\"day\",\"Time\":\"" + time + "\"}");
        ShadowAlarmManager.ScheduledAlarm day = alarms.getNextScheduledAlarm();
        assertNear(System.currentTimeMillis() + 23 * HOUR, day.getTriggerAtMs());
        assertEquals(24 * HOUR, day.getIntervalMs());

        create("{\"Code\":2,\"PushType\":\"week\",\"Time\":\"" + time + "\",\"Weekday\":"
                + calendar.get(Calendar.DAY_OF_WEEK) + "}");
        ShadowAlarmManager.ScheduledAlarm week = alarms.getNextScheduledAlarm();
        // The same passed time on today's Calendar weekday is next due a week later, about now +
        // 167 h.
        assertNear(System.currentTimeMillis() + 7 * 24 * HOUR - HOUR, week.getTriggerAtMs());
        assertEquals(7 * 24 * HOUR, week.getIntervalMs());
    }

    @Test
    public void wrongPushTypeCycleOrTimeSchedulesNothing() {
        // Three bad inputs in turn: an unknown PushType, an unknown CycleContent and a Time that
        // is not a number. One check afterwards covers all three.
        create("{\"Code\":1,\"PushType\":\"hourly\",\"Time\":\"60\"}");
        create("{\"Code\":2,\"PushType\":\"delay\",\"Time\":\"60\",\"CycleContent\":\"everySecond\"}");
        create("{\"Code\":3,\"PushType\":\"delay\",\"Time\":\"soon\",\"CycleContent\":\"everyDay\"}");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void removeAndCancelAllTakeScheduledNotificationsAway() {
        WydLocalNotification.addNotification("{\"Code\":1,\"PushType\":\"delay\",\"Time\":\"5\",\"CycleContent\":\"everyEra\"}");
        create("{\"Code\":2,\"PushType\":\"delay\",\"Time\":\"5\",\"CycleContent\":\"everyHour\"}");
        create("{\"Code\":3,\"PushType\":\"delay\",\"Time\":\"5\",\"CycleContent\":\"everyMinute\"}");
        assertEquals(3, alarms.getScheduledAlarms().size());

        // removeNotification takes the bare code rather than JSON.
        WydLocalNotification.removeNotification("1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, alarms.getScheduledAlarms().size());

        notifications.cancelAll("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("1.1.0", notifications.getVersion());
    }
}
