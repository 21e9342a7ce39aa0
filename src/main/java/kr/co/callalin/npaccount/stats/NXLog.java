package kr.co.callalin.npaccount.stats;

import android.content.Context;

/**
 * SDK statistics log, started with the application.
 */
public class NXLog
{
	private static final NXLog instance = new NXLog();
	
	public static NXLog getInstance()
	{
		return instance;
	}
	
	public void initialize(Context context)
	{
	}
}
