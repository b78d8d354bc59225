/*
 * encrypt turns UTF-8 text into AES ciphertext written as two lower-case hex digits per byte, and
 * decrypt parses that text back. Each call gets a fresh Cipher from cipher(mode), so calls share
 * no cipher state.
 */
package com.galtenex.app.Utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The dashboard protocol's encryption: AES/CBC/PKCS5Padding with this class's 16-byte key and IV,
 * carried as lower-case hex text.
 */
public class ApiCrypter {
    private static final String KEY = "gX7q2LmV9sT4wB1e";
    private static final String IV = "r8Kd3NpZ6hY0cQ5u";

    public static String encrypt(String text) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // %02x keeps leading zeros and formats a negative byte as unsigned, so -1 gives "ff"
            // and the text is always twice the ciphertext's length.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static String decrypt(String hex) throws Exception {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd length of hex text");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // doFinal throws if the bytes are not whole 16-byte blocks or if their padding does not
        // check out.
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
