package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** Job 84: a received file is downloaded in the background (DownloadFileWorker) when tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job84DownloadFileTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job84_downloadsAReceivedFileInTheBackground() throws Exception {
        host = MainKit.host();
        byte[] plain = "budget 2027: 42".getBytes(StandardCharsets.UTF_8);
        Files.Received budget = Files.received(host, plain);
        budget.tap();
        assertEquals("budget 2027: 42", new String(budget.downloaded(), StandardCharsets.UTF_8));
        // the media screen's row follows the download to its end: the download ring gives way to the file's info
        Files.await("the row showing the file downloaded", () -> Files.row(budget.filesTab.getView().findViewById(R.id.rv_all_images),
                "budget.txt").findViewById(R.id.pg_circle).getVisibility() == android.view.View.GONE);
    }
}
