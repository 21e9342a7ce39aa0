package com.callalin.core.requestpostman.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;

/**
 * A request whose answer comes back encrypted with the npsn key: the current session's npsn and
 * token travel in the headers, and the server encrypts its answer with that npsn.
 */
public class NXToyBoltRequest extends NXToyRequest
{
	public static final String HEADER_NPSN = "npsn";
	public static final String HEADER_NPTOKEN = "npToken";
	
	public NXToyBoltRequest(String path, Object body, Class<? extends NXToyResult> resultClass)
	{
		super(path, body, resultClass);
		setRequestHeader(NXToySessionManager.getInstance().getSession());
	}
	
	/**
	 * Below 1: not set, and the postman decrypts with the session's npsn.
	 */
	public long getCryptoKey()
	{
		return 0;
	}
	
	public NXToyCryptoType getDecryptType()
	{
		return NXToyCryptoType.AES_GCM;
	}
	
	public void setRequestHeader(NXToySession session)
	{
		getMessageHeader().put(HEADER_NPSN, String.valueOf(session.getNpsn()));
		if (session.getNPToken() != null)
		{
			getMessageHeader().put(HEADER_NPTOKEN, session.getNPToken());
		}
	}
}
