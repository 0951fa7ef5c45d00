package com.daldavel.module.inapp;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers shared by the store billing screens.
 */
public class DefaultBilling {
	
	private static final String TAG = "DefaultBilling";
	
	/**
	 * The key of an order's purchase row: the MD5 of the order key, as 32 hex digits.
	 */
	public static String makeHash(String orderKey)
	{
		try
		{
			// getBytes uses the platform default charset, which is UTF-8 on Android, so a
			// non-ASCII key hashes its UTF-8 bytes.
			byte[] digest = MessageDigest.getInstance("MD5").digest(orderKey.getBytes());
			// Signum 1 keeps the number non-negative, and %032x pads leading zeros, so the result
			// is always 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		}
		catch(NoSuchAlgorithmException e)
		{
			// Java platforms must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
	
	public static void LogI(String message)
	{
		Log.i(TAG, message);
	}
}
