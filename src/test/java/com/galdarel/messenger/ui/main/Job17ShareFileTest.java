package com.galdarel.messenger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Job 17: a file shared from another app (ACTION_SEND to the main screen) reaches the forward picker. */
@RunWith(RobolectricTestRunner.class)
public class Job17ShareFileTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = MainKit.host();
        MainKit.signIn(host, "alice");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job17_sharedFileReachesForwardPicker() throws Exception {
        File file = new File(host.app.getCacheDir(), "report.pdf");
        Files.write(file.toPath(), "%PDF-1.4 shared".getBytes());
        Intent share = new Intent(Intent.ACTION_SEND).setClass(host.app, MainActivity.class)
                .setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        MainActivity main = host.launch(share);
        Intent[] next = new Intent[1];
        MainKit.await("the forward picker", () -> (next[0] = AppHost.nextStarted(main)) != null
                && ForwardPickerActivity.class.getName().equals(next[0].getComponent().getClassName()));

        ArrayList<RecentFile> files = next[0].getParcelableArrayListExtra("arg_key_list_recent_file_share");
        assertNotNull(files);
        assertEquals(1, files.size());
        assertEquals("report.pdf", files.get(0).fileName);
        assertEquals(file.length(), files.get(0).fileSize);
        assertEquals(file.getPath(), files.get(0).localPath);
        ForwardPickerActivity picker = host.launch(next[0]);
        assertNotNull(picker);
    }
}
