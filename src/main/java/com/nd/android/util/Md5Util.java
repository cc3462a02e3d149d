/*
 * Computes MD5 digests of bytes or strings, returned as raw bytes, lower-case hex or Base64, with
 * a new MessageDigest for each call.
 */
package com.nd.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class Md5Util {
	private static MessageDigest newMd5Digest() {
		return getDigest("MD5");
	}
	
	static MessageDigest getDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	public static byte[] md5(byte[] input) {
		return newMd5Digest().digest(input);
	}
	
	/**
	 * The MD5 of the text as 32 lower-case hex digits.
	 */
	public static String md5(String str) {
		// Signum 1 reads the digest as unsigned, and %032x restores the leading zeros that
		// BigInteger drops.
		return String.format("%032x", new java.math.BigInteger(1, md5Bytes(str)));
	}

	public static byte[] md5Bytes(String str) {
		// getBytes uses the platform default charset.
		return md5(str.getBytes());
	}
	
	public static String md5Base64(String str) {
		return new String(Base64.encodeBase64(md5Bytes(str)));
	}
}
