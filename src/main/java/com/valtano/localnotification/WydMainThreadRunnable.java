/*
 * A Runnable that carries the argument string of a call from the game until it runs on the main
 * thread.
 */
package com.valtano.localnotification;

public abstract class WydMainThreadRunnable implements Runnable
{
	protected String m_arg;

	public WydMainThreadRunnable(String arg)
	{
		m_arg = arg;
	}
}
