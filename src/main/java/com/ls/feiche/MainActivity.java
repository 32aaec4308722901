/*
 * Hosts the Unity player as the Android activity and connects it to TorsaTo. onCreate registers
 * every TorsaTo listener before calling TorsaTo onCreate and init, so callbacks fired during
 * initialization already have handlers. Login, account-switch and exit results go to the Unity
 * object "AndroidObject" through UnitySendMessage. The public Unity-prefixed methods are the entry
 * points the game calls for login, role events, payment, logout and exit, each passing this
 * activity to the SDK. Every lifecycle override calls super and then the matching TorsaTo hook.
 * Below API 28, reflection helpers probe for a display notch by brand and request full-screen
 * layout around it.
 */
package com.ls.feiche;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torsato.TorsaTo;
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
import com.unity3d.player.UnityPlayer;
import com.yys.parent.activity.Parent_Activity;
import com.yys.tools.ConstTools;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MainActivity extends Parent_Activity {
	
	/**
	 * Static reference assigned in onCreate, so it holds the most recently created instance and
	 * stays null until the first onCreate runs.
	 */
	public static Context context = null;
	/**
	 * Assigned on every copyTextToClipboard call and null before the first one.
	 */
	public static ClipboardManager clipboard=null;	
	/**
	 * Shared role record that every UnityRole call overwrites with the same eleven fields before
	 * reporting it to the SDK. UnityPay builds its own RoleInfo and never reads or changes this
	 * one.
	 */
	public static RoleInfo roleInfo = new RoleInfo();
	/**
	 * Captured once so the anonymous callbacks and the Unity-called methods can hand the activity
	 * to TorsaTo without qualifying this.
	 */
	final Activity mActivity = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		// API 28 added the platform display-cutout attribute. Older versions fall back to
		// notchsupport, which relies on brand-specific hooks.
		if(Build.VERSION.SDK_INT>=28){
            //设置全屏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            //配置全屏
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // SHORT_EDGES lets the window draw into the cutout area on the short screen edges.
            // With the default mode, content stays out of that region even with the fullscreen
            // flags above.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; 
            // Changes made to the attributes object only take effect once it is set back on the
            // window.
            getWindow().setAttributes(lp);
		} else {
			ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX非全面屏");
		    // Called for its side effect of setting brand-specific full-screen window flags when a
		    // notch is detected.
		    notchsupport(this);
		}

        // All listeners are registered before the onCreate and init calls at the end of this
        // method, so the init result and every later SDK callback find a handler.
        TorsaTo.getInstance().setInitListener(new IInitListener() {
            @Override
            public void onSuccess() {
            	ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX初始化成功");
            }

            @Override
            public void onFailed(String msg) {
            	ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX初始化失败"+msg);
            }
        });
        TorsaTo.getInstance().setLoginListener(new ILoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
            	String uid = userInfo.getUid();
            	String username = userInfo.getUsername();
            	String token = userInfo.getToken();
            	// The channel id is read from TorsaTo when the callback fires, not cached.
            	String ChannelId = Integer.toString(UnityGetChannelId());
            	// Login success reaches Unity as one pipe-separated string
            	// uid|username|token|channelId, for example "123|bob|abc|7". The receiver has to
            	// split on '|'.
            	String strUserInfo = uid + "|" + username + "|" + token + "|" + ChannelId; 
            	UnityPlayer.UnitySendMessage("AndroidObject", "GetUserInfo", strUserInfo);
            	ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX登录成功"+uid);
            }

            @Override
            public void onFailed(String msg) {
            	ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX登录失败"+msg);
            	// Failure and cancel reuse the GetUserInfo method with the bare strings "0" and
            	// "1" instead of the pipe-separated payload, so Unity tells the outcomes apart by
            	// value.
            	UnityPlayer.UnitySendMessage("AndroidObject", "GetUserInfo", "0");
            }

            @Override
            public void onCancel() {
            	ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX登录取消");
            	UnityPlayer.UnitySendMessage("AndroidObject", "GetUserInfo", "1");
            }
        });
		
		TorsaTo.getInstance().setSwitchAccountListener(new ISwitchAccountListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
            	ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX切换账号成功");
            	String uid = userInfo.getUid();
            	String username = userInfo.getUsername();
            	String token = userInfo.getToken();
            	String ChannelId = Integer.toString(UnityGetChannelId());
            	String strUserInfo = uid + "|" + username + "|" + token + "|" + ChannelId; 
            	// Uses the same payload format as login but goes to SwitchingAccounts. Switch
            	// failure and cancel only reach coutForce and send nothing to Unity.
            	UnityPlayer.UnitySendMessage("AndroidObject", "SwitchingAccounts", strUserInfo);
            }

            @Override
            public void onFailed(String msg) {
            	ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX切换账号失败"+msg);
            }

            @Override
            public void onCancel() {
            	ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX切换账号取消");
            }
        });

        // Logout results only reach coutForce; nothing is sent to Unity from these callbacks.
        TorsaTo.getInstance().setLogoutListener(new ILogoutListener() {
            @Override
            public void onSuccess() {
            	ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX注销成功");
            }

            @Override
            public void onFailed(String msg) {
            	ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX注销失败");
            }
        });

        TorsaTo.getInstance().setExitListener(new IExitListener() {
            @Override
            public void onSuccess() {
            	// Exit success notifies Unity through ExitGame with an empty argument. This
            	// callback does not finish the activity itself.
            	UnityPlayer.UnitySendMessage("AndroidObject", "ExitGame", "");
            	ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX退出成功");
            }

            @Override
            public void onFailed(String msg) {
            	ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX退出失败"+msg);
            }
        });

        TorsaTo.getInstance().setPayListener(new IPayListener() {
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extraParams) {
                
            }

            @Override
            public void onFailed(String cpOrderId, String msg) {
                
            }

            @Override
            public void onCancel(String cpOrderId) {
                
            }
        });

        TorsaTo.getInstance().setGameVoiceListener(new IGameVoiceListener() {
            @Override
            public void closeVoice(boolean isClose) {
            }
        });

        // The SDK onCreate hook runs after all listeners are in place and before init.
        TorsaTo.getInstance().onCreate(this);
        // Init takes the activity and two credential strings. Its outcome arrives through the
        // IInitListener registered above, not as a return value.
        TorsaTo.getInstance().init(this, "YOUR_APP_ID", "YOUR_APP_KEY");
        
	}
	
	/**
	 * Schedules a relaunch of the package's launcher activity about 10 ms ahead through
	 * AlarmManager, then finishes and kills this process. The relaunch therefore comes from the
	 * alarm, not from this process. The work is posted to the UI thread so finish runs there
	 * whatever thread calls this method.
	 */
	public void RestartActivity()
	{
		this.runOnUiThread(new Runnable() {
		    public void run() {
		    	Intent intent = MainActivity.this.getPackageManager().getLaunchIntentForPackage(MainActivity.this.getPackageName());
		        // FLAG_IMMUTABLE states the mutability that newer Android versions require on
		        // PendingIntents. Request code 0 means repeated calls match the same
		        // PendingIntent.
		        PendingIntent restartIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		        AlarmManager mgr = (AlarmManager)MainActivity.this.getSystemService(Context.ALARM_SERVICE);
		        // The alarm must be registered before killProcess, because nothing in this process
		        // runs after that call. RTC does not wake a sleeping device.
		        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, restartIntent); // 10毫秒后重启应用
		        MainActivity.this.finish();
		        android.os.Process.killProcess(android.os.Process.myPid());
		    }
        });
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each lifecycle override calls super first and then forwards the activity to the matching
		// TorsaTo hook. New overrides should keep that pairing.
		TorsaTo.getInstance().onDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TorsaTo.getInstance().onPause(this);
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		TorsaTo.getInstance().onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TorsaTo.getInstance().onStart(this);
	}	

	@Override
	protected void onStop() {
		super.onStop();
		TorsaTo.getInstance().onStop(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so that results from activities the SDK starts reach it, with requestCode,
		// resultCode and data unchanged.
		TorsaTo.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onRestart() {
        super.onRestart();
        TorsaTo.getInstance().onRestart(this);
	}
	
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwarded after super so the SDK sees intents delivered to the already running activity.
        TorsaTo.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    
    /**
     * 复制文本到剪贴板
     */
    public void copyTextToClipboard(String str) throws Exception{
		// The clipboard service is fetched on each call and kept in the static field. The text is
		// stored under the label "data".
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData textCd = ClipData.newPlainText("data", str);
		clipboard.setPrimaryClip(textCd);
	}
    
	public void UnityLogin()
	{
		// Opens the SDK login flow. The result arrives later in the ILoginListener from onCreate,
		// not as a return value.
		TorsaTo.getInstance().login(mActivity);
	}
	
	public void UnityRole(String DoType,String RoleId,String RoleName,String ServerId,String ServerName,String RoleLevel,String VipLevel,String PartyName,String RoleCreateTime,String BalanceLevelOne,String BalanceLevelTwo,String SumPay)
	{
		// All arguments arrive as strings. BalanceLevelOne, BalanceLevelTwo and SumPay are parsed
		// below. A non-numeric or empty value throws NumberFormatException before any SDK call,
		// after the earlier setters have already changed roleInfo.
		ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXXUnityRole");
		roleInfo.setRoleId(RoleId);
		roleInfo.setRoleName(RoleName);
		roleInfo.setServerId(ServerId);
		roleInfo.setServerName(ServerName);
		roleInfo.setRoleLevel(RoleLevel);
		roleInfo.setVipLevel(VipLevel);
		roleInfo.setPartyName(PartyName);
		roleInfo.setRoleCreateTime(RoleCreateTime);
		roleInfo.setBalanceLevelOne(Long.parseLong(BalanceLevelOne));
		roleInfo.setBalanceLevelTwo(Long.parseLong(BalanceLevelTwo));
		roleInfo.setSumPay(Integer.parseInt(SumPay));
		
		// DoType "1" reports entering the game, "2" a new role and "3" a level-up. Any other value
		// only updates roleInfo. A null DoType throws, because equals is called on it.
		if (DoType.equals("1")) {
			ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX进入游戏");
			TorsaTo.getInstance().enterGame(mActivity,roleInfo);
		} else if (DoType.equals("2")) {
			ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX创建新角色");
			TorsaTo.getInstance().createNewRole(mActivity,roleInfo);
		} else if (DoType.equals("3")) {
			ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX角色升级");
			TorsaTo.getInstance().roleLevelUp(mActivity,roleInfo);
		}
	}
	
	public void UnityLogout()
	{
		ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX注销接口");
		// The outcome arrives through the ILogoutListener registered in onCreate.
		TorsaTo.getInstance().logout(mActivity);
	}
	
	public void UnityExit()
	{
		// When the channel shows its own exit dialog, exit goes straight to the SDK. Otherwise
		// Unity receives ExitSDK and nothing reaches the SDK; UnityExitSure is the public path
		// that completes that exit.
		if (TorsaTo.getInstance().isChannelHasExitDialog()) {
			ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX渠道退出");
			UnityExitSure();
		}else {
			ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXXUnity退出");
			UnityPlayer.UnitySendMessage("AndroidObject", "ExitSDK", "");
		}
	}
	
	public void UnityExitSure()
	{
		ConstTools.coutForce("XXXXXXXXXXXXXXXXXXXXXXXXXX退出接口确定");
		// The result comes back through IExitListener, whose success sends ExitGame to Unity.
		TorsaTo.getInstance().exit(mActivity);
	}
	
	public void UnityPay(String RoleId,String RoleName,String ServerId,String ServerName,String RoleLevel,String VipLevel,String PartyName,String BalanceLevelOne,String BalanceLevelTwo,String CpOrderId,String GoodsId)
	{
		// Payment uses fresh OrderInfo and RoleInfo objects. The local roleInfo shadows the static
		// field, so UnityRole data is never read here. Role create time and SumPay are not set on
		// it.
		OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderId(CpOrderId);
        orderInfo.setGoodsId(GoodsId);

        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setServerId(ServerId);
        roleInfo.setServerName(ServerName);
        roleInfo.setRoleId(RoleId);
        roleInfo.setRoleName(RoleName);
        roleInfo.setRoleLevel(RoleLevel);
        roleInfo.setVipLevel(VipLevel);
        // The balance strings throw NumberFormatException on non-numeric input, so pay is never
        // reached in that case.
        roleInfo.setBalanceLevelOne(Long.parseLong(BalanceLevelOne));
        roleInfo.setBalanceLevelTwo(Long.parseLong(BalanceLevelTwo));
        roleInfo.setPartyName(PartyName);
		
		// The result goes to the IPayListener registered in onCreate.
		TorsaTo.getInstance().pay(mActivity,orderInfo,roleInfo);
	}
	
	public int UnityGetChannelId()
	{
		// Also called inside the login and account-switch callbacks to build the Unity payload.
		return TorsaTo.getInstance().getChannelId();
	}
	
    //刘海屏全屏显示FLAG
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    /**
     * These three values are ORed together and passed to Window.addExtraFlags by
     * setFullScreenWindowLayoutInDisplayCutout_XiaoMi. FLAG_NOTCH_SUPPORT above is passed to
     * addHwFlags instead.
     */
    public static final int FLAG_NOTCH_SUPPORT_xm = 0x00000100;
    public static final int FLAG_NOTCH_PORTRAIT = 0x00000200;
    //横屏FLAG
    public static final int FLAG_NOTCH_HORIZONTAL = 0x00000400;    
    /**
     * 判断是否有刘海屏，兼容安卓各大机型
     * @param context
     * @return 刘海高度，无刘海时为0
     */
    public  float notchsupport(Context context) {
        boolean hasNotchInScreen = false;
        float fHeight = 0;
        // Dispatches on the lowercased Build.BRAND. A brand outside the four strings checked skips
        // every probe and returns 0.
        String phoneManufacturer = Build.BRAND.toLowerCase();
        if ("huawei".equals(phoneManufacturer)) {
            hasNotchInScreen = hasNotchInScreenEMUI(context);
        
            if (hasNotchInScreen) {
                // Index 1 of the pair from getNotchSizeEMUI is used as the height. When the probe
                // fails that helper returns {0, 0}, which gives 0 here.
                fHeight = getNotchSizeEMUI(context)[1];

                setFullScreenWindowLayoutInDisplayCutout_HuaWei(getWindow());
            }
        } else if ("xiaomi".equals(phoneManufacturer)) {


			// A value of 1 marks a notch. getNotchMIUI returns the default 0 when the property is
			// missing or reflection fails.
			if (getNotchMIUI("ro.miui.notch", 0) == 1) {
				hasNotchInScreen = true;

				// getIdentifier returns 0 when the framework defines no such dimen. fHeight then
				// stays 0, but the full-screen flags are still set below.
				int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
				if (resourceId > 0) {
					fHeight = context.getResources().getDimensionPixelSize(resourceId);
				}

				setFullScreenWindowLayoutInDisplayCutout_XiaoMi(getWindow());

			} else
				hasNotchInScreen = false;
        } else if ("vivo".equals(phoneManufacturer)) {
            hasNotchInScreen = hasNotchAtVivo(context);
            if (hasNotchInScreen) {
                // A fixed 27 dp is converted to pixels; at density 3.0, (int)(27 * 3.0 + 0.5) =
                // 81.
                fHeight = dp2px(context, 27);
            }
        } else if ("oppo".equals(phoneManufacturer)) {
            // Checked through PackageManager without reflection. A notch yields the fixed value
            // 80, which is not scaled by density.
            hasNotchInScreen = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");            
            if (hasNotchInScreen) {
                fHeight = 80;
            }
        }
        return fHeight;
    }
    
    

    //华为刘海屏
    public  boolean hasNotchInScreenEMUI(Context context) {
        boolean ret = false;
        Class HwNotchSizeUtil = null;
        try {
            try {
                HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                // Calls the static hasNotchInScreen by reflection, so the receiver argument is
                // ignored. Every exception is logged and leaves false, and the outer Throwable
                // catch also absorbs errors such as linkage failures.
                ret = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("test", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "hasNotchInScreen Exception");
            }
        } catch (Throwable e) {
        }
        return ret;
    }


    //华为刘海尺寸
    public  int[] getNotchSizeEMUI(Context context) {
        // Starts as {0, 0} so callers can read index 1 even when reflection fails. On success the
        // array returned by the invoked method replaces it.
        int[] ret = new int[] { 0, 0 };
        Class HwNotchSizeUtil = null;
        try {
            try {
                HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                ret = (int[]) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("test", "getNotchSize ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "getNotchSize NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "getNotchSize Exception");
            }
        } catch (Throwable e) {
        }
        return ret;
    }

    //华为刘海屏全屏显示
    public static void setFullScreenWindowLayoutInDisplayCutout_HuaWei(Window window) {
        // Returns early on a null window, because getAttributes would throw otherwise.
        if(window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            // Wraps the window's current LayoutParams in the reflected class and calls its
            // addHwFlags with FLAG_NOTCH_SUPPORT. Each reflection failure is caught and only
            // logged.
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (InstantiationException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (IllegalAccessException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (ClassNotFoundException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (InvocationTargetException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (Exception e) {
            Log.e("test", "other Exception");
        }
    }

    //小米刘海屏
	public  int getNotchMIUI(String key, int def) {
        Method get = null;
        // 通过反射调用 SystemProperties.getInt
        try {
            if(get == null) {
                get = Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class);
            }
            // Reads the property through the hidden SystemProperties.getInt, passing def as its
            // fallback. Any exception leaves the caller's def unchanged.
            def = (Integer) get.invoke(null, key, def);
        } catch (Exception e) {
            Log.e("MainActivity", "Platform error: " + e.toString());
        }
        return def;
    }

    //小米全屏显示
    public static void setFullScreenWindowLayoutInDisplayCutout_XiaoMi(Window window) {
        // The combined value is 0x100 | 0x200 | 0x400 = 0x700.
        final int _FLAG_NOTCH_SUPPORT = FLAG_NOTCH_SUPPORT_xm | FLAG_NOTCH_PORTRAIT | FLAG_NOTCH_HORIZONTAL;
        try {
            // addExtraFlags is looked up reflectively on Window. If it does not exist, the
            // exception is logged and the window is left unchanged.
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(window, _FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            Log.e("test", "addExtraFlags not found.");
        }
    }

    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        Class FtFeature = null;
        try {
            try {
                FtFeature = context.getClassLoader().loadClass("android.util.FtFeature");
                //调用时必须传入与参数类型声明对应的参数
                Method method = FtFeature.getMethod("isFeatureSupport", int.class);
                // The argument must match the declared int parameter type. The returned boolean is
                // the result, and any failure leaves false.
                ret = (boolean) method.invoke(FtFeature, 0x00000020);
            } catch (ClassNotFoundException e) {
                Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
            } catch (Exception e) {
                Log.e("Notch", "hasNotchAtVivo Exception");
            }
        } catch (Throwable e) {
        }
        return ret;
    }

    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 27 dp at density 2.75 gives
        // 74.25 + 0.5, truncated to 74.
        return (int) (dpValue * scale + 0.5f);

    }


    // Android沉浸式状态栏修改
    public void setBarPadding(View view, int fHeight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only the left padding is replaced, with the negated fHeight. The other three sides
            // keep their current values, and nothing changes below KITKAT.
            view.setPadding(-fHeight, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

}
