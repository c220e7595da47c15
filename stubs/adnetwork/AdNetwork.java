/*
 * Drives an ad's callbacks through posts on the main looper. The expiry is posted with the ad as
 * its token, and show or a fresh load removes the ad's tagged posts, which cancels a pending
 * expiry.
 */
package adnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dralelix.ads.base.AbsBaseAdRealize;

/**
 * Stand-in for the ad network behind the SDK's realizations (ad services are not rebuilt here).
 * It answers on the main thread after a post: an empty ad id gets no fill, any other id loads, and
 * a loaded ad that is not shown expires after LIFETIME_MS. Each call is written to the log under
 * the tag "AdNetwork".
 */
public final class AdNetwork {

    static final String TAG = "AdNetwork";
    public static final long LIFETIME_MS = 30 * 60 * 1000;
    public static final int ERROR_NO_FILL = 3;
    private static final Handler main = new Handler(Looper.getMainLooper());

    static void load(final AbsBaseAdRealize ad, final String adId) {
        Log.i(TAG, "load " + ad.getAdShowType() + " id=" + adId);
        main.removeCallbacksAndMessages(ad);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    Log.i(TAG, "no fill " + ad.getAdShowType() + " id=" + adId);
                    ad.onAdFailed(ERROR_NO_FILL, "no fill");
                    return;
                }
                Log.i(TAG, "loaded " + ad.getAdShowType() + " id=" + adId);
                ad.onAdLoaded();
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "expired " + ad.getAdShowType() + " id=" + adId);
                        ad.onAdExpired();
                    }
                }, ad, LIFETIME_MS);
            }
        });
    }

    /**
     * A full-screen ad closes once shown; a rewarded one plays its video first.
     */
    static void show(final AbsBaseAdRealize ad, final boolean fullScreen) {
        Log.i(TAG, "show " + ad.getAdShowType() + " id=" + ad.getAdID());
        main.removeCallbacksAndMessages(ad);
        main.post(new Runnable() {
            @Override
            public void run() {
                ad.onAdShown();
                if ("reward".equals(ad.getAdShowType())) {
                    Log.i(TAG, "video start and end id=" + ad.getAdID());
                    ad.onVideoStart();
                    ad.onVideoEnd();
                }
                if (fullScreen) {
                    Log.i(TAG, "close id=" + ad.getAdID());
                    ad.onAdClosed();
                }
            }
        });
    }

    /**
     * The ad's view: a plain solid block that reports a click.
     */
    static ViewGroup view(Context context, int color, final AbsBaseAdRealize ad) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(color);
        view.setMinimumHeight(150);
        view.setOnClickListener(v -> {
            Log.i(TAG, "click id=" + ad.getAdID());
            ad.onAdClicked();
        });
        return view;
    }
}
