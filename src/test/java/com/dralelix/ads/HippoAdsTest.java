/*
 * Runs each ad type of the SDK end to end under Robolectric against the adnetwork classes, which
 * answer through main-looper posts. Every test first calls HippoSdk.init with a JSON config built
 * from single-quoted fragments, then creates an ad for a placement id and attaches the shared
 * Recorder. After that it alternates SDK calls with settle(), which drains the SDK's ad task queue
 * and then the main looper, so callbacks have arrived before the assertions run. Outcomes are
 * checked as the ordered list of event strings the Recorder kept.
 */
package com.dralelix.ads;

import static com.dralelix.ads.Recorder.settle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dralelix.thread.CoreThreadManager;
import com.dralelix.util.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class HippoAdsTest {

    /**
     * Placement "b" of type banner with one source, adnetwork.BannerAd with ad id b1; the id is
     * not empty, so AdNetwork fills it.
     */
    private static final String BANNER = "'b':{'type':'banner','ads':[{'class':'adnetwork.BannerAd','id':'b1'}]}";
    private final Recorder recorder = new Recorder("test");
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A non-empty settings string must end with a comma, because it is pasted straight before
     * 'reportInterval': "'serial':true," gives
     * {'serial':true,'reportInterval':60,'placements':{...}}.
     */
    private void init(String settings, String placements) {
        HippoSdk.init(app, "{" + settings + "'reportInterval':60,'placements':{" + placements + "}}");
    }

    /**
     * Builds one placement entry whose sources are all adnetwork.FullScreenAd, one per ad id and
     * in that order; fullScreen("i","interest","","i2") gives
     * 'i':{'type':'interest','ads':[{...'id':''},{...'id':'i2'}]}. An empty id makes that source
     * fail with no fill.
     */
    private static String fullScreen(String id, String type, String... adIds) {
        StringBuilder ads = new StringBuilder();
        for (String adId : adIds) {
            // The comma goes only before the second and later entries, found by testing whether
            // the builder is still empty.
            ads.append(ads.length() == 0 ? "" : ",").append("{'class':'adnetwork.FullScreenAd','id':'").append(adId).append("'}");
        }
        return "'" + id + "':{'type':'" + type + "','ads':[" + ads + "]}";
    }

    @Test
    public void bannerLoadsShowsAndHides() throws Exception {
        init("", BANNER);
        HippoBannerAd banner = new HippoBannerAd("b");
        banner.setAdListener(recorder);
        // nothing loaded yet: no view to hide or show
        banner.hideBanner();
        banner.reShow();
        banner.load();
        settle();
        assertTrue(banner.isload());
        banner.show();
        settle();
        ViewGroup view = banner.getAdView();
        // The click runs the listener that AdNetwork.view put on the block, and the SDK passes it
        // on as "click".
        view.performClick();
        assertEquals(asList("loaded", "show", "click"), recorder.events);
        banner.hideBanner();
        // Hiding only changes the visibility; the same view object stays in place and is shown
        // again by reShow.
        assertEquals(View.INVISIBLE, view.getVisibility());
        banner.reShow();
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        init("", fullScreen("i", "interest", "i1"));
        HippoInterstitialAd ad = new HippoInterstitialAd("i");
        ad.setAdListener(recorder);
        ad.load();
        settle();
        ad.show();
        settle();
        // FullScreenAd closes as soon as it is shown, so "close" follows "show" within a single
        // settle().
        assertEquals(asList("loaded", "show", "close"), recorder.events);
    }

    @Test
    public void nativeViewIsFilledOncePerLoad() throws Exception {
        init("", "'n':{'type':'native','ads':[{'class':'adnetwork.NativeAd','id':'n1'}]}");
        HippoNativeAd ad = new HippoNativeAd("n");
        ad.setAdListener(recorder);
        ad.justLoadNativeInfo();
        settle();
        // justLoadNativeInfo already puts the green block into the native view.
        View first = ad.getNativeView().getChildAt(0);
        assertEquals(1, ad.getNativeView().getChildCount());
        // Reading the native view again gives the same single child, so asking for it does not
        // refill it.
        assertSame(first, ad.getNativeView().getChildAt(0));
        first.performClick();
        ad.load();
        settle();
        // A second load replaces the block instead of adding another, so there is still exactly
        // one child.
        assertNotSame(first, ad.getNativeView().getChildAt(0));
        assertEquals(1, ad.getNativeView().getChildCount());
        assertEquals(asList("loaded", "click", "loaded"), recorder.events);
    }

    @Test
    public void rewardedVideoPlaysAndRewards() throws Exception {
        // The first source has an empty id and gets no fill; r2 loads, and no error is heard
        // because one source succeeded.
        init("", fullScreen("r", "reward", "", "r2"));
        HippoRewardedVideoAd ad = HippoRewardedVideoAd.getInstance("r");
        // getInstance keeps one ad per placement id, so both calls give the same object.
        assertSame(ad, HippoRewardedVideoAd.getInstance("r"));
        ad.setAdListener(recorder);
        ad.load();
        settle();
        ad.show();
        settle();
        // For a reward placement AdNetwork starts and ends the video before closing, and the
        // video's end reaches the listener as "reward".
        assertEquals(asList("loaded", "show", "video start", "reward", "close"), recorder.events);
    }

    @Test
    public void loadIsRefusedWithoutInitForUnknownPlacementsAndForAnotherType() throws Exception {
        // Config that is not JSON leaves the SDK uninitialised, so the later load is refused with
        // -1.
        HippoSdk.init(app, "not json");
        HippoBannerAd banner = new HippoBannerAd("b");
        settle();
        banner.setAdListener(recorder);
        banner.load();
        settle();
        assertEquals(asList("error -1 please init sdk"), recorder.events);

        init("", BANNER);
        recorder.events.clear();
        final HippoBannerAd[] unknown = new HippoBannerAd[1];
        // queued, so that the listener is set before the ad's own init runs
        CoreThreadManager.addToAdTask(() -> {
            unknown[0] = new HippoBannerAd("missing");
            unknown[0].setAdListener(recorder);
        });
        settle();
        unknown[0].load();
        settle();
        // An unknown placement gives two errors: -2 for the missing id, then -1 because it has no
        // sources.
        assertEquals(asList("error -2 placementID is not found", "error -1 current ad size 0"), recorder.events);

        recorder.events.clear();
        // Placement b is a banner, so an interstitial for it is refused before any source is
        // asked.
        HippoInterstitialAd wrongType = new HippoInterstitialAd("b");
        wrongType.setAdListener(recorder);
        wrongType.load();
        settle();
        assertEquals(asList("error -1 placementId type error"), recorder.events);
    }

    @Test
    public void parallelErrsOnceAllFailedAndSerialTriesTheNextUntilOneLoads() throws Exception {
        // Both sources have empty ids; the listener hears one no-fill error, with AdNetwork's
        // code, only after both have failed.
        init("", fullScreen("i", "interest", "", ""));
        HippoInterstitialAd parallel = new HippoInterstitialAd("i");
        parallel.setAdListener(recorder);
        parallel.load();
        settle();
        assertEquals(asList("error " + AdNetwork.ERROR_NO_FILL + " no fill"), recorder.events);

        // With serial set, sources are tried one at a time: '' fails, i2 loads, and i3 is left
        // alone.
        init("'serial':true,", fullScreen("i", "interest", "", "i2", "i3"));
        recorder.events.clear();
        HippoInterstitialAd serial = new HippoInterstitialAd("i");
        serial.setAdListener(recorder);
        serial.load();
        settle();
        assertTrue(serial.isload());
        serial.show();
        settle();
        assertEquals(asList("loaded", "show", "close"), recorder.events);
        // the third source was never asked
        assertFalse(serial.isload());
    }

    @Test
    public void unshownAdExpires() throws Exception {
        init("", BANNER);
        HippoBannerAd banner = new HippoBannerAd("b");
        banner.setAdListener(recorder);
        banner.load();
        settle();
        // Moves the main looper forward by the full lifetime, which is enough to run the delayed
        // expiry post of the banner that was never shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdNetwork.LIFETIME_MS));
        // The expiry reaches the listener as error 5 carrying the source's class name.
        assertEquals(asList("loaded", "error 5 adnetwork.BannerAd"), recorder.events);
        assertFalse(banner.isload());
    }

    @Test
    public void dailyLoadLimitAndYesterdaysCountReportedOnce() throws Exception {
        init("'frequency':10,", BANNER);
        // The key counts loads per day since the epoch, at 86400000 ms a day; minus 1 gives
        // yesterday's key.
        String yesterday = "load_num" + (System.currentTimeMillis() / 86400000L - 1);
        ACache.get(app).put(yesterday, 7);
        HippoBannerAd banner = new HippoBannerAd("b");
        banner.setAdListener(recorder);
        // With 'frequency':10, only the first load reports "loaded", and the eleventh is refused
        // with error 6 and the count 11.
        for (int i = 0; i < 11; i++) {
            banner.load();
            settle();
        }
        assertEquals(asList("loaded", "error 6 Too Much Ad Load In One Day|Num:11"), recorder.events);
        assertEquals(0, ACache.get(app).getAsLong(yesterday));
        // The day key with its count of 7 is logged exactly once under hippo_sdk, so yesterday's
        // count is not reported again on each load.
        assertEquals(1, ShadowLog.getLogsForTag("hippo_sdk").stream()
                .filter(item -> item.msg.endsWith("|Num|" + yesterday + "||7")).count());
    }
}
