/*
 * Country constants, each holding its two-letter country code; Russia maps to RU.
 */
package com.callalin.core.locale;

public class NXLocale
{
	public enum COUNTRY
	{
		Russia("RU");
		
		private final String countryCode;
		
		COUNTRY(String countryCode)
		{
			this.countryCode = countryCode;
		}
		
		public String getCountryCode()
		{
			return countryCode;
		}
	}
}
