/*
 * Stand-in for the TorsaTo channel SDK (sign-in and billing), which can't be had here. It logs
 * every call with its arguments and answers through the registered listeners: login signs in a new
 * local guest account (or switches to one while an account is signed in), logout signs it out, pay
 * always answers unpaid. The system properties torsato.channelId and torsato.exitDialog set the
 * channel.
 */
package com.torsato;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.torsato.bean.OrderInfo;
import com.torsato.bean.RoleInfo;
import com.torsato.bean.UserInfo;
import com.torsato.listener.IExitListener;
import com.torsato.listener.IGameVoiceListener;
import com.torsato.listener.IInitListener;
import com.torsato.listener.ILoginListener;
import com.torsato.listener.ILogoutListener;
import com.torsato.listener.IPayListener;
import com.torsato.listener.ISwitchAccountListener;

import java.util.UUID;

public class TorsaTo {

    public static final String TAG = "TorsaTo";

    private static final TorsaTo instance = new TorsaTo();

    private IInitListener initListener;
    private ILoginListener loginListener;
    private ISwitchAccountListener switchAccountListener;
    private ILogoutListener logoutListener;
    private IExitListener exitListener;
    private IPayListener payListener;
    private IGameVoiceListener gameVoiceListener;

    private UserInfo user;
    private int lastUid = 10000;

    public static TorsaTo getInstance() {
        return instance;
    }

    private static void log(String call, Object... args) {
        StringBuilder sb = new StringBuilder(call);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        Log.i(TAG, sb.toString());
    }

    public void setInitListener(IInitListener listener) {
        initListener = listener;
    }

    public void setLoginListener(ILoginListener listener) {
        loginListener = listener;
    }

    public void setSwitchAccountListener(ISwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    public void setLogoutListener(ILogoutListener listener) {
        logoutListener = listener;
    }

    public void setExitListener(IExitListener listener) {
        exitListener = listener;
    }

    public void setPayListener(IPayListener listener) {
        payListener = listener;
    }

    public void setGameVoiceListener(IGameVoiceListener listener) {
        gameVoiceListener = listener;
    }

    public void init(Activity activity, String appId, String appKey) {
        log("init", activity, appId, appKey);
        initListener.onSuccess();
    }

    public void login(Activity activity) {
        log("login", activity);
        boolean switching = user != null;
        lastUid++;
        user = new UserInfo(Integer.toString(lastUid), "guest" + lastUid, UUID.randomUUID().toString());
        if (switching) {
            switchAccountListener.onSuccess(user);
        } else {
            loginListener.onSuccess(user);
        }
    }

    public void logout(Activity activity) {
        log("logout", activity);
        if (user == null) {
            logoutListener.onFailed("not signed in");
        } else {
            user = null;
            logoutListener.onSuccess();
        }
    }

    public void enterGame(Activity activity, RoleInfo roleInfo) {
        log("enterGame", activity, roleInfo);
    }

    public void createNewRole(Activity activity, RoleInfo roleInfo) {
        log("createNewRole", activity, roleInfo);
    }

    public void roleLevelUp(Activity activity, RoleInfo roleInfo) {
        log("roleLevelUp", activity, roleInfo);
    }

    public void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {
        log("pay", activity, orderInfo, roleInfo);
        payListener.onFailed(orderInfo.getCpOrderId(), "unpaid");
    }

    public void exit(Activity activity) {
        log("exit", activity);
        exitListener.onSuccess();
    }

    public int getChannelId() {
        return Integer.getInteger("torsato.channelId", 0);
    }

    public boolean isChannelHasExitDialog() {
        return Boolean.getBoolean("torsato.exitDialog");
    }

    public void onCreate(Activity activity) {
        log("onCreate", activity);
    }

    public void onStart(Activity activity) {
        log("onStart", activity);
    }

    public void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    public void onPause(Activity activity) {
        log("onPause", activity);
    }

    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent", activity, intent);
    }
}
