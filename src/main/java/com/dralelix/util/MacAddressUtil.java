/*
 * Reads the device's MAC address and normalises it to upper case with all whitespace removed. The
 * raw value is tried in order from the sysfs files for wlan0 and eth0, then from WifiManager's
 * connection info, and the first non-null value wins. Null is returned if no source gives a value
 * or if the cleaned text is empty.
 */
package com.dralelix.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class MacAddressUtil
{

    public static String getMacAddress2(Context context)
    {
        String macAddress = getDeviceMacAddress(context);
        if (macAddress == null)
        {
            return null;
        }
        // Locale.US keeps the case mapping independent of the device language.
        macAddress = macAddress.toUpperCase(Locale.US);
        return removeWhitespace(macAddress);
    }

    /**
     * 获取 mac address
     */
    private static String getDeviceMacAddress(Context context)
    {
        // 先尝试读取网卡
        String macAddress = readNetInterfaceAddress("wlan0");
        // A readable file returns its whole content even when it is empty, so an empty wlan0 file
        // stops the search here, and the final cleanup turns it into null.
        if (macAddress != null)
        {
            return macAddress;
        }

        macAddress = readNetInterfaceAddress("eth0");
        if (macAddress != null)
        {
            return macAddress;
        }

        // 直接读取wifiInfo

        try
        {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null)
            {
                return null;
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null)
            {
                return null;
            }

            String mac = wifiInfo.getMacAddress();
            if (mac != null)
            {
                return mac;
            }
        } catch (Exception e)
        {
            // ignored
        }
        return null;
    }

    private static String readNetInterfaceAddress(String netInterfaceName)
    {
        try
        {
            // Any trailing newline in the file content is kept here and stripped later by
            // removeWhitespace.
            String filePath = "/sys/class/net/" + netInterfaceName + "/address";
            StringBuilder fileData = new StringBuilder(1000);
            BufferedReader reader = new BufferedReader(new FileReader(filePath), 1024);
            char[] buf = new char[1024];
            int numRead;
            while ((numRead = reader.read(buf)) != -1)
            {
                fileData.append(buf, 0, numRead);
            }
            reader.close();
            return fileData.toString();
        } catch (IOException e)
        {
            // A missing interface or an unreadable file yields null, so the caller moves on to the
            // next source.
            return null;
        }

    }

    /**
     * 将字符串中的whitespace删除
     */
    private static String removeWhitespace(String input)
    {
        if (input == null)
        {
            return null;
        }

        String result = input.replaceAll("\\s", "");
        if (TextUtils.isEmpty(result))
        {
            return null;
        }

        return result;
    }
}
