/*
 * Plain session state that Gson writes and reads by field name, so renaming a field drops it from
 * sessions saved before.
 */
package com.callalin.core.session.model;

import java.util.HashMap;

/**
 * The logged-in user's session, kept as JSON by NXToySessionManager.
 */
public class NXToySession
{
	private int type;
	/**
	 * Sent as the npsn header of Bolt requests; its decimal text also seeds their response key.
	 */
	private long npsn;
	private String npToken;
	private String umKey;
	private String accountId;
	private String emailId;
	/**
	 * Gson reads Object values back as its own types, e.g. a stored 5 returns as the Double 5.0.
	 */
	private HashMap<String, Object> tempUserLoginInfo;
	
	public int getType()
	{
		return type;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
	
	public long getNpsn()
	{
		return npsn;
	}
	
	public void setNpsn(long npsn)
	{
		this.npsn = npsn;
	}
	
	public String getNPToken()
	{
		return npToken;
	}
	
	public void setNPToken(String npToken)
	{
		this.npToken = npToken;
	}
	
	public void setUMKey(String umKey)
	{
		this.umKey = umKey;
	}
	
	public void setAccountId(String accountId)
	{
		this.accountId = accountId;
	}
	
	public void setEmailId(String emailId)
	{
		this.emailId = emailId;
	}
	
	public void setTempUserLoginInfo(HashMap<String, Object> tempUserLoginInfo)
	{
		this.tempUserLoginInfo = tempUserLoginInfo;
	}
}
