package com.callalin.core.util;

import com.google.gson.Gson;

public class NXJsonUtil
{
	private static final Gson gson = new Gson();
	
	public static String toJsonString(Object object)
	{
		return gson.toJson(object);
	}
	
	/**
	 * Throws com.google.gson.JsonSyntaxException for text that is not JSON of that class.
	 */
	public static <T> T fromObject(String json, Class<T> resultClass)
	{
		return gson.fromJson(json, resultClass);
	}
}
