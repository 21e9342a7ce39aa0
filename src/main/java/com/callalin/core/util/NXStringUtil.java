/*
 * Empty counts as null here, so isNotNull("") is false, and isValidEmail rejects it before
 * Android's email pattern runs.
 */
package com.callalin.core.util;

import android.util.Patterns;

public class NXStringUtil
{
	public static boolean isNull(String text)
	{
		return text == null || text.length() == 0;
	}
	
	public static boolean isNotNull(String text)
	{
		return !isNull(text);
	}
	
	public static boolean isValidEmail(String text)
	{
		return isNotNull(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
	}
}
