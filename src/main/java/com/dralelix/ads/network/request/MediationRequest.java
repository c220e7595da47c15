/*
 * Turns a batch of MediationEvent rows into one JSON body, posts it through HttpUtil.report and
 * tells the callback which way it went. The callback must not be null, since both outcomes call
 * it.
 */
package com.dralelix.ads.network.request;

import com.dralelix.ads.extra.AdsExtraConfig;
import com.dralelix.ads.network.callback.ReportCallback;
import com.dralelix.database.dao.MediationEvent;
import com.dralelix.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Posts mediation events as {"events": [...]} to the config's reportUrl.
 */
public class MediationRequest
{
    private final List<MediationEvent> events;
    private final ReportCallback callback;

    private MediationRequest(List<MediationEvent> events, ReportCallback callback)
    {
        this.events = events;
        this.callback = callback;
    }

    public static MediationRequest create(List<MediationEvent> events, ReportCallback callback)
    {
        return new MediationRequest(events, callback);
    }

    /**
     * Blocks until the server answers; onFailed gets the same events back.
     */
    public void sendRequest()
    {
        // Two events give {"events":[{platform,adtype,adid,type,time},{...}]}, each value copied
        // from the event's getter.
        JSONArray array = new JSONArray();
        try
        {
            for (MediationEvent event : events)
            {
                array.put(new JSONObject()
                        .put("platform", event.getPlatform())
                        .put("adtype", event.getAdtype())
                        .put("adid", event.getAdid())
                        .put("type", event.getType())
                        .put("time", event.getTime()));
            }
            // reportUrl is read at send time, so a later init redirects requests not yet sent.
            if (HttpUtil.report(AdsExtraConfig.getInstance().reportUrl, new JSONObject().put("events", array)))
            {
                callback.onSuccess();
                return;
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Reached both when the server call returns false and when building the JSON throws; the
        // whole batch goes back either way.
        callback.onFailed(events);
    }
}
