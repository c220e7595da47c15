/*
 * Loads ads for one placement. The constructor queues init on the ad task thread, which looks up
 * the placement config and builds a list of ad realizations that all report to the shared
 * eventListener. load() resets the cursor and error count, then queues loadTask. loadTask checks
 * the daily cap, the SDK init state and the placement type, then posts loadNextTask to the UI
 * thread, once in serial mode or once per realization otherwise. Realization callbacks pass
 * through eventListener to the AdListener set by a subclass and to analytics. placementType must
 * be set before super.load() runs.
 */
package com.dralelix.ads;

import com.dralelix.Core;
import com.dralelix.ads.base.AbsBaseAdRealize;
import com.dralelix.ads.base.InsideAdEventListener;
import com.dralelix.ads.extra.AdsExtraConfig;
import com.dralelix.analytics.AnalyticsManager;
import com.dralelix.debug.Console;
import com.dralelix.thread.CoreThreadManager;
import com.dralelix.util.ACache;

import java.util.List;

public class BaseHippoAd {

    /**
     * The day number is appended to this prefix, giving one cache counter per day.
     */
    private static final String loadNumPrefix = "load_num";
    /**
     * 24 × 60 × 60 × 1000. Dividing currentTimeMillis by this gives whole days since the epoch in
     * UTC.
     */
    private static final int millisPerDay = 86400000;
    /**
     * Passed unchanged to every preLoad call. Only HippoNativeAd sets it, to 1.
     */
    int justLoadInfo = 0;
    String placementType;
    /**
     * Makes onAdLoaded fire only once until show, refreshNativeView or expiry clears it. load()
     * does not reset it.
     */
    boolean loaded = false;
    private SdkConfig.PlacementConfig placementConfig;
    private String placementId;
    private AdListener adListener;
    private List<AbsBaseAdRealize> adRealizes;
    /**
     * 0 disables the daily load cap.
     */
    private long frequencyLimit = 0;
    /**
     * Index of the next realization that loadNextTask will handle.
     */
    private int adIndex;
    private boolean serialLoad = false;
    /**
     * Counts errors since the last load(). It is compared with the realization count.
     */
    private int errorCount = 0;

