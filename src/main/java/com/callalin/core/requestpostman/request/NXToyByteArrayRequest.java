package com.callalin.core.requestpostman.request;

import com.android.a.k;
import com.android.a.n;
import com.android.a.p;

/**
 * Hands the raw response bytes to its listener.
 */
public abstract class NXToyByteArrayRequest extends n
{
	private final p.b_2<byte[]> listener;
	
	public NXToyByteArrayRequest(int method, String url, p.b_2<byte[]> listener, p.a_2 errorListener)
	{
		super(method, url, errorListener);
		this.listener = listener;
	}
	
	@Override
	protected void deliverResponse(k response)
	{
		listener.onResponse(response.b);
	}
}
