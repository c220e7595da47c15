/*
 * Checks whether a known third-party SDK is present on the classpath by looking up its class under
 * a short name; the name-to-class map is built lazily on first use.
 */
package com.dralelix.util;

import java.util.HashMap;
import java.util.Map;

public class ClassUtil
{
    private static Map<String, String> mClassMessage;

    private static void init()
    {
        if (mClassMessage == null)
        {
            mClassMessage = new HashMap<>();
            mClassMessage.put("UT".toLowerCase(), "com.unity3d.ads.UnityAds");
            mClassMessage.put("GP".toLowerCase(), "com.google.android.gms.ads.MobileAds");
            mClassMessage.put("FB".toLowerCase(), "com.facebook.ads.AdSettings");
            mClassMessage.put("GA".toLowerCase(), "com.google.android.gms.analytics.GoogleAnalytics");
            mClassMessage.put("Fire".toLowerCase(), "com.google.firebase.analytics.FirebaseAnalytics");
            mClassMessage.put("Ali".toLowerCase(), "com.alibaba.sdk.android.man.MANService");
            mClassMessage.put("Umeng".toLowerCase(), "com.umeng.analytics.MobclickAgent");
            mClassMessage.put("Flurry".toLowerCase(), "com.flurry.android.FlurryAgent");
        }
    }

    public static boolean classExist(String classes)
    {
        init();
        // Keys are matched in lower case, so "FB" and "fb" find the same entry; a name with no
        // entry counts as present and returns true without any lookup.
        if (mClassMessage.containsKey(classes.toLowerCase()))
        {
            try
            {
                Class.forName(mClassMessage.get(classes.toLowerCase()));
                return true;
            }catch (ClassNotFoundException e)
            {
                return false;
            }
        }
        return true;
    }
}
