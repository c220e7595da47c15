/*
 * Sends JSON to HTTP endpoints and downloads files into the app's files directory. Both POST
 * helpers encrypt the JSON text with AESHelp and write it as the request body. report() only
 * checks for a 200 reply, while request() makes a second attempt after a pause and decrypts the
 * reply body. downloadFile() streams a URL into a file, checks the file's MD5 against the expected
 * value and records the outcome, any error and the elapsed time through AnalyticsManager events.
 */
package com.dralelix.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dralelix.analytics.AnalyticsManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * As a simple HTTP util class.
 * */

public class HttpUtil
{
    /**
     * Both timeouts are in milliseconds, so a dead connection costs up to 15 s to connect and
     * another 15 s for each blocked read.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;
    /**
     * Pause in milliseconds after each failed request() attempt.
     */
    private static final int FLAG_NETWORK_RETRY_INTERVAL = 15000;
    /**
     * Total number of attempts request() makes, not the number of extra retries.
     */
    private static final int FLAG_NETWORK_RETRY_NUM = 2;

    /**
     * send the http request with post parameters
     * @param urlStr url of http request
     * @param post form data送到服务器
     * @return true if the http response code is 200
     */
    public static boolean report(String urlStr, JSONObject post)
    {
        // Stays 404 unless a response code is read, so any exception before that point makes the
        // method return false.
        int resultCode = 404;
        HttpURLConnection connection = null;
        try
        {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // send the encrypted body
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            String encrypted = AESHelp.encrypt(post.toString());
            // When encryption yields null nothing is written, yet the response code is still read
            // for the empty body.
            if (encrypted != null)
            {
                wr.writeBytes(encrypted);
                wr.flush();
                wr.close();
            }
            resultCode = connection.getResponseCode();

        } catch (Exception e)
        {
            e.printStackTrace();

        }finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
        // Logs the whole payload and the outcome at error level on every call, whether or not it
        // succeeded.
        Log.e("hippo_sdk", "HttpUtil|report|urlStr = [" + urlStr + "], " +
                "post = [" + post +"]:"+ (resultCode == 200));

        return resultCode == 200;

    }

    /**
     * send the http request with post parameters
     * 如果网络错误，最多尝试两次
     * @param urlStr url of http request
     * @param post form data送到服务器
     * @return the decrypted response body
     */
    public static String request(String urlStr, JSONObject post)
    {
        return request(urlStr,post.toString());

    }

