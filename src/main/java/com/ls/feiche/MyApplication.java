/*
 * Application class that keeps SdkApplication's startup behaviour without additions.
 */
package com.ls.feiche;

import com.torsato.SdkApplication;

public class MyApplication extends SdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
