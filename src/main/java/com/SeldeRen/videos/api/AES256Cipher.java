package com.SeldeRen.videos.api;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wire encoding of requests and responses: AES-256/CBC/PKCS5Padding under the SHA-256 of the
 * key's UTF-8 bytes, sixteen zero bytes as IV, Base64 without line breaks.
 */
public class AES256Cipher {

	public static String AES_Encode(String text, String key) throws Exception {
		// NO_WRAP keeps the Base64 on one line, so it can go into a request parameter as it is.
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public static String AES_Decode(String text, String key) throws Exception {
		// Bad Base64 or bad padding throws; callers get the exception, never null.
		byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
		return new String(decrypted, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// SHA-256 always gives 32 bytes, so a key string of any length becomes an AES-256 key.
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The IV is fixed, so the other end must use the same sixteen zero bytes.
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(new byte[16]));
		return cipher;
	}
}
