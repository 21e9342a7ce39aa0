package com.callalin.core.requestpostman.request;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * A push server request; its answer is plain JSON.
 */
public class NXToyPushRequest extends NXToyRequest
{
	public NXToyPushRequest(String path, Object body, Class<? extends NXToyResult> resultClass)
	{
		super(path, body, resultClass);
	}
}
