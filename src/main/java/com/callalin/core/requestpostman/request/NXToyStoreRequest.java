package com.callalin.core.requestpostman.request;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * A store server request; its answer is plain JSON.
 */
public class NXToyStoreRequest extends NXToyRequest
{
	public NXToyStoreRequest(String path, Object body, Class<? extends NXToyResult> resultClass)
	{
		super(path, body, resultClass);
	}
}
