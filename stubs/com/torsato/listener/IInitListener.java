/*
 * Stand-in for the TorsaTo channel SDK's init callback.
 */
package com.torsato.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String msg);
}
