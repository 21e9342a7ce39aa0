/*
 * Keeps one session in memory and as JSON in private shared preferences. initialize loads it,
 * setSession changes only the memory copy, and saveSession writes the current one. All instance
 * methods share one lock.
 */
package com.callalin.core.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.callalin.core.session.model.NXToySession;
import com.callalin.core.util.NXJsonUtil;

/**
 * Holds the current session. getSession is null until NXPApplicationManager.onCreate initializes
 * this; from then on it is the saved session, or a fresh one.
 */
public class NXToySessionManager
{
	private static final String PREFERENCE_NAME = "NXToySession";
	private static final String KEY_SESSION = "session";
	
	private static class Singleton
	{
		private static final NXToySessionManager instance = new NXToySessionManager();
	}
	
	private SharedPreferences preferences;
	private NXToySession session;
	
	public static NXToySessionManager getInstance()
	{
		return Singleton.instance;
	}
	
	public synchronized void initialize(Context context)
	{
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		String json = preferences.getString(KEY_SESSION, null);
		// With nothing saved, a default session starts, with npsn 0 and no token.
		session = json == null ? new NXToySession() : NXJsonUtil.fromObject(json, NXToySession.class);
	}
	
	public synchronized NXToySession getSession()
	{
		return session;
	}
	
	public synchronized void setSession(NXToySession session)
	{
		this.session = session;
	}
	
	public synchronized void saveSession()
	{
		// Without this call, a setSession change is lost on restart; commit writes synchronously.
		preferences.edit().putString(KEY_SESSION, NXJsonUtil.toJsonString(session)).commit();
	}
}
