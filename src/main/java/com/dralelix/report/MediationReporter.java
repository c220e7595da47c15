/*
 * Collects mediation ad events and uploads them, keeping them in the "mediation" table of the
 * local database between sends. start() registers one shared instance with ReportManager. When a
 * positive report interval is configured, start() also schedules queryTask, which drains the table
 * and hands the rows to uploadTask. When the interval is zero or less, report() drains the table
 * itself on each call and uploads the backlog together with the new event, provided the network is
 * up. Events whose upload fails come back through onFailed and are written to the table again.
 */
package com.dralelix.report;

import android.content.Context;
import android.util.Log;

import com.dralelix.Core;
import com.dralelix.ads.extra.AdsExtraConfig;
import com.dralelix.ads.network.IReporter;
import com.dralelix.ads.network.ReportManager;
import com.dralelix.ads.network.callback.ReportCallback;
import com.dralelix.ads.network.request.MediationRequest;
import com.dralelix.database.dao.MediationEvent;
import com.dralelix.database.tool.TableOperate;
import com.dralelix.thread.CoreThreadManager;
import com.dralelix.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediationReporter implements IReporter
{
    private static Context         appContext;
    private static MediationReporter instance;
    private static ScheduledExecutorService scheduler;
    private static List<MediationEvent> pendingEvents;
    private static boolean initialized = false;

    private static Runnable queryTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Reading and deleting in one step keeps a row out of the next drain; rows whose
            // upload fails are put back by onFailed.
            pendingEvents = TableOperate.getInstance(appContext)
                    .queryAndDeleteAll("mediation", MediationEvent.class);
            if (pendingEvents != null && pendingEvents.size() > 0)
            {
                uploadTask.run();
            }
        }
    };

    /**
     * Sends whatever pendingEvents holds when it runs. report() and queryTask both replace that
     * shared field before calling this; report() does so under the uploadTask lock.
     */
    private static Runnable uploadTask = new Runnable()
    {
        @Override
        public void run()
        {
            MediationRequest.create(pendingEvents, new ReportCallback()
            {
                @Override
                public void onSuccess()
                {

                }

                @Override
                public void onFailed(List<MediationEvent> failEventList)
                {
                    // Failed events return to the table, so the next drain retries them, whether
                    // it comes from the schedule or from report().
                    TableOperate.getInstance(appContext).insertAll("mediation", failEventList);
                }
            }).sendRequest();
        }
    };

    public static void start(Context context)
    {
        // Later calls return at once, so the context, the instance and the schedule are all fixed
        // by the first call.
        if (initialized)
        {
            return;
        }
        if (appContext == null)
        {
            appContext = context;
        }
        if (instance == null)
        {
            instance = new MediationReporter();
        }
        ReportManager.addReporter(instance);
        initialized = true;
        long interval = AdsExtraConfig.getInstance().reportInterval * 60L;// 从分钟转换为秒
        // A reportInterval of 5 minutes gives 300 seconds. Zero or less skips the scheduler, and
        // report() then uploads straight away instead.
        if (interval <= 0L)
        {
            return;
        }
        if (scheduler == null)
        {
            scheduler = new ScheduledThreadPoolExecutor(2);
        }
        // The zero initial delay drains the table once right away, then again every interval
        // seconds.
        scheduler.scheduleAtFixedRate(queryTask, 0L, interval, TimeUnit.SECONDS);
    }

    @Override
    public void report(String platformId, String adType, String adId, String eventType)
    {
        MediationEvent event = createEvent(platformId, adType, adId, eventType);
        // A report that arrives before start() starts the reporter from Core's context; if that
        // context is also null, the event is logged as an error and dropped.
        if (!initialized)
        {
            if (Core.getContext() == null)
            {
                Log.e("hippo_sdk", "还未开启上报效果");
                return;
            }else
            {
                start(Core.getContext());
            }
        }

        // In immediate mode the stored backlog and this event are sent together. When offline, or
        // when a periodic schedule exists, the event is only stored for a later drain.
        if (NetUtil.isNetworkAvailable(appContext) && AdsExtraConfig.getInstance().reportInterval <= 0L)
        {
            List<MediationEvent> events = TableOperate.getInstance(appContext)
                    .queryAndDeleteAll("mediation", MediationEvent.class);
            if (events == null)
            {
                events = new ArrayList<>();
            }
            events.add(event);
            // The upload runs off the calling thread. Each report sends its own list, so a
            // report arriving meanwhile can't replace it.
            final List<MediationEvent> upload = events;
            CoreThreadManager.runOnThread(new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized (uploadTask)
                    {
                        pendingEvents = upload;
                        uploadTask.run();
                    }
                }
            });
        }else
        {
            TableOperate.getInstance(appContext).insert("mediation", event);
        }
    }

    /**
     * The event's kind ("show" or "click") goes in the type field; the time field gets the current
     * millis.
     */
    private static MediationEvent createEvent(String platformId, String adType, String adId, String eventType)
    {
        MediationEvent event = new MediationEvent();
        event.setPlatform(platformId);
        event.setAdtype(adType);
        event.setAdid(adId);
        event.setType(eventType);
        event.setTime(String.valueOf(System.currentTimeMillis()));
        return event;
    }

    @Override
    public int getReporterType()
    {
        return 1;
    }
}
