/*
 * Encrypts and decrypts strings with AES, turning ciphertext into Base64 text and back again. On
 * each call, both directions build the key from the two strings returned by the native JniUtil
 * methods, joined in order.
 */
package com.veltezo.driver.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {


    private static String getKey() {
        return JniUtil.getKeyPathOne() + JniUtil.getKeyPathTwo();
    }

    public static String encrypt(String value) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(getKey().getBytes("UTF8"), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        // The key's UTF-8 bytes must number 16, 24 or 32 or init throws, and every exception
        // passes to the caller.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(value.getBytes("UTF8"));
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public static String decrypt(String value) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(getKey().getBytes("UTF8"), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decryptedByte = cipher.doFinal(Base64.decode(value.getBytes("UTF8"), Base64.DEFAULT));
        return new String(decryptedByte, "UTF8");
    }
}
