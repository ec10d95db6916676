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

        // its details (the row's Info) → Share file: the chosen app reads the file's own bytes under its own name
        AppHost.touch(Files.row(budget.filesTab.getView().findViewById(R.id.rv_all_images), "budget.txt").findViewById(R.id.iv_info));
        android.content.Intent[] opened = new android.content.Intent[1];
        Files.await("the file's details", () -> (opened[0] = AppHost.nextStarted(budget.filesTab.requireActivity())) != null);
        android.app.Activity details = host.launch(opened[0]);
        AppHost.touch(details.findViewById(R.id.tv_share_file));
        Files.await("the file shared", () -> (opened[0] = AppHost.nextStarted(details)) != null);
        android.net.Uri stream = ((android.content.Intent) opened[0].getParcelableExtra(android.content.Intent.EXTRA_INTENT))
                .getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        assertEquals("budget.txt", stream.getLastPathSegment());
        try (java.io.InputStream in = host.app.getContentResolver().openInputStream(stream)) {
            assertEquals("budget 2027: 42", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
