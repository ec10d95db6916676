package com.galdarel.messenger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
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

/**
 * Job 17's checks of shared files: in a batch (SEND_MULTIPLE) an empty file is left out and the
 * rest go on to the picker; a single empty file is refused with the "cannot send" dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class Job17ShareRulesTest {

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
    public void job17_emptyFileLeftOutOfBatchAndRefusedAlone() throws Exception {
        File report = new File(host.app.getCacheDir(), "report.pdf");
        Files.write(report.toPath(), "%PDF-1.4 shared".getBytes());
        File empty = new File(host.app.getCacheDir(), "empty.txt");
        Files.write(empty.toPath(), new byte[0]);
        ArrayList<Uri> both = new ArrayList<>();
        both.add(Uri.fromFile(empty));
        both.add(Uri.fromFile(report));
        Intent batch = new Intent(Intent.ACTION_SEND_MULTIPLE).setClass(host.app, MainActivity.class)
                .setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, both);

        MainActivity main = host.launch(batch);
        Intent[] next = new Intent[1];
        MainKit.await("the forward picker", () -> (next[0] = AppHost.nextStarted(main)) != null
                && ForwardPickerActivity.class.getName().equals(next[0].getComponent().getClassName()));
        ArrayList<RecentFile> files = next[0].getParcelableArrayListExtra("arg_key_list_recent_file_share");
        assertEquals(1, files.size());
        assertEquals("report.pdf", files.get(0).fileName);

        Intent single = new Intent(Intent.ACTION_SEND).setClass(host.app, MainActivity.class)
                .setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(empty));
        MainActivity again = host.launch(single);
        String refusal = host.app.getString(R.string.cannot_send_file);
        MainKit.await("the refusal", () -> MainKit.shownDialogWithText(refusal) != null);
        assertNull(AppHost.nextStarted(again));
    }
}
