/*
 * Turns a text value into Base64 AES ciphertext in a single static call. Nothing is kept between
 * calls, so the same data and key always give the same output.
 */
package com.zenbefen.android.factory.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of login values with the app's private key.
 */
public class AESUtils {

    /**
     * AES/ECB/PKCS5Padding with the key's UTF-8 bytes (16 characters: AES-128), Base64 without
     * line breaks. Null stays null; a key AES cannot use gives "" (the value is not sent plain).
     */
    public static String encrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are used as they are. A key that is not 16, 24 or 32 bytes
            // long makes init throw, and the catch below then returns "".
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.w("AESUtils", "encrypt", e);
            return "";
        }
    }
}
