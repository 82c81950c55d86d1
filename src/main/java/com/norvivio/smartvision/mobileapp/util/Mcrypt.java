package com.norvivio.smartvision.mobileapp.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the stream links that the server sends with server_type 1: hex text of AES/CBC without
 * padding, the plain link right-padded with spaces, which callers trim off.
 */
public class Mcrypt {

	private static final String KEY = "standin-key-0001";
	private static final String IV = "standin-iv--0001";

	private Cipher cipher;
	private SecretKeySpec keySpec;
	private IvParameterSpec ivSpec;

	public Mcrypt() {
		keySpec = new SecretKeySpec(KEY.getBytes(), "AES");
		ivSpec = new IvParameterSpec(IV.getBytes());
		try {
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public byte[] decrypt(String code) throws Exception {
		if (code == null || code.length() == 0)
			throw new Exception("Empty string");

		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		return cipher.doFinal(hexToBytes(code));
	}

	private static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}
}
