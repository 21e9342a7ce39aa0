package kr.co.callalin.npaccount.stats;

import android.content.Context;

/**
 * SDK statistics log; keeps the application context it is initialised with.
 */
public class NXLog
{
	private static final NXLog instance = new NXLog();
	
	private Context context;
	
	public static NXLog getInstance()
	{
		return instance;
	}
	
	public void initialize(Context context)
	{
		this.context = context.getApplicationContext();
	}
}
