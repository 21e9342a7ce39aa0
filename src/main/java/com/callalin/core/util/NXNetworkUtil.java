package com.callalin.core.util;

import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.util.NXLocalizedString;

public class NXNetworkUtil
{
	/**
	 * An instance of resultClass (NXToyResult when null) with the given code and texts, so callers
	 * may cast it to the class they asked for.
	 */
	public static NXToyResult makeErrorResult(int errorCode, String errorText, String errorDetail, Class<? extends NXToyResult> resultClass)
	{
		NXToyResult result;
		try
		{
			result = resultClass == null ? new NXToyResult() : resultClass.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			result = new NXToyResult();
		}
		result.errorCode = errorCode;
		result.errorText = errorText;
		result.errorDetail = errorDetail;
		return result;
	}
	
	/**
	 * Network failures get the SDK's localized text in place of errorText; other codes keep theirs.
	 */
	public static void convertLocalizedText(String locale, NXToyResult result)
	{
		NXToyErrorCode errorCode = NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(result.errorCode);
		if (errorCode == NXToyErrorCode.NETWORK_UNAVAILABLE || errorCode == NXToyErrorCode.NETWORK_CONNECTION_LOST || errorCode == NXToyErrorCode.NETWORK_TIMEOUT)
		{
			result.errorText = NXLocalizedString.getText(NXPApplicationManager.getInstance().getApplication(), locale, R.string.npres_check_network);
		}
	}
}
