/*
 * Result of the createNPToken request; result.npToken carries the new token.
 */
package com.callalin.core.requestpostman.result;

public class NXToyCreateTokenResult extends NXToyResult
{
	public ResultSet result;
	
	public static class ResultSet
	{
		public String npToken;
	}
}
