package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class NXLocalizedString
{
	/**
	 * The string resource in the given locale, such as "ko_KR" or "en".
	 */
	public static String getText(Context context, String locale, int resId)
	{
		String[] parts = locale.split("_");
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
		return context.createConfigurationContext(configuration).getString(resId);
	}
}
