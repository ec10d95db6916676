package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainKit;
import com.galdarel.messenger.ui.recentFile.RecentFileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/** Job 84: a download cut off midway goes on from its partial file (Range) when tapped again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job84DownloadResumeTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job84_resumesAnInterruptedDownloadFromItsRange() throws Exception {
        host = MainKit.host();
        byte[] plain = "budget 2027: 42\n".repeat(2000).getBytes(StandardCharsets.UTF_8);
        Files.Received budget = Files.received(host, plain);

        host.server.cutNextDownloadAt = 4000;
        budget.tap();
        Files.await("the download cut off", () -> Files.dao().getRecentFile(budget.file.id).fileStatus == 7);
        File partial = new File(app.util.Preconditions.getDownloadPath(budget.file));
        assertEquals(4000, partial.length());
        assertEquals(java.util.List.of(""), ranges(budget.url));

        budget.tap();
        byte[] content = budget.downloaded();
        assertEquals(java.util.List.of("", "bytes=4000-"), ranges(budget.url));
        assertArrayEquals(plain, content);
    }

    /** The connection reset while the body is copied: the download shows stopped (retry), not still downloading. */
    @Test
    public void job84_aConnectionResetMidCopyStopsTheDownload() throws Exception {
        host = MainKit.host();
        byte[] plain = "budget 2027: 42\n".repeat(2000).getBytes(StandardCharsets.UTF_8);
        Files.Received budget = Files.received(host, plain);
        File partial = new File(app.util.Preconditions.getDownloadPath(budget.file));
        try (ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // the file is served from a host whose connection is reset once its first bytes are on disk
            budget.file.serverUri = "http://127.0.0.1:" + dropping.getLocalPort() + "/files/budget";
            Files.dao().updateRecentFile(budget.file);
            Thread drop = new Thread(() -> {
                try (Socket s = dropping.accept()) {
                    s.getInputStream().read(new byte[8192]);
                    OutputStream out = s.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + plain.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(plain, 0, 4000);
                    out.flush();
                    for (long end = System.currentTimeMillis() + 60_000; partial.length() < 4000 && System.currentTimeMillis() < end; )
                        Thread.sleep(20);
                    s.setSoLinger(true, 0);   // the close resets the connection
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            drop.start();
            budget.tap();
            Files.await("the download stopped", () -> Files.dao().getRecentFile(budget.file.id).fileStatus == 7);
            drop.join();
        }
        // the files tab after it lists the same conversation's budget.txt: this one goes
        Files.dao().deleteRecentFile(budget.file.id);
    }

    /** The file manager's (chunked) download cut short is stopped, not left running, and a tap downloads it again. */
    @Test
    public void job84_downloadsAgainAfterAChunkCutShortInTheFileManager() throws Exception {
        host = MainKit.host();
        byte[] plain = "ferry at 08:15\n".repeat(2000).getBytes(StandardCharsets.UTF_8);
        Files.Received budget = Files.received(host, plain);
        RecentFileActivity files = host.launch(RecentFileActivity.createIntent(host.app));
        View list = files.findViewById(R.id.rv_recent_file);
        Files.await("budget.txt listed", () -> Files.row(list, "budget.txt") != null);

        host.server.cutAfterDownloads = 1;   // the length is asked for first
        host.server.cutNextDownloadAt = 4000;
        Files.row(list, "budget.txt").performClick();
        Files.await("the download stopped", () -> Files.dao().getRecentFile(budget.file.id).fileStatus == 7);

        Files.row(list, "budget.txt").performClick();
        assertArrayEquals(plain, budget.downloaded());
    }

    /** The Range headers the stand-in saw for this file's downloads. */
    private java.util.List<String> ranges(String url) {
        String path = URI.create(url).getPath() + " ";
        java.util.List<String> out = new java.util.ArrayList<>();
        synchronized (host.server.downloadRanges) {
            for (String r : host.server.downloadRanges) if (r.startsWith(path)) out.add(r.substring(path.length()));
        }
        return out;
    }
}
