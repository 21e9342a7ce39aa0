package com.callalin.core.requestpostman.result;

/**
 * Common result of every SDK request. Subclasses add a result field for their payload.
 */
public class NXToyResult
{
	public int errorCode;
	public String errorText;
	public String errorDetail;
	
	public NXToyResult()
	{
	}
	
	public NXToyResult(int errorCode, String errorText, String errorDetail)
	{
		this.errorCode = errorCode;
		this.errorText = errorText;
		this.errorDetail = errorDetail;
	}
	
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "{errorCode=" + errorCode + ", errorText='" + errorText + "', errorDetail='" + errorDetail + "'}";
	}
}
