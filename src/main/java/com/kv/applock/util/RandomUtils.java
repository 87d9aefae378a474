/*
 * Builds a random string of the given length from ten digits and 26 lowercase letters. Length 0
 * gives an empty string.
 */
package com.kv.applock.util;

import java.util.Random;

public final class RandomUtils {

	public static String randomString(int length) {
		String str = "0123456789qwertyuiopasdfghjklzxcvbnm";
		Random random = new Random();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(str.charAt(random.nextInt(str.length())));
		}
		return sb.toString();
	}
}
