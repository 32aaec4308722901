/*
 * The README's start: launches the manifest's launcher activity through Robolectric, as a phone
 * starts the app, then plays Unity's part. It reads the calls file named by -Dcalls, one call a
 * line: a method name, then its arguments, tab-separated. Each is called by name on the activity,
 * or on a WydLocalNotification for that class's methods, and the main looper runs after each. The
 * log (Unity messages, SDK calls, coutForce) goes to standard output. At the end the activity is
 * paused, stopped and destroyed. Not a test: the plain test run skips it.
 */
package com.ls.feiche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valtano.localnotification.WydLocalNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityCallsRunner {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = controller.get();
        WydLocalNotification notification = null;

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split("\t", -1);
            String[] args = Arrays.copyOfRange(parts, 1, parts.length);
            Object target = activity;
            Method method = find(activity.getClass(), parts[0], args.length);
            if (method == null) {
                if (notification == null) {
                    notification = new WydLocalNotification(0);
                }
                target = notification;
                method = find(WydLocalNotification.class, parts[0], args.length);
            }
            System.out.println("> " + line);
            try {
                Object result = method.invoke(target, convert(activity, method.getParameterTypes(), args));
                shadowOf(Looper.getMainLooper()).idle();
                if (method.getReturnType() != void.class) {
                    System.out.println("< " + result);
                }
            } catch (InvocationTargetException e) {
                System.out.println("! " + e.getCause());
            }
        }
        controller.pause().stop().destroy();
    }

    /** The method of that name and arity, public or, for lifecycle hooks, protected. */
    private static Method find(Class<?> type, String name, int arity) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == arity) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    /** Strings as Unity passes them; an int is parsed, a Context is the activity, a View its content, an Intent takes the string as action. */
    private static Object[] convert(Activity activity, Class<?>[] types, String[] args) {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            if (types[i] == int.class) {
                values[i] = Integer.parseInt(args[i]);
            } else if (types[i] == Context.class) {
                values[i] = activity;
            } else if (types[i] == View.class) {
                values[i] = activity.findViewById(android.R.id.content);
            } else if (types[i] == Intent.class) {
                values[i] = new Intent(args[i]);
            } else {
                values[i] = args[i];
            }
        }
        return values;
    }
}
