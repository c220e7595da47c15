/*
 * A banner source, which besides loading exposes the view holding its ad.
 */
package com.dralelix.ads.base;

import android.view.ViewGroup;

public abstract class AbstractBannerAd extends AbsBaseAdRealize {

    public abstract ViewGroup getBannerView();
}
