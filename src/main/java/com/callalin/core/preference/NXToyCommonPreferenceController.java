/*
 * Reads locale and country from the default locale on each call. Keeps two random UUIDs in private
 * shared preferences, each created on its first read. initialize must run before either id is
 * read.
 */
package com.callalin.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

/**
 * SDK-wide settings: the device's locale and country, and two device ids made once
 * and kept.
 */
public class NXToyCommonPreferenceController
{
	private static final String PREFERENCE_NAME = "NXToyCommonPreference";
	private static final String KEY_UUID = "uuid";
	private static final String KEY_UUID2 = "uuid2";
	
	private static class Singleton
	{
		private static final NXToyCommonPreferenceController instance = new NXToyCommonPreferenceController();
	}
	
	private SharedPreferences preferences;
	
	public static NXToyCommonPreferenceController getInstance()
	{
		return Singleton.instance;
	}
	
	public void initialize(Context context)
	{
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
	
	public String getLocale()
	{
		// Locale text such as en_US; getCountry gives just US.
		return Locale.getDefault().toString();
	}
	
	public String getCountry()
	{
		return Locale.getDefault().getCountry();
	}
	
	public String getUUID()
	{
		return getOrCreateId(KEY_UUID);
	}
	
	public String getUUID2()
	{
		return getOrCreateId(KEY_UUID2);
	}
	
	/**
	 * Synchronized, so two first reads can't make two different ids. commit writes before
	 * returning, so the id survives a restart straight away.
	 */
	private synchronized String getOrCreateId(String key)
	{
		String id = preferences.getString(key, null);
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			preferences.edit().putString(key, id).commit();
		}
		return id;
	}
}
