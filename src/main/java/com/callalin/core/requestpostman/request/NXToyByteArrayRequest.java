package com.callalin.core.requestpostman.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Hands the raw response bytes to its listener.
 */
public abstract class NXToyByteArrayRequest extends Request<byte[]>
{
	private final Response.Listener<byte[]> listener;
	
	public NXToyByteArrayRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener)
	{
		super(method, url, errorListener);
		this.listener = listener;
		// Not cached: every request goes straight to the server.
		setShouldCache(false);
	}
	
	/**
	 * The body is JSON (NXToyRequest); Volley's default would name it form data.
	 */
	@Override
	public String getBodyContentType()
	{
		return "application/json; charset=UTF-8";
	}
	
	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response)
	{
		return Response.success(response.data, null);
	}
	
	@Override
	protected void deliverResponse(byte[] response)
	{
		listener.onResponse(response);
	}
}
