/*
 * Turns a password into a hex SHA-256 digest of its UTF-8 bytes, so the same text is always stored
 * and compared in the same form.
 */
package com.talrolio.apphider.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way digest of the password: the same input always gives the same lowercase hex SHA-256.
 */
public final class PasswordEncoder {

	private PasswordEncoder() {
	}

	public static String encode(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps a leading zero, so every byte gives two characters: byte 0x0a gives
				// "0a", and 32 bytes give 64 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this is not expected to be reached.
			throw new IllegalStateException(e);
		}
	}
}
