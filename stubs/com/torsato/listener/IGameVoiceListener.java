/*
 * Stand-in for the TorsaTo channel SDK's game voice callback.
 */
package com.torsato.listener;

public interface IGameVoiceListener {
    void closeVoice(boolean isClose);
}
