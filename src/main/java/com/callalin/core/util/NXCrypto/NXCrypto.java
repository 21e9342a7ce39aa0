package com.callalin.core.util.NXCrypto;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NXCrypto
{
	private static final int IV_LENGTH = 12;
	
	/**
	 * Decrypts a Bolt response. The AES key is the first 16 bytes of SHA-256 over the decimal text of
	 * the key number. Throws IllegalArgumentException for a body that does not decrypt.
	 */
	public byte[] decrypt(byte[] data, NXToyCryptoType cryptoType, long key)
	{
		try
		{
			byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8)), 16);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, data, 0, IV_LENGTH));
			return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		}
		catch (GeneralSecurityException | RuntimeException e)
		{
			throw new IllegalArgumentException("Can not decrypt " + cryptoType + " data : " + e, e);
		}
	}
	
	/**
	 * Lower-case hex of the SHA-512 digest.
	 */
	public static String sha512(byte[] data)
	{
		try
		{
			StringBuilder builder = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-512").digest(data))
			{
				builder.append(String.format("%02x", b));
			}
			return builder.toString();
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
