/*
 * The outcome of one MediationRequest: success, or the events handed back on failure.
 */
package com.dralelix.ads.network.callback;

import com.dralelix.database.dao.MediationEvent;

import java.util.List;

public interface ReportCallback
{
    void onSuccess();

    void onFailed(List<MediationEvent> failEventList);
}
