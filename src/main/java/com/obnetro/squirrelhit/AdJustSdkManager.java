/*
 * Sets up the Adjust SDK and passes activity resume and pause calls through to it. init must run
 * first, because Adjust.onCreate is what receives the environment and log settings.
 */
package com.obnetro.squirrelhit;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

public class AdJustSdkManager {

    public void init(Context ctx,String token,boolean isDebug,boolean isLog){
        Log.d("unity um", "unity adjust 初始化: ");
        AdjustConfig config;
        // isDebug selects the sandbox environment; otherwise events go to production.
        String envirement = isDebug?"sandbox" : "production";
        if(isLog) {
            config = new AdjustConfig(ctx, token, envirement);
            config.setLogLevel(LogLevel.VERBOSE);


        }else{
            // The fourth argument permits the suppressed log level set next; the verbose branch
            // uses the three-argument constructor.
            config = new AdjustConfig(ctx, token, envirement,true);
            config.setLogLevel(LogLevel.SUPRESS);
        }
        Adjust.onCreate(config);
    }

    public void onResume(){
        Adjust.onResume();
    }

    public void onPause(){
        Adjust.onPause();
    }
}
