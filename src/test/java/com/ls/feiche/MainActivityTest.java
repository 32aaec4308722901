/*
 * Robolectric tests of MainActivity as Unity drives it: each test calls one of its Unity entry
 * methods and then checks the log lines it left. Lines under the tag "TorsaTo" record SDK calls,
 * lines under "Unity" record messages sent to Unity, and lines under "ConstTools" record coutForce
 * output. The system properties torsato.channelId and torsato.exitDialog steer what the SDK
 * reports, and they are cleared after every test. Before each test, the launcher activity is
 * started, any account is logged out and the log is emptied, so every assertion sees only that
 * test's own lines.
 */
package com.ls.feiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The runner gives each test a fresh application with shadowed alarm, clipboard and log services,
 * which the assertions read back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Prefix that every expected ConstTools line starts with.
     */
    private static final String COUT = "XXXXXXXXXXXXXXXXXXXXXXXXXX";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        Context app = RuntimeEnvironment.getApplication();
        // Launches through the manifest's launcher intent, as a phone would; setup drives create,
        // start and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        activity.UnityLogout(); // the SDK stand-in keeps its account across tests
        // Clearing comes after the logout so that the setup's own lines are not counted by any
        // test.
        ShadowLog.clear();
    }

    @After
    public void clearChannel() {
        // The SDK reads these properties, so clearing them keeps one test's channel or exit-dialog
        // setting from leaking into the next.
        System.clearProperty("torsato.channelId");
        System.clearProperty("torsato.exitDialog");
    }

    private static List<String> logs(String tag) {
        // Keeps only the message text for that tag, in the order it was logged.
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void startShowsUnityFullScreenAndInitialisesSdk() {
        // A second activity built after the @Before clear, so the logs checked here are exactly
        // this start's; it must also become UnityPlayer.currentActivity.
        MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        View content = ((ViewGroup) started.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof UnityPlayer);
        assertSame(started, UnityPlayer.currentActivity);
        // Short-edges cutout mode lets the Unity view draw into the notch area.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                started.getWindow().getAttributes().layoutInDisplayCutoutMode);
        // The SDK sees onCreate, then init with the app id and key, then onStart and onResume, in
        // that order.
        assertEquals(List.of("onCreate " + started, "init " + started + " YOUR_APP_ID YOUR_APP_KEY",
                "onStart " + started, "onResume " + started), logs("TorsaTo"));
        assertEquals(List.of(COUT + "初始化成功"), logs("ConstTools"));
    }

    @Test
    public void loginReportsAccountAndSecondLoginSwitches() {
        // The channel id appears as the last field of each message to Unity.
        System.setProperty("torsato.channelId", "9");
        activity.UnityLogin();
        activity.UnityLogin();

        List<String> unity = logs("Unity");
        assertEquals(2, unity.size());
        // The regex needs a numeric id, then "guest" followed by that same id through the
        // back-reference, then a 36-character token, then the channel: for example
        // GetUserInfo(12|guest12|…|9).
        assertTrue(unity.get(0).matches("AndroidObject\\.GetUserInfo\\((\\d+)\\|guest\\1\\|[-0-9a-f]{36}\\|9\\)"));
        // A login while already signed in is reported to Unity as an account switch.
        assertTrue(unity.get(1).matches("AndroidObject\\.SwitchingAccounts\\((\\d+)\\|guest\\1\\|[-0-9a-f]{36}\\|9\\)"));
        // Splitting on "(" or "|" puts the user id at index 1, so the two logins must yield
        // different ids.
        assertNotEquals(unity.get(0).split("[(|]")[1], unity.get(1).split("[(|]")[1]);
    }

    @Test
    public void roleReportsReachTheSdkByDoType() {
        String[] calls = {"enterGame", "createNewRole", "roleLevelUp"};
        // doType picks the SDK call: 1 is enterGame, 2 is createNewRole, 3 is roleLevelUp, each
        // adding one TorsaTo line.
        for (int doType = 1; doType <= 3; doType++) {
            activity.UnityRole(Integer.toString(doType), "r" + doType, "Racer", "s1", "Server 1", "10", "2",
                    "Blue", "1700000000", "100", "200", "30");
            assertEquals(calls[doType - 1] + " " + activity + " RoleInfo{roleId=r" + doType
                    + ", roleName=Racer, serverId=s1, serverName=Server 1, roleLevel=10, vipLevel=2, partyName=Blue,"
                    + " roleCreateTime=1700000000, balanceLevelOne=100, balanceLevelTwo=200, sumPay=30}",
                    logs("TorsaTo").get(doType - 1));
        }

        // doType 4 triggers no SDK call, yet roleInfo is still replaced with the new role.
        activity.UnityRole("4", "r4", "Racer", "s1", "Server 1", "10", "2", "Blue", "1", "100", "200", "30");
        assertEquals(3, logs("TorsaTo").size());
        assertTrue(MainActivity.roleInfo.toString().contains("roleId=r4"));

        // A non-numeric balance throws before anything reaches the SDK, so the count stays at 3.
        assertThrows(NumberFormatException.class, () -> activity.UnityRole("1", "r5", "Racer", "s1", "Server 1",
                "10", "2", "Blue", "1", "lots", "200", "30"));
        assertEquals(3, logs("TorsaTo").size());
    }

    @Test
    public void payHandsOrderAndRoleToSdk() {
        activity.UnityPay("r1", "Racer", "s1", "Server 1", "10", "2", "Blue", "100", "200", "order-1", "goods-1");

        // Pay takes no creation time or total paid, so these show as null and 0; pay sends nothing
        // to Unity.
        assertEquals("pay " + activity + " OrderInfo{cpOrderId=order-1, goodsId=goods-1} RoleInfo{roleId=r1,"
                + " roleName=Racer, serverId=s1, serverName=Server 1, roleLevel=10, vipLevel=2, partyName=Blue,"
                + " roleCreateTime=null, balanceLevelOne=100, balanceLevelTwo=200, sumPay=0}", logs("TorsaTo").get(0));
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void logoutReportsSuccessOnlyWhenSignedIn() {
        activity.UnityLogin();
        activity.UnityLogout();
        activity.UnityLogout();

        List<String> cout = logs("ConstTools");
        // The first logout logs success, third from the end; the second logout, already signed
        // out, logs the failure last.
        assertEquals(COUT + "注销成功", cout.get(cout.size() - 3));
        assertEquals(COUT + "注销失败", cout.get(cout.size() - 1));
    }

    @Test
    public void exitGoesThroughUnityUnlessTheChannelHasItsOwnDialog() {
        // Without the exitDialog property, UnityExit only asks Unity to confirm through ExitSDK;
        // the SDK exit waits for UnityExitSure, which also tells Unity ExitGame.
        activity.UnityExit();
        assertEquals(List.of("AndroidObject.ExitSDK()"), logs("Unity"));
        assertTrue(logs("TorsaTo").isEmpty());

        activity.UnityExitSure();
        assertEquals(List.of("exit " + activity), logs("TorsaTo"));
        assertEquals("AndroidObject.ExitGame()", logs("Unity").get(1));

        ShadowLog.clear();
        // With exitDialog true, UnityExit skips Unity's confirmation and goes straight to the SDK
        // exit and ExitGame.
        System.setProperty("torsato.exitDialog", "true");
        activity.UnityExit();
        assertEquals(List.of("exit " + activity), logs("TorsaTo"));
        assertEquals(List.of("AndroidObject.ExitGame()"), logs("Unity"));
    }

    @Test
    public void channelIdComesFromTheSdk() {
        // With no channel property, the channel id is 0.
        assertEquals(0, activity.UnityGetChannelId());
        System.setProperty("torsato.channelId", "7");
        assertEquals(7, activity.UnityGetChannelId());
    }

    @Test
    public void restartSetsAlarmForLauncherAndFinishes() {
        // The before and after times bracket the call, so the trigger must fall 10 ms after it.
        long before = System.currentTimeMillis();
        activity.RestartActivity();
        long after = System.currentTimeMillis();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 10 && alarm.getTriggerAtMs() <= after + 10);
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // filterEquals compares action, data, type, component and categories, not extras.
        assertTrue(shadowOf(alarm.operation).getSavedIntent().filterEquals(launch));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyPutsTextOnClipboardAsData() throws Exception {
        activity.copyTextToClipboard("hello");

        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("data", clip.getDescription().getLabel());
        assertEquals("hello", clip.getItemAt(0).getText());
    }

    @Test
    public void lifecycleResultsAndIntentsReachTheSdk() {
        Intent data = new Intent("result");
        Intent next = new Intent("next");
        // The SDK must see every lifecycle step in this order, with the activity result and the
        // new intent placed between them.
        controller.pause().stop().restart().resume();
        // -1 is Activity.RESULT_OK.
        shadowOf(activity).callOnActivityResult(5, -1, data);
        controller.newIntent(next).pause().stop().destroy();

        assertEquals(List.of("onPause " + activity, "onStop " + activity, "onRestart " + activity,
                "onStart " + activity, "onResume " + activity, "onActivityResult " + activity + " 5 -1 " + data,
                "onNewIntent " + activity + " " + next, "onPause " + activity, "onStop " + activity, "onDestroy " + activity), logs("TorsaTo"));
    }

    @Test
    public void notchHeightByBrandAndBarPadding() {
        // Only OPPO with the heteromorphism feature reports 80; without the feature, or under
        // another brand, the height is 0.
        ShadowBuild.setBrand("OPPO");
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals(80f, activity.notchsupport(activity), 0f);
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", false);
        assertEquals(0f, activity.notchsupport(activity), 0f);
        ShadowBuild.setBrand("acme");
        assertEquals(0f, activity.notchsupport(activity), 0f);

        View view = new View(activity);
        view.setPadding(1, 2, 3, 4);
        // The left padding becomes minus the bar height (30 gives -30), and the other three
        // paddings are kept.
        activity.setBarPadding(view, 30);
        assertEquals(-30, view.getPaddingLeft());
        assertEquals(2, view.getPaddingTop());
        assertEquals(3, view.getPaddingRight());
        assertEquals(4, view.getPaddingBottom());
    }
}
