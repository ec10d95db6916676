package com.galdarel.messenger.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.LogData;
import com.galdarel.messenger.service.AppWorker.UploadLogsWorker;
import com.galdarel.messenger.ui.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 95: a used feature is recorded as an action log, kept in the log table, and the periodic
 * upload sends it to the statistics service and clears the table.
 */
@RunWith(RobolectricTestRunner.class)
public class Job95UsageLogTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = BackgroundKit.startHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job95_usedFeatureIsLoggedAndUploaded() throws Exception {
        String alice = BackgroundKit.register(host, "alice", "Secret-pass1", "alice@example.com").sipID;
        BackgroundKit.login("alice", "Secret-pass1");
        Activity splash = host.launch(host.launchIntent());
        Intent[] next = new Intent[1];
        BackgroundKit.await("the main screen started", () -> (next[0] = AppHost.nextStarted(splash)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        Activity main = host.launch(next[0]);

        main.findViewById(R.id.tab_files).performClick();
        String scanner = host.app.getString(R.string.document_scanner);
        BackgroundKit.await("the utilities shown", () -> withText(main.getWindow().getDecorView(), scanner) != null);
        View item = withText(main.getWindow().getDecorView(), scanner);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();

        MessageDao logs = (MessageDao) AppHelper.getLogStore();
        BackgroundKit.await("the action stored", () -> logs.getLogDataByType(LogData.LogType.ACTION.code, -1).size() == 1);
        assertTrue(host.server.state.actionLogs.isEmpty());
        LogData unsent = new LogData();
        unsent.data = "{\"event\":\"opened\"}";
        long unsentId = logs.insertLog(unsent);
        BackgroundKit.runWork(host, UploadLogsWorker.class, true);

        BackgroundKit.await("the log uploaded", () -> !host.server.state.actionLogs.isEmpty());
        JsonObject sent = host.server.state.actionLogs.get(0);
        assertTrue(sent.toString(), sent.toString().contains("012001001"));
        assertEquals(alice, sent.get("_from").getAsString());
        assertTrue(logs.getLogDataByType(LogData.LogType.ACTION.code, -1).isEmpty());
        // no log service listens here: a client log not sent stays for the next run
        assertTrue(logs.getLogDataByType(LogData.LogType.UNKNOWN.code, -1).stream().anyMatch(l -> l.id == unsentId));
    }

    private static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
