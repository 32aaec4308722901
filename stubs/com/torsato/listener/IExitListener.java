/*
 * Stand-in for the TorsaTo channel SDK's exit callback.
 */
package com.torsato.listener;

public interface IExitListener {
    void onSuccess();

    void onFailed(String msg);
}
