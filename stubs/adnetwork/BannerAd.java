/*
 * Builds its view once and reuses it; loading and showing go to AdNetwork.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.dralelix.Core;
import com.dralelix.ads.base.AbstractBannerAd;

/** The stand-in ad network's banner: a blue block. */
public class BannerAd extends AbstractBannerAd {

    private ViewGroup view;

    @Override
    protected void loadAd(String adId, int justLoadInfo) {
        AdNetwork.load(this, adId);
    }

    @Override
    public void attachToScreen(String placementId, Context context) {
        AdNetwork.show(this, false);
    }

    @Override
    public ViewGroup getBannerView() {
        if (view == null) {
            view = AdNetwork.view(Core.getContext(), Color.rgb(30, 90, 200), this);
        }
        return view;
    }
}
