/*
 * Gathers device, app, locale, display and network details into a static string map and formats
 * them as text. collectInfo must run before getInfo has anything to show. Each later call
 * overwrites the same keys. The install time is cached in ACache so it stays fixed across runs.
 */
package com.dralelix.deviceinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dralelix.util.ACache;
import com.dralelix.util.AppUtil;
import com.dralelix.util.DisplayUtil;
import com.dralelix.util.MacAddressUtil;
import com.dralelix.util.NetUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceInfo {

    /**
     * Static and shared. Keys that a later collectInfo does not write, such as language versus
     * locale, stay from earlier calls.
     */
    private static Map<String,String> info ;
    private static final String fbIdKey = "fb_id";
    private static final String installTimeKey = "install_time";

    public static void collectInfo(Context context){
        if (info==null){
            info = new HashMap<>(100);
        }

        Configuration configuration = context.getResources().getConfiguration();
        final Locale locale = getLocale(configuration);

        // The value can be null, which HashMap accepts.
        info.put(fbIdKey,getFacebookAttributionId(context));
        info.put(installTimeKey,""+getInstallTime(context));
        info.put("package_name",AppUtil.getAppPackName(context));
        info.put("app_version",AppUtil.getAppVersion(context));

        info.put("device_name",android.os.Build.MODEL);
        info.put("device_manufacturer", android.os.Build.MANUFACTURER);

        info.put("os_version",android.os.Build.VERSION.RELEASE);
        info.put("api_level",""+android.os.Build.VERSION.SDK_INT);
        // With no locale, a separate "locale" key is written in place of language and country.
        if (locale!=null){
            info.put("language",locale.getLanguage());
            info.put("country",locale.getCountry());
        }else {
            info.put("locale","NULL");
        }
        // Raw screenLayout bit field, not decoded.
        info.put("screenSize",""+configuration.screenLayout);
        Point screenMetrics = DisplayUtil.getScreenMetrics(context);
        info.put("display",screenMetrics.x+" X "+screenMetrics.y);

        // Stored under "hardware", but the value is the Build.DISPLAY string.
        info.put("hardware",android.os.Build.DISPLAY);

        info.put("net_type",""+getNetworkType2(context));

        info.put("connect_type",""+ NetUtil.getNetState(context));
        info.put("mac_address",MacAddressUtil.getMacAddress2(context));
        info.put("android_id", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }

    /**
     * Returns -1 if the telephony service is missing or any call throws, for example when tm is
     * null.
     */
    public static int getNetworkType2(Context context) {
        int netType = -1;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            netType = tm.getNetworkType();
        } catch (Exception e) {
        }
        return netType;
    }

    /**
     * Queries another app's attribution content provider for the "aid" column. It returns null
     * when the provider is absent, has no rows, or throws.
     */
    private static String getFacebookAttributionId(Context context) {
        try {
            Cursor c = context.getContentResolver().query(
                    Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider"),
                    new String[] { "aid" }, null, null, null);
            if (c == null) {
                return null;
            }
            if (!c.moveToFirst()) {
                c.close();
                return null;
            }

            String attributionId = c.getString(c.getColumnIndex("aid"));
            c.close();
            return attributionId;
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * The first call stores the current time. Later calls return that stored value, so it records
     * the first collection, not the package install.
     */
    private static long getInstallTime(Context context) {
        long time = ACache.get(context).getAsLong(installTimeKey);
        if (time==0){
            time = System.currentTimeMillis();
            ACache.get(context).put(installTimeKey,time);
        }
        return time;
    }

    /**
     * From API 24 it uses the first entry of the locale list, or null if the list is empty. Below
     * API 24 it uses the deprecated single locale.
     */
    @SuppressWarnings("deprecation")
    private static Locale getLocale(Configuration configuration) {
        Locale appLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = configuration.getLocales();
            if (localeList != null && !localeList.isEmpty()) {
                appLocale = localeList.get(0);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            appLocale = configuration.locale;
        }
        return appLocale;
    }

    /**
     * Entries appear in HashMap iteration order, which is unspecified.
     */
    public static String getInfo(){
        if (info ==null){
            return "Info is empty";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("info:\n");
        for (Map.Entry<String,String> entry:info.entrySet()){
            builder.append(entry.getKey());
            builder.append(":");
            builder.append(entry.getValue());
            builder.append("\n");
        }

        return builder.toString();
    }

}
