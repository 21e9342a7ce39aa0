/*
 * Callback given the NXToyResult when a request completes.
 */
package com.callalin.core.requestpostman.interfaces;

import com.callalin.core.requestpostman.result.NXToyResult;

public interface NXToyRequestListener
{
	void onComplete(NXToyResult result);
}
