/*
 * Drives all four placement kinds through init, load and show under Robolectric against a local
 * ReportServer, printing SDK logs and views to standard output. After each placement it waits for
 * the server's count of received reports to reach a running total, 1 through 4, before moving on.
 * It ends with a load on a placement id the config lacks.
 */
package com.dralelix.ads;

import static com.dralelix.ads.Recorder.settle;

import com.dralelix.debug.Console;
import com.dralelix.thread.CoreThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import reportserver.ReportServer;

/**
 * A start, not a test: a game script's use of the ad SDK under Robolectric, with the stand-in ad
 * network and report server, printing what happens. mvn -q test -Dtest=HippoAdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class HippoAdsExample {

    @Test
    public void run() throws Exception {
        // Robolectric's log calls, including Console's, go to standard output.
        ShadowLog.stream = System.out;
        Console.LOG_FLAG = true;
        ReportServer server = new ReportServer();
        // org.json accepts the single quotes. reportInterval 0 uploads each report at once,
        // frequency 0 sets no daily limit, and serial false lets both reward_coins entries load
        // together.
        HippoSdk.init(RuntimeEnvironment.getApplication(), "{'serial':false,'frequency':0,'reportInterval':0,"
                + "'reportUrl':'" + server.url("/report") + "','placements':{"
                + "'banner_main':{'type':'banner','ads':[{'class':'adnetwork.BannerAd','id':'banner-1'}]},"
                + "'interstitial_level':{'type':'interest','ads':[{'class':'adnetwork.FullScreenAd','id':'inter-1'}]},"
                + "'native_menu':{'type':'native','ads':[{'class':'adnetwork.NativeAd','id':'native-1'}]},"
                + "'reward_coins':{'type':'reward','ads':[{'class':'adnetwork.FullScreenAd','id':''},"
                + "{'class':'adnetwork.FullScreenAd','id':'reward-2'}]}}}");

        HippoBannerAd banner = new HippoBannerAd("banner_main");
        banner.setAdListener(new Recorder("banner"));
        banner.load();
        settle();
        banner.show();
        settle();
        System.out.println("banner view: " + banner.getAdView());
        // Counts are cumulative: each placement is expected to add one report.
        awaitReports(server, 1);

        HippoInterstitialAd interstitial = new HippoInterstitialAd("interstitial_level");
        interstitial.setAdListener(new Recorder("interstitial"));
        interstitial.load();
        settle();
        interstitial.show();
        settle();
        awaitReports(server, 2);

        HippoNativeAd nativeAd = new HippoNativeAd("native_menu");
        nativeAd.setAdListener(new Recorder("native"));
        nativeAd.load();
        settle();
        // Native has no show call; its view is read straight after load.
        System.out.println("native view: " + nativeAd.getNativeView() + " with " + nativeAd.getNativeView().getChildCount() + " child");
        settle();
        awaitReports(server, 3);

        HippoRewardedVideoAd rewarded = HippoRewardedVideoAd.getInstance("reward_coins");
        rewarded.setAdListener(new Recorder("rewarded"));
        rewarded.load();
        settle();
        rewarded.show();
        settle();
        awaitReports(server, 4);

        // set up on the ad queue, so that the listener is there before the ad looks up its placement
        CoreThreadManager.addToAdTask(() -> {
            HippoBannerAd unknown = new HippoBannerAd("no_such_placement");
            unknown.setAdListener(new Recorder("unknown"));
            unknown.load();
        });
        settle();
        server.stop();
    }

    private static void awaitReports(ReportServer server, int count) throws InterruptedException {
        // Polls at most 100 times at 50 ms each, about 5 seconds, and returns quietly if the count
        // is never reached, so a missing report doesn't fail the run.
        for (int i = 0; i < 100 && server.reports.size() < count; i++) {
            Thread.sleep(50);
        }
    }
}
