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
import java.util.List;
import java.util.function.BooleanSupplier;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class MediationReporterTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private void init(String reportUrl, int reportInterval) {
        HippoSdk.init(app, "{'reportInterval':" + reportInterval + ",'reportUrl':'" + reportUrl + "','placements':{}}");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 100);
            Thread.sleep(50);
        }
    }

    private static List<String> types(String report) {
        List<String> types = new ArrayList<>();
        for (String part : report.split("\"type\":\"")) {
            types.add(part.substring(0, part.indexOf('"')));
        }
        return types.subList(1, types.size());
    }

    @Test
    public void eventsAreDrainedOnScheduleUploadedWithTheBacklogAndKeptOnFailure() throws Exception {
        ReportServer server = new ReportServer();
        TableOperate table = TableOperate.getInstance(app);
        MediationEvent backlog = new MediationEvent();
        backlog.setType("backlog");
        table.insert("mediation", backlog);

        // with an interval, the schedule drains the table from the start, and reports are stored
        init(server.url("/report"), 1);
        await(() -> server.reports.size() == 1);
        assertEquals(asList("backlog"), types(server.reports.get(0)));
        ReportManager.report("adnetwork.BannerAd", "banner", "b1", "show");
        assertEquals(1, server.reports.size());

        // without one, a report goes at once, together with the stored events
        init(server.url("/report"), 0);
        ReportManager.report("adnetwork.BannerAd", "banner", "b1", "click");
        await(() -> server.reports.size() == 2);
        assertEquals(asList("show", "click"), types(server.reports.get(1)));
        assertTrue(server.reports.get(1).contains("{\"platform\":\"adnetwork.BannerAd\",\"adtype\":\"banner\",\"adid\":\"b1\""));
        assertEquals(0, table.queryAndDeleteAll("mediation", MediationEvent.class).size());

        // an upload the server refuses goes back into the table
        init(server.url("/missing"), 0);
        ReportManager.report("adnetwork.BannerAd", "banner", "b1", "show");
        List<MediationEvent> kept = new ArrayList<>();
        await(() -> kept.addAll(table.queryAndDeleteAll("mediation", MediationEvent.class)));
        assertEquals("b1", kept.get(0).getAdid());
        assertEquals(2, server.reports.size());
        server.stop();
    }
}
