package com.callalin.core.requestpostman.constants;

/**
 * How a Bolt response body is encrypted.
 */
public enum NXToyCryptoType
{
	/** AES-128/GCM; the body is the 12-byte IV followed by the cipher text. */
	AES_GCM
}
