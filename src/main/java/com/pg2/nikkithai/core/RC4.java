/*
 * Applies RC4 to a string's UTF-8 bytes under a UTF-8 key: the key schedules the permutation s,
 * then each byte is XORed with the next keystream byte. The state is rebuilt on each call, and the
 * key must be non-empty because of i % k.length.
 */
package com.pg2.nikkithai.core;

import java.nio.charset.Charset;

public class RC4 {

	public static byte[] encry_RC4_string(String data, String key) {
		Charset utf8 = Charset.forName("UTF-8");
		byte[] k = key.getBytes(utf8);
		byte[] in = data.getBytes(utf8);
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (k[i % k.length] & 0xFF)) & 0xFF;
			int t = s[i]; s[i] = s[j]; s[j] = t;
		}
		byte[] out = new byte[in.length];
		for (int n = 0, i = 0, j = 0; n < in.length; n++) {
			i = (i + 1) & 0xFF;
			j = (j + s[i]) & 0xFF;
			int t = s[i]; s[i] = s[j]; s[j] = t;
			out[n] = (byte) (in[n] ^ s[(s[i] + s[j]) & 0xFF]);
		}
		return out;
	}
}
