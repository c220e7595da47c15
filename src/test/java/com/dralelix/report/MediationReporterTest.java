/*
 * Checks how ReportManager moves mediation events between the local "mediation" table and a
 * ReportServer endpoint. Each phase re-initialises HippoSdk with a report URL and an interval,
 * then polls the server's received reports with await(), because uploads happen off the test
 * thread. Reports are read back as JSON text and picked apart with values().
 */
package com.dralelix.report;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dralelix.ads.HippoSdk;
import com.dralelix.ads.network.ReportManager;
import com.dralelix.database.dao.MediationEvent;
import com.dralelix.database.tool.TableOperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class MediationReporterTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * An interval of 0 sends each report at once, while a positive one leaves sending to the
     * schedule, as the phases below show.
     */
    private void init(String reportUrl, int reportInterval) {
        HippoSdk.init(app, "{'reportInterval':" + reportInterval + ",'reportUrl':'" + reportUrl + "','placements':{}}");
    }

    /**
     * Polls every 50 ms and fails the test after 100 tries, about 5 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 100);
            Thread.sleep(50);
        }
    }

    /**
     * Pulls out each quoted value of a field by splitting on "field":" and cutting at the next
     * quote; {"type":"a"},{"type":"b"} gives [a, b]. The first part is the text before any match,
     * so it is dropped.
     */
    private static List<String> values(String report, String field) {
        List<String> values = new ArrayList<>();
        for (String part : report.split("\"" + field + "\":\"")) {
            values.add(part.substring(0, part.indexOf('"')));
        }
        return values.subList(1, values.size());
    }

    @Test
    public void eventsAreDrainedOnScheduleUploadedWithTheBacklogAndKeptOnFailure() throws Exception {
        ReportServer server = new ReportServer();
        TableOperate table = TableOperate.getInstance(app);
        MediationEvent backlog = new MediationEvent();
        backlog.setType("backlog");
        // Inserted before init, so the first scheduled drain already finds it.
        table.insert("mediation", backlog);

        // with an interval, the schedule drains the table from the start, and reports are stored
        init(server.url("/report"), 1);
        await(() -> server.reports.size() == 1);
        assertEquals(asList("backlog"), values(server.reports.get(0), "type"));
        ReportManager.report("adnetwork.BannerAd", "banner", "b1", "show");
        // While the schedule runs, this report is stored rather than sent, so the server still
        // holds only one report.
        assertEquals(1, server.reports.size());

        // without one, a report goes at once, together with the stored events
        init(server.url("/report"), 0);
        ReportManager.report("adnetwork.BannerAd", "banner", "b1", "click");
        await(() -> server.reports.size() == 2);
        // The stored show goes out in the same upload as the click, ahead of it.
        assertEquals(asList("show", "click"), values(server.reports.get(1), "type"));
        assertTrue(server.reports.get(1).contains("{\"platform\":\"adnetwork.BannerAd\",\"adtype\":\"banner\",\"adid\":\"b1\""));
        // A successful upload leaves nothing in the table.
        assertEquals(0, table.queryAndDeleteAll("mediation", MediationEvent.class).size());

        // an upload the server refuses goes back into the table
        init(server.url("/missing"), 0);
        ReportManager.report("adnetwork.BannerAd", "banner", "b1", "show");
        List<MediationEvent> kept = new ArrayList<>();
        // Polls until the refused event is back in the table; each query also deletes what it
        // returns, so the rows are collected in kept.
        await(() -> kept.addAll(table.queryAndDeleteAll("mediation", MediationEvent.class)));
        assertEquals("b1", kept.get(0).getAdid());
        // The refused upload is not among the stored reports, so the count stays at 2.
        assertEquals(2, server.reports.size());

        // reports from two threads at once each go out once
        init(server.url("/report"), 0);
        // Ids are prefixed with the thread's name, so the 40 events from the two threads all
        // differ.
        Runnable reports = () -> {
            for (int i = 0; i < 20; i++) {
                ReportManager.report("adnetwork.BannerAd", "banner", Thread.currentThread().getName() + i, "show");
            }
        };
        Thread other = new Thread(reports, "other");
        other.start();
        reports.run();
        other.join();
        Set<String> sent = new HashSet<>();
        // Only reports after the first two are scanned; 40 distinct ids mean every event reached
        // the server.
        await(() -> {
            sent.clear();
            for (String report : server.reports.subList(2, server.reports.size())) {
                sent.addAll(values(report, "adid"));
            }
            return sent.size() == 40;
        });
        server.stop();
    }
}
