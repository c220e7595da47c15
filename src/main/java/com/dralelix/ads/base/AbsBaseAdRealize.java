/*
 * Keeps a realization's load state and forwards its network's events to the placement's
 * InsideAdEventListener, tagged with its show type and ad id. init must run before preLoad or any
 * on* call, since the listener is set only there. Shows and clicks also go to ReportManager.
 */
package com.dralelix.ads.base;

import android.content.Context;

import com.dralelix.ads.network.ReportManager;
import com.dralelix.debug.Console;

/**
 * One ad source of a placement. The SDK keeps its state here; a network's subclass loads and shows
 * the ad and calls the on* methods below as that happens.
 */
public abstract class AbsBaseAdRealize {

    /**
     * Load states: 0 idle, 1 loading, 4 loaded.
     */
    private int loadState = 0;
    private String adId;
    private String showType;
    private InsideAdEventListener listener;
    /**
     * Public and cleared by each preLoad; used() sets it.
     */
    public boolean hasUsed;

    public void init(String adId, String showType, InsideAdEventListener listener) {
        this.adId = adId;
        this.showType = showType;
        this.listener = listener;
    }

    public int getAdLoadstate() {
        return loadState;
    }

    public String getAdShowType() {
        return showType;
    }

    public String getAdID() {
        return adId;
    }

    public void used() {
        hasUsed = true;
    }

    /**
     * Sets state before calling loadAd, so an onAdLoaded or onAdFailed that fires inside loadAd
     * leaves its own state, 4 or 0, instead of being overwritten by 1. loadAd gets the adId
     * argument, not the one from init.
     */
    public void preLoad(String placementId, String adId, int justLoadInfo) {
        hasUsed = false;
        loadState = 1;
        Console.console(1014, getClass().getName(), showType);
        loadAd(adId, justLoadInfo);
    }

    /**
     * Asks the network for an ad; it answers through onAdLoaded or onAdFailed.
     */
    protected abstract void loadAd(String adId, int justLoadInfo);

    public abstract void attachToScreen(String placementId, Context context);

    public void onAdLoaded() {
        // Set before the listener runs, so a listener checking getAdLoadstate sees 4.
        loadState = 4;
        listener.onLoad(showType, adId);
    }

    public void onAdFailed(int code, String msg) {
        // Failing, closing and expiring all return to 0, so the realization can be preloaded
        // again.
        loadState = 0;
        listener.onError(code, msg, showType, adId);
    }

    public void onAdShown() {
        listener.onShow(showType, adId);
        // The subclass's fully qualified class name is the platform ReportManager records.
        ReportManager.report(getClass().getName(), showType, adId, "show");
    }

    public void onAdClicked() {
        listener.onClick(showType, adId);
        ReportManager.report(getClass().getName(), showType, adId, "click");
    }

    public void onAdClosed() {
        loadState = 0;
        listener.onHide(showType, adId);
    }

    public void onVideoStart() {
        listener.onVideoPlayStart(adId);
    }

    public void onVideoEnd() {
        listener.onVideoPlayEnd(adId);
    }

    public void onAdExpired() {
        loadState = 0;
        listener.onExpried(showType, adId, getClass().getName());
    }
}
