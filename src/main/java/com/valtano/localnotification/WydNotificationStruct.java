/*
 * What one local notification needs: whom it opens, its content, and when it is due (delay and
 * repeat period in seconds).
 */
package com.valtano.localnotification;

import android.content.Context;

public class WydNotificationStruct
{
	public Class<?> cls = null;
	public Context context = null;
	public int icon = 0;
	public int requestCode = 0;
	public String contentTitle = "";
	public String contentText = "";
	public int notifyNumber = 0;
	public long delay = 0;
	public long cycle = 0;
}
