/*
 * Each fill adds a new block and shows the ad; justLoadInfo is ignored.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;

import com.dralelix.ads.base.AbstractNativeAd;
import com.dralelix.ads.base.NativeView;

/** The stand-in ad network's native ad: a green block put into the placement's view. */
public class NativeAd extends AbstractNativeAd {

    @Override
    protected void loadAd(String adId, int justLoadInfo) {
        AdNetwork.load(this, adId);
    }

    @Override
    public void attachToScreen(String placementId, Context context) {
        AdNetwork.show(this, false);
    }

    @Override
    public void upDateNativeAdView(NativeView nativeView, int justLoadInfo) {
        nativeView.addView(AdNetwork.view(nativeView.getContext(), Color.rgb(40, 160, 70), this));
        AdNetwork.show(this, false);
    }
}