    public static String request(String urlStr, String post)
    {
        StringBuilder recvMsg = new StringBuilder();
        // With two attempts, a full failure runs: attempt, 15 s sleep, attempt, 15 s sleep, then
        // the fallback return; the sleep follows the last attempt too.
        for (int i = 0 ; i < FLAG_NETWORK_RETRY_NUM; i ++)
        {
            HttpURLConnection connection = null;
            // only this attempt's lines count
            recvMsg.setLength(0);
            try
            {
                URL url = new URL(urlStr);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // send the encrypted body
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                String encrypted = AESHelp.encrypt(post);
                if (encrypted != null)
                {
                    wr.writeBytes(encrypted);
                    wr.flush();
                    wr.close();
                }

                int resultCode = connection.getResponseCode();

                // receive the request from server
                if (resultCode == 200)
                {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String inputLine;
                    while ((inputLine = reader.readLine()) != null)
                    {
                        recvMsg.append(inputLine);
                    }
                    // An empty body is returned as the empty string without decryption; otherwise
                    // the joined lines, with their line breaks dropped, go to AESHelp.decrypt.
                    return !TextUtils.isEmpty(recvMsg.toString()) ?
                            AESHelp.decrypt(recvMsg.toString()) : recvMsg.toString();
                } else
                {
                    // Non-200 codes are turned into an exception so they share the catch path and
                    // lead to the sleep and the next attempt.
                    throw new IllegalArgumentException("request bad,code is " + resultCode);
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }finally
            {
                if (connection != null)
                {
                    connection.disconnect();
                }
            }

            try
            {
                Thread.sleep(FLAG_NETWORK_RETRY_INTERVAL);
            } catch (InterruptedException e)
            {
                // Restores the interrupt flag and stops retrying, so the caller can still see the
                // interruption.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // Reached only after every attempt has failed, or when the wait between them is
        // interrupted.
        return !TextUtils.isEmpty(recvMsg.toString()) ?
                AESHelp.decrypt(recvMsg.toString()) : recvMsg.toString();

    }


    public static boolean downloadFile(Context context, String path, String fileName, String md5) {
        long startTime = System.currentTimeMillis();
        OutputStream outputStream=null;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            String filePath = context.getFilesDir().getAbsolutePath() +File.separator +fileName;
            File file = new File(filePath);
            String basePath = context.getFilesDir().getCanonicalPath();
            // Canonical paths resolve ".." and links before the comparison, so a name such as
            // "../x" lands outside the files directory and is rejected; that IOException is
            // reported as "faild_io" and the method returns false.
            if (!file.getCanonicalPath().startsWith(basePath + File.separator))
            {
                throw new IOException("file name outside files dir: " + fileName);
            }
            // The connection is opened only after the path passes the check, and before any
            // existing file is touched.
            inputStream = conn.getInputStream();
            // An old copy is deleted before the new one is written; a failed delete, mkdirs or
            // create is only logged, and the write still goes ahead.
            if (file.exists()) {
                boolean deleted = file.delete();
                if (! deleted)
                {
                    Log.e("hippo_sdk" ,fileName + "delete failed");
                }
            }
            File parent = new File(file.getParent());
            if (!parent.exists())
            {
                boolean dirsMade = parent.mkdirs();
                if (! dirsMade)
                {
                    Log.e("hippo_sdk" ,file.getParent() + "mkdirs failed");
                }
            }
            boolean created = file.createNewFile();
            if (! created)
            {
                Log.e("hippo_sdk" ,fileName + "create file failed");
            }
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                // A zero-length read falls back to a single-byte read, which either ends the loop
                // at end of stream or writes that byte, so the loop keeps moving.
                if (len != 0) {
                    outputStream.write(buffer, 0, len);
                }else
                {
                    // avoid long time loop
                    int byteData = inputStream.read();
                    if ( byteData < 0 ) {
                        break;
                    }
                    outputStream.write(byteData);
                }
            }
            // MD5Util computes the digest from the context and file name, and it is compared with
            // the expected value ignoring case; an empty digest counts as a mismatch and returns
            // false.
            String fileMd5 = MD5Util.md5(context,fileName);
            if (!TextUtils.isEmpty(fileMd5) && fileMd5.equalsIgnoreCase(md5))
            {
                AnalyticsManager.sendCustomEvent(1,"download",fileName,"success"+"_"+md5);
                AnalyticsManager.sendCustomEvent(1,"download",fileName +"_time_success",
                        System.currentTimeMillis()-startTime+"");
                return true;
            }else
            {
                AnalyticsManager.sendCustomEvent(1,"download",fileName,"faild_md5_"+md5);
                AnalyticsManager.sendCustomEvent(1,"download",fileName +"_time_faild_md5",
                        System.currentTimeMillis()-startTime+"");
                return false;
            }
        } catch (MalformedURLException e) {
            AnalyticsManager.sendCustomEvent(1,"download",fileName,"faild_url");
        } catch (IOException e) {
            AnalyticsManager.sendCustomEvent(1,"download",fileName,"faild_io");
        } catch (Exception e) {
            AnalyticsManager.errorEvent("error","download",e);
        }
        finally {
            // Runs on every path, success included, so each call sends a "_time" event in addition
            // to any success or failure event.
            AnalyticsManager.sendCustomEvent(1,"download",fileName +"_time",
                    System.currentTimeMillis()-startTime+"");
            // The streams are closed before the connection is dropped; a failure while closing is
            // printed but does not change the result.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
                System.out.println("success");
            } catch (Exception e) {
                System.out.println("fail");
                e.printStackTrace();
            }
        }
        return false;
    }

}
