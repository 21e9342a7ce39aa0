package com.callalin.core.requestpostman.request;

import com.callalin.core.requestpostman.result.NXToyCreateTokenResult;

import java.util.HashMap;

/**
 * Asks for a new token for the session in the headers.
 */
public class NXToyCreateNPTokenRequest extends NXToyBoltRequest
{
	public NXToyCreateNPTokenRequest()
	{
		super("/sdk/createNPToken", new HashMap<String, Object>(), NXToyCreateTokenResult.class);
	}
}
