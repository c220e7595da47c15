/*
 * Each call carries the show type and ad id given to AbsBaseAdRealize.init, so one listener can
 * tell a placement's realizations apart; video calls carry only the id.
 */
package com.dralelix.ads.base;

/**
 * How a realization reports to the placement that holds it.
 */
public interface InsideAdEventListener {

    void onLoad(String type, String id);

    void onClick(String type, String id);

    void onShow(String type, String id);

    void onHide(String type, String id);

    void onVideoPlayStart(String id);

    void onVideoPlayEnd(String id);

    void onError(int errorCode, String msg, String type, String id);

    void onExpried(String type, String id, String name);
}
