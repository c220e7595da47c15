/*
 * Thin wrapper over Umeng's UMConfigure and MobclickAgent. A caller initialises it once, reports
 * resume and pause, and sends events. The array forms of the event methods turn
 * "key<separator>value" strings into a HashMap before handing them on.
 */
package com.obnetro.squirrelhit;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class UMSdkManager {

    public void init(Context ctx, String key, String channel, int deviceType,String pushSecret,
                     boolean encrypt, boolean crash){
        UMConfigure.init(ctx, key, channel, deviceType, pushSecret);
    }

    /**
     * Short form used by MainActivity: phone device type and a null push secret.
     */
    public void init(Context ctx, String key, String channel){
        init(ctx, key, channel, UMConfigure.DEVICE_TYPE_PHONE, null,false,true);
    }

    public void setScenarioTypeByNormal(Context ctx){
        MobclickAgent.setScenarioType(ctx, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public void setScenarioTypeByGame(Context ctx){
        MobclickAgent.setScenarioType(ctx, MobclickAgent.EScenarioType.E_UM_GAME);
    }

    public void setSecret(Context ctx,String secret){
        MobclickAgent.setSecret(ctx, secret);
    }

    public void onResume(Context ctx){
        MobclickAgent.onResume(ctx);
    }

    public void onPause(Context ctx){
        MobclickAgent.onPause(ctx);
    }


    public void onEvent(Context ctx, String eventId){
        MobclickAgent.onEvent(ctx, eventId);
    }

    public void onEvent(Context ctx, String eventId, String label){
        MobclickAgent.onEvent(ctx, eventId, label);
    }

    // Each entry is "key<separator>value"; malformed entries are skipped.
    public void onEvent(Context ctx,String eventId,String[] kvs,String separator){
        HashMap<String,String> kw = new HashMap<String, String>();
        // A null kvs array throws NullPointerException here, and an empty array sends an event
        // with an empty map.
        for(int i=0; i< kvs.length;i++){
            // split treats separator as a regular expression, so "|" or "." match differently than
            // a literal. With "=", "level=3" gives two parts and is kept. "a=b=c" gives three and
            // "a=" gives one, because trailing empties are dropped, so both are skipped.
            String[] item = kvs[i].split(separator);
            if(item.length == 2){
                // A repeated key keeps the value from its last well-formed entry.
                kw.put(item[0],item[1]);
            }
        }
        MobclickAgent.onEvent(ctx, eventId, kw);
    }

    /**
     * Parses pairs exactly like the array onEvent, then also passes du as the event's numeric
     * value.
     */
    public void onEventValue(Context ctx, String eventId,String[] kvs,String separator,int du){
        HashMap<String,String> kw = new HashMap<String, String>();
        for(int i=0; i< kvs.length;i++){
            String[] item = kvs[i].split(separator);
            if(item.length == 2){
                kw.put(item[0],item[1]);
            }
        }
        MobclickAgent.onEventValue(ctx, eventId, kw,du);
    }

}
