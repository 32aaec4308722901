/*
 * Stand-in for the TorsaTo channel SDK's Application class; the SDK can't be had here.
 */
package com.torsato;

import android.app.Application;

public class SdkApplication extends Application {
}
