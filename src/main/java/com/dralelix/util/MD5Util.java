/*
 * Hashes a file in the app's private files directory with MD5 and renders the digest as lowercase
 * hex; an empty file still gets a digest, not an empty string.
 */
package com.dralelix.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util
{
    /**
     * Hex MD5 of the file of that name in the files dir, empty on failure.
     */
    public static String md5(Context context, String fileName)
    {
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), fileName)))
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads in 1024-byte chunks, so a large file is never held whole in memory.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest())
            {
                // %02x keeps leading zeros: byte 0x0a gives "0a", so the result is always 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e)
        {
            return "";
        }
    }
}
