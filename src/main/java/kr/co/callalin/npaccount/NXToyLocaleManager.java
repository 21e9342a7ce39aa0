/*
 * Looks up string resources by id in the locale stored in the common preferences, not in the
 * device's own locale, by passing that locale to NXLocalizedString.
 */
package kr.co.callalin.npaccount;

import android.content.Context;

import com.callalin.core.preference.NXToyCommonPreferenceController;

import kr.co.callalin.mdev.android.util.NXLocalizedString;

/**
 * Gives the SDK's strings in the SDK's locale.
 */
public class NXToyLocaleManager
{
	private final Context context;
	
	private NXToyLocaleManager(Context context)
	{
		this.context = context;
	}
	
	public static NXToyLocaleManager getInstance(Context context)
	{
		// Each call builds a new wrapper around the given context; nothing is cached between
		// calls.
		return new NXToyLocaleManager(context);
	}
	
	public String getString(int resId)
	{
		// The locale is read from preferences on every lookup, so a locale change applies from the
		// next call on.
		return NXLocalizedString.getText(context, NXToyCommonPreferenceController.getInstance().getLocale(), resId);
	}
}
