package com.callalin.core.requestpostman.request;

import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXJsonUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.mdev.android.util.NXApplicationUtil;

/**
 * A request to the Toy server: a JSON body posted to the server base URL (the app's manifest
 * meta-data KEY_SERVER_URL) plus the request's path.
 */
public class NXToyRequest
{
	public static final String KEY_SERVER_URL = "com.callalin.npaccount.toyServerURL";
	
	public enum Method
	{
		POST(1);
		
		private final int value;
		
		Method(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
	}
	
	private final String path;
	private final Class<? extends NXToyResult> resultClass;
	private final Map<String, String> messageHeader = new HashMap<String, String>();
	private byte[] messageBody;
	
	public NXToyRequest(String path, Object body, Class<? extends NXToyResult> resultClass)
	{
		this.path = path;
		this.resultClass = resultClass;
		this.messageBody = NXJsonUtil.toJsonString(body).getBytes(StandardCharsets.UTF_8);
	}
	
	public Method getMethod()
	{
		return Method.POST;
	}
	
	public String getHttpURL()
	{
		return getServerURL() + path;
	}
	
	/**
	 * The Toy server base URL, from the app's manifest meta-data KEY_SERVER_URL.
	 */
	public static String getServerURL()
	{
		return NXApplicationUtil.getAppMetaDataTypeString(NXPApplicationManager.getInstance().getApplication(), KEY_SERVER_URL);
	}
	
	public Map<String, String> getMessageHeader()
	{
		return messageHeader;
	}
	
	public byte[] getMessageBody()
	{
		return messageBody;
	}
	
	public void setMessageBody(byte[] messageBody)
	{
		this.messageBody = messageBody;
	}
	
	public Class<? extends NXToyResult> getResultClass()
	{
		return resultClass;
	}
}
