/*
 * Turns string requests from the Unity side into local notifications. Each public entry point
 * posts its work to the activity's main looper. There, JSON text is parsed into a
 * WydNotificationStruct and passed to NotifyUtils, or a request code is read and cancelled. The
 * constructor must run first: it stores the current activity in the static m_activity that every
 * path, including the static ones, dereferences, and it starts NotifyService. Timing is expressed
 * as a first delay and a repeat period, both in seconds, and PushType selects how they are
 * computed.
 */
package com.valtano.localnotification;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WydLocalNotification
{
	private static final String TAG = "WydLocalNotification";
	private static final String PT_Dayly    = "day";
	private static final String PT_Weekly   = "week";
	private static final String PT_Delay   	= "delay";
	private static final String CYCLE_DAY   = "everyDay";
	private static final String CYCLE_WEEK  = "everyWeek";
	private static final String CYCLE_MONTH = "everyMonth";
	private static final String CYCLE_YEAR  = "everyYear";
	private static final String CYCLE_ERA   = "everyEra";
	private static final String CYCLE_HOUR  = "everyHour";
	private static final String CYCLE_MINUTE= "everyMinute";
	
	/**
	 * Shared by the instance and static methods and null until a constructor runs, so calling
	 * addNotification or removeNotification earlier fails with a NullPointerException.
	 */
	private static Activity m_activity = null;
	private int   appIcon = 0;
	private Handler handlerMainThread = null;
	
	public WydLocalNotification(long cppObjAddr)
	{
		m_activity = UnityPlayer.currentActivity;		
		
		handlerMainThread = new Handler(m_activity.getMainLooper())
		{
		};
		
	    Intent intent = new Intent(m_activity, NotifyService.class);
	    // 启动服务前告知 Activity 类
	    intent.putExtra("ActivityClass", m_activity.getClass());
	    m_activity.startService(intent);
	    
	    ApplicationInfo appInfo = m_activity.getApplicationInfo();
	    appIcon = appInfo.icon;
	}
	/**
	 * 获取版本号
	 */
	public String getVersion()
	{
		return "1.1.0";
	}
	public void createNotification(final String arg)
	{
		Log.i(TAG, "createNotification");
		Log.i(TAG, arg);
		
	    runOnMainThread(new WydMainThreadRunnable(arg)
	    {
	        public void run()
	        {
		        _createNotification(m_arg);
	        }
	    });
	}
    /**
     * Returns as soon as the runnable is queued, so callers get no result, and parse errors only
     * show up in the log.
     */
    public void runOnMainThread(Runnable r)
    {
    	handlerMainThread.post(r);
    }
    
    //在mainThread上执行
    public static void addNotification(final String arg)
    {
    	Log.i(TAG, "createNotification");
		Log.i(TAG, arg);
		
    	// A static method cannot reach the instance handler, so each call builds a fresh handler
    	// on the same main looper.
    	Handler handlerMainThread = new Handler(m_activity.getMainLooper())
		{
		};
		
    	handlerMainThread.post(new WydMainThreadRunnable(arg)
	    {
	        public void run()
	        {
		        _createNotification(m_arg);
	        }
	    });
    }
    public static void removeNotification(String code)
    {
    	Log.i(TAG, "removeNotification");
		Log.i(TAG, code);
		
		// Wraps the bare code as {"Code": code} so _cancelNotification can parse it in the same
		// format that cancelNotification receives; org.json's getInt later turns a numeric string
		// such as "5" into 5.
		JSONObject js = new JSONObject();
		try 
		{
			js.put("Code", code);
			code = js.toString();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
    	Handler handlerMainThread = new Handler(m_activity.getMainLooper())
		{
		};
		
    	handlerMainThread.post(new WydMainThreadRunnable(code)
	    {
	        public void run()
	        {
	        	_cancelNotification(m_arg);
	        }
	    });
    }
    /**
     * Keys that are missing leave the struct's defaults in place. Unparseable JSON, a missing or
     * malformed Time or CycleContent, or an unknown PushType or CycleContent returns before anything
     * is sent.
     */
    private static void _createNotification(final String arg)
    {
        Log.d(TAG, "_createNotification: "+ arg);
		String pushType = "";
		WydNotificationStruct notification = new WydNotificationStruct();
		try
		{
			long delayTime  = 0;
			long cycleTime  = 0;
			JSONObject jsonStr = new JSONObject(arg);
			
			notification.cls = m_activity.getClass();
		    notification.context = m_activity;
		    ApplicationInfo appInfo = m_activity.getApplicationInfo();
		    notification.icon = appInfo.icon;
		    
			if(jsonStr.has("Code"))
			{
				notification.requestCode = jsonStr.getInt("Code");
			}
			if(jsonStr.has("Title"))
			{
				notification.contentTitle = jsonStr.getString("Title");
			}
			if(jsonStr.has("Text"))
			{
				notification.contentText  = jsonStr.getString("Text");
			}
			if(jsonStr.has("Number"))
			{
				notification.notifyNumber = jsonStr.getInt("Number"); //notification弹出个数参数
			}
			
			if(jsonStr.has("PushType"))
				pushType = jsonStr.getString("PushType");
			
			// Example for "day": Time "08:30:00" at 20:00 gives a target of 08:30 today, so delay
			// is -41400. The target is before now, so adding 86400 gives 45000 seconds, which is
			// 08:30 tomorrow.
			if(pushType.equals(PT_Dayly))
			{
				SimpleDateFormat sdFormat = new SimpleDateFormat("HH:mm:ss");
				try
				{
					Date date = sdFormat.parse(jsonStr.getString("Time"));
					Date now = new Date();
					Date target = (Date)now.clone();
					target.setHours(date.getHours());
					target.setMinutes(date.getMinutes());
					target.setSeconds(date.getSeconds());
					Log.e(TAG,"target : " + target.toString());
					Log.e(TAG,"now : " + now.toString());
					// The integer division drops the sub-second remainder.
					delayTime = (target.getTime() - now.getTime()) / 1000;
					cycleTime = 24 * 60 * 60;
					if(target.before(now))
					{// 时间已经过了,添加一天时间从新添加
						delayTime += cycleTime;
					}
				}
				catch (ParseException e)
				{
					e.printStackTrace();
					return;
				}

			}
			else if(pushType.equals(PT_Weekly))
			{
				SimpleDateFormat sdFormat = new SimpleDateFormat("HH:mm:ss");
				try
				{
					Date date = sdFormat.parse(jsonStr.getString("Time"));
					Date now = new Date();
					Date target = (Date)now.clone();
					target.setHours(date.getHours());
					target.setMinutes(date.getMinutes());
					target.setSeconds(date.getSeconds());
					Log.e(TAG,"target : " + target.toString());
					Log.e(TAG,"now : " + now.toString());
					// Weekday uses Calendar numbering (1 is Sunday, 7 is Saturday). Setting
					// DAY_OF_WEEK moves the target within the current calendar week, which can put
					// it in the past. For example, on a Wednesday a Monday target falls two days
					// back, and adding 604800 moves it to next Monday.
					int weekday = jsonStr.getInt("Weekday");
					Calendar cal = Calendar.getInstance();
					cal.setTime(target);
					cal.set(Calendar.DAY_OF_WEEK, weekday);
					target = cal.getTime();
					delayTime = (target.getTime() - now.getTime()) / 1000;
					cycleTime = 24 * 60 * 60 * 7;
					if(target.before(now))
					{// 时间已经过了,添加一周时间从新添加
						delayTime += cycleTime;
					}
				}
				catch (ParseException e)
				{
					e.printStackTrace();
					return;
				}
			}
			else if(pushType.equals(PT_Delay))
			{
				// Here Time is a string holding whole seconds to wait, not a time of day.
				delayTime = jsonStr.getLong("Time");
				String cycleContent = jsonStr.getString("CycleContent");
				if(cycleContent.equals(CYCLE_DAY))
				{
					cycleTime = 24 * 60 * 60;	
				}
				else if(cycleContent.equals(CYCLE_WEEK))
				{
					cycleTime = 24 * 60 * 60 * 7;	
				}
				else if(cycleContent.equals(CYCLE_MONTH))
				{
					// Month and year are fixed lengths of 30 and 365 days, so they drift from
					// calendar months and years.
					cycleTime = 24 * 60 * 60 * 30;
				}
				else if(cycleContent.equals(CYCLE_YEAR))
				{
					cycleTime = 24 * 60 * 60 * 365;
				}
				else if(cycleContent.equals(CYCLE_ERA))
				{
					// everyEra sets no repeat period. The value stays 0 and is passed as is.
					cycleTime = 0;
				}
				else if(cycleContent.equals(CYCLE_HOUR))
				{
					cycleTime = 60 * 60;
				}
				else if(cycleContent.equals(CYCLE_MINUTE))
				{
					cycleTime = 60;
				}
				else
				{
					Log.e(TAG, "Wrong params \"CycleContent\"!");
					return;
				}
			}
			else
			{
				Log.e(TAG, "Wrong params \"PushType\"!");
				return;
			}
			
			notification.delay = delayTime;
			notification.cycle = cycleTime;
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
	    NotifyUtils.sendNotification(notification);
    }
    public void cancelNotification(final String arg)
    {
    	Log.i(TAG, "cancelNotification");
		Log.i(TAG, arg);
		
	    runOnMainThread(new WydMainThreadRunnable(arg)
	    {
	        public void run()
	        {
		        _cancelNotification(m_arg);
	        }
	    });
    }
    /**
     * If Code is absent or not numeric, nothing is cancelled.
     */
    private static void _cancelNotification(final String arg)
    {
		int requestCode = 0;
		try
		{
			JSONObject jsonStr = new JSONObject(arg);
			requestCode = jsonStr.getInt("Code");
		} catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
		NotifyUtils.cancelNotification(m_activity, requestCode);
    }
    
	//在mainThread上执行
    public void cancelAll(final String arg)
    {
    	Log.i(TAG, "Local Notification CancelAll!");
		Log.i(TAG, arg);
		
		runOnMainThread(new WydMainThreadRunnable(arg)
		{
			public void run()
			{
				_cancelAll(m_arg);
			}
		});
    }
    /**
     * The argument is not read; every notification known to NotifyUtils for the activity is
     * cancelled.
     */
    private void _cancelAll(String arg)
    {
		NotifyUtils.cancelAll(m_activity);
    }
}
