/*
 * Unity host activity that starts Umeng and Adjust analytics in onCreate, then forwards lifecycle
 * and event callbacks to them. Both managers are assigned only in onCreate, so onResume, onPause
 * and every onEvent method depend on onCreate having run first. Events go only to Umeng; Adjust
 * receives only lifecycle calls.
 */
package com.obnetro.squirrelhit;

import android.os.Bundle;

public class MainActivity extends UnityPlayerActivity implements ISdkEventListener{

    private static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";
    private static final String FIREBASE_LEVEL = "level_config";

    private static final String UM_CHANNEL = "release";
    private static final String UM_SECRET_KEY = "";
    private static final String UM_PUSH_SECRET = "";

    /**
     * These flags are never reassigned here, so every build uses the values written on these
     * lines.
     */
    private boolean isAdDebug = false;
    private boolean isAdjustTest = false;
    private boolean isAdjustLog = false;
    private boolean isFireBaseDebug = false;

    private UMSdkManager umSdk;
    private AdJustSdkManager adjustSdk;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        umSdk = new UMSdkManager();
        umSdk.init(MainActivity.this, UM_APP_KEY, UM_CHANNEL);

        adjustSdk = new AdJustSdkManager();
        // With both flags false, Adjust runs in the production environment with logging
        // suppressed.
        adjustSdk.init(MainActivity.this, ADJUST_APP_TOKEN, isAdjustTest, isAdjustLog);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each manager call passes the activity itself as the Context the analytics libraries
        // need.
        umSdk.onResume(MainActivity.this);
        adjustSdk.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
        umSdk.onPause(MainActivity.this);
        adjustSdk.onPause();
    }

    /**
     * Returns the fixed isAdDebug value; nothing in this class changes it.
     */
    public boolean getIsAdDebug() {
        return isAdDebug;
    }
    
    @Override
    public void onEvent (String id){
        umSdk.onEvent(MainActivity.this, id);
    }

    @Override
    public void onEvent(String id, String label) {
        umSdk.onEvent(MainActivity.this, id, label);
    }

    @Override
    public void onEvent(String id, String[] keysAndValues, String separator){
        // The raw strings are passed on unparsed; UMSdkManager splits them into pairs.
        umSdk.onEvent(MainActivity.this, id, keysAndValues, separator);
    }


    @Override
    public void onEventValue(String id, String[] keysAndValues, String separator, int du){
        umSdk.onEventValue(MainActivity.this, id, keysAndValues, separator, du);
    }
}
