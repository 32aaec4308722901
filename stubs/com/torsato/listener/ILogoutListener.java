/*
 * Stand-in for the TorsaTo channel SDK's logout callback.
 */
package com.torsato.listener;

public interface ILogoutListener {
    void onSuccess();

    void onFailed(String msg);
}