    private InsideAdEventListener eventListener = new InsideAdEventListener() {
        @Override
        public void onLoad(String type, String id) {
            if (!loaded){
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
            AnalyticsManager.sendCustomEvent(2,
                    "MyAd",
                    "onLoad",
                    "adType = " +"[" +type+"]"+", "+
                            "id = " +"[" +id+"]");
        }

        @Override
        public void onClick(String type, String id) {
            if (adListener != null) {
                adListener.onAdClick();
            }
            AnalyticsManager.sendCustomEvent(2,
                    "MyAd",
                    "onClick",
                    "adType = " +"[" +type+"]"+", "+
                            "id = " +"[" +id+"]");
        }

        @Override
        public void onShow(String type, String id) {
            if (adListener != null) {
                adListener.onAdShow();
            }
            AnalyticsManager.sendCustomEvent(2,
                    "MyAd",
                    "onShow",
                    "adType = " +"[" +type+"]"+", "+
                            "id = " +"[" +id+"]");
        }

        @Override
        public void onHide(String type, String id) {
            if (adListener != null) {
                adListener.onAdClose();
            }
            AnalyticsManager.sendCustomEvent(2,
                    "MyAd",
                    "onHide",
                    "adType = " +"[" +type+"]"+", "+
                            "id = " +"[" +id+"]");
        }

        @Override
        public void onVideoPlayStart(String id) {
            if (adListener != null) {
                adListener.onVideoPlayStart();
            }
            AnalyticsManager.sendCustomEvent(2,
                    "MyAd",
                    "onVideoPlayStart",
                    "offerid = " +"[" +id+"]");
        }

        @Override
        public void onVideoPlayEnd(String id) {
            if (adListener != null) {
                adListener.onVideoReward();
            }
            AnalyticsManager.sendCustomEvent(2,
                    "MyAd",
                    "onVideoPlayEnd",
                    "offerid = " +"[" +id+"]");
        }

        @Override
        public void onError(int errorCode, String msg,String type,String id) {
            AnalyticsManager.sendCustomEvent(2,
                    "MyAd",
                    "onError",
                    "errorcode = " +"[" +errorCode+"]"+", "+
                            "errormsg = " +"[" +msg+"]"+", "+
                            "adType = " +"[" +type+"]"+", "+
                            "id = " +"[" +id+"]");
            // The listener hears onAdError only when the count equals the list size, that is, once
            // every realization has failed. With 3 realizations, the third failure reports its own
            // code and message. Later errors pass the equality and are not reported.
            errorCount++;
            if (errorCount == adRealizes.size() && adListener != null){
                adListener.onAdError(errorCode,msg);
            }
            // In serial mode a failure is the only trigger that moves on to the next realization.
            // A successful load stops the chain.
            if (serialLoad){
                CoreThreadManager.runOnUiThread(loadNextTask);
            }
        }

        @Override
        public void onExpried(String type, String id,String name) {
            // Error 5 is raised only if a load had been reported and no realization is still in
            // state 4, so one expiry among several loaded ads stays silent.
            if (getLoadedAd()==null && loaded){
                if (adListener != null) {
                    adListener.onAdError(5,name);
                }
                loaded = false;
            }
            AnalyticsManager.sendCustomEvent(2,
                    "MyAd",
                    "onExpried",
                    "adType = " +"[" +type+"]"+", "+
                            "offerid = " +"[" +id+"]");
        }
    };

    private Runnable loadNextTask = new Runnable() {
        @Override
        public void run() {
            // Guards the index. In parallel mode exactly size runs are posted, and each one
            // consumes one index. In serial mode an error past the last index does nothing.
            if (adRealizes.size() > adIndex){
                AbsBaseAdRealize adRealize = adRealizes.get(adIndex);
                int loadState = adRealize.getAdLoadstate();
                // State 4 is what getLoadedAd treats as loaded. An unused ad in that state is
                // announced again instead of being fetched a second time.
                if (loadState == 4 && !adRealize.hasUsed){
                    //已经是loaded 状态
                    eventListener.onLoad(adRealize.getAdShowType(),adRealize.getAdID());
                }else{
                    //未load
                    adRealize.preLoad(placementId,adRealize.getAdID(),justLoadInfo);
                }
                // Advanced after dispatch so that each posted run handles a different realization.
                adIndex++;
            }
        }
    };

    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            try {
                // currentLoadNum increments the day counter even when this load is then rejected.
                // The comparison is strict, so with a limit of 3, counts 1 to 3 pass and the 4th
                // load of the day returns error 6.
                if (frequencyLimit > 0){
                    long currentNum = currentLoadNum();
                    if (frequencyLimit < currentNum){
                        if (adListener != null) {
                            adListener.onAdError(6,"Too Much Ad Load In One Day|Num:"+currentNum);
                        }
                        return;
                    }
                }
                if (HippoSdk.getInitState() == 0) {
                    if (adListener != null) {
                        adListener.onAdError(-1,"please init sdk");
                    }
                    return;
                }

                AnalyticsManager.sendCustomEvent(2,
                        "HippoAd",
                        "load",
                        "justLoad");
                // Null when init has not run yet or the placement was not found.
                if (adRealizes == null){
                    if (adListener != null) {
                        adListener.onAdError(-1,"current ad size 0");
                    }
                    return;
                }
                // placementConfig is non-null here, because init assigns adRealizes only after
                // finding the config.
                if (!placementConfig.type.equals(placementType)){
                    if (adListener != null) {
                        adListener.onAdError(-1,"placementId type error");
                    }
                    return;
                }

                if (serialLoad){
                    CoreThreadManager.runOnUiThread(loadNextTask);
                }else{
                    int length = adRealizes.size();
                    for (int i=0;i<length;i++){
                        CoreThreadManager.runOnUiThread(loadNextTask);
                    }
                }
            }catch (Exception e){
                if (adListener != null) {
                    adListener.onAdError(-2,e.toString());
                }
                AnalyticsManager.errorEvent("error",
                        "HippoAd|load",
                        e);
            }
        }
    };

     /**
      * Fields stay null until the queued init runs. Until then, load reports "current ad size 0".
      */
     BaseHippoAd(final String placementId) {
         CoreThreadManager.addToAdTask(new Runnable() {
             @Override
             public void run() {
                init(placementId);
             }
         });
    }

    /**
     * A "not found" error reaches only a listener that was set before this task ran.
     */
    public void init(String placementId){
        this.placementId = placementId;
        placementConfig = HippoSdk.getConfig().placementConfigs.get(placementId);
        if (placementConfig == null) {
            if (adListener != null) {
                adListener.onAdError(-2, "placementID is not found");
            }
            return;
        }
        adRealizes = HippoSdk.createAds(getPlacementID(),placementConfig,eventListener);
        // Serial mode and the cap are read once, at init.
        serialLoad = AdsExtraConfig.getInstance().serial;
        frequencyLimit = AdsExtraConfig.getInstance().frequency;
    }

    public String getPlacementID() {
        return placementId;
    }

    void setListener(AdListener listener){
        this.adListener = listener;
    }

    /**
     * True for any realization in state 4, including ones already marked used.
     */
    public boolean isload() {
        return getLoadedAd() != null;
    }

    public void load() {
        adIndex = 0;
        errorCount = 0;
        CoreThreadManager.addToAdTask(loadTask);
    }

    /**
     * Returns the first realization in list order that is in state 4, without checking hasUsed.
     * Otherwise it logs code 1002 and returns null.
     */
    AbsBaseAdRealize getLoadedAd() {
        if (adRealizes != null && adRealizes.size() > 0) {
            for (AbsBaseAdRealize ad : adRealizes) {
                if (ad.getAdLoadstate() == 4) {
                    return ad;
                }
            }
        }
        Console.console(1002, "no Loaded Ad" + placementType);
        return null;
    }

    /**
     * Increments and stores today's counter, then reports yesterday's counter if it is nonzero and
     * writes 0 over it so it is reported only once. For example, a counter of 2 becomes 3 and 3 is
     * returned. Counters older than one day are never reported.
     */
    public static long currentLoadNum(){
        long num = System.currentTimeMillis() / millisPerDay;
        String key = loadNumPrefix + num;
        long out = ACache.get(Core.getContext()).getAsLong(key);
        out ++;
        ACache.get(Core.getContext()).put(key,out);
        long currentNum = out;

        // report and reset the previous day's counter
        num--;
        key = loadNumPrefix + num;
        out = ACache.get(Core.getContext()).getAsLong(key);
        if (out != 0){
            AnalyticsManager.sendCustomEvent(
                    2,
                    "Num",
                    loadNumPrefix + num,
                    "|"+out);

            ACache.get(Core.getContext()).put(key,0l);
        }
        return currentNum;
    }
}
