/*
 * One-method callback interface that receives a request's outcome as an NXToyResult.
 */
package kr.co.callalin.toy.listener;

import com.callalin.core.requestpostman.result.NXToyResult;

public interface NPListener
{
	void onResult(NXToyResult result);
}
