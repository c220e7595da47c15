/*
 * Each encrypt draws a fresh IV, so equal texts give different outputs, and decrypt reads the IV
 * back from the first 16 bytes. KEY's byte length must be a valid AES key size, or every call
 * fails with null.
 */
package com.dralelix.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The report protocol's encoding: AES-CBC with the SDK's key, a random IV in front of the cipher
 * text, all as Base64 text. Both calls return null on failure.
 */
public class AESHelp
{
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "hippo_sdk_report".getBytes(StandardCharsets.UTF_8);
    private static final int IV_SIZE = 16;

    public static String encrypt(String text)
    {
        try
        {
            byte[] iv = new byte[IV_SIZE];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // copyOf puts the IV first and grows the array, and the cipher text fills the rest: a
            // 5-byte text pads to 16 cipher bytes, 32 bytes in all, which Base64 turns into 44
            // characters.
            byte[] out = Arrays.copyOf(iv, IV_SIZE + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_SIZE, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e)
        {
            return null;
        }
    }

    public static String decrypt(String text)
    {
        try
        {
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(data, 0, IV_SIZE));
            // Input shorter than 16 bytes, bad Base64 or bad padding all throw and give null.
            return new String(cipher.doFinal(data, IV_SIZE, data.length - IV_SIZE), StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            return null;
        }
    }
}
