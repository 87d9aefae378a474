/*
 * Computes the MD5 digest of a byte array and returns it as lowercase hex. If MD5 is unavailable
 * it returns an empty string.
 */
package com.kv.applock.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
	public static String md5Hex(byte[] bytes) {
		MessageDigest digest;
		StringBuffer hexString = new StringBuffer();

		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(bytes);
			byte[] md5degist = digest.digest();
			for (int i = 0; i < md5degist.length; i++) {
				// A byte below 0x10 yields a single digit, so a leading "0" is added. 0x05 becomes
				// "05", keeping the output at 32 characters.
				if (Integer.toHexString(0xFF & md5degist[i]).length() == 1) {
					hexString.append("0");
					hexString.append(Integer.toHexString(0xFF & md5degist[i]));
				} else {
					hexString.append(Integer.toHexString(0xFF & md5degist[i]));
				}
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hexString.toString();
	}
}
