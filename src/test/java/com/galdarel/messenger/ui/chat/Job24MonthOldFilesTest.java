package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.pdfviewer.PDFView;
import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;
import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.chat.item.ChatAdapter;
import app.chat.item.dto.MessageDto;
import app.util.TaggedValue;

/**
 * Job 24 (and job 18's chat): a voice note, a photo and a PDF received 25 days after they were
 * sent (older than AppUtils.isExpired's 20 days; files are kept 60). Once downloaded, their rows
 * sit still (no download progress, event 11, and the list not told of changes, over three
 * seconds); a touch on the note's bubble opens the player sheet, whose Play plays it, and touches
 * on the photo and on the document open them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job24MonthOldFilesTest {
    private ChatScreen screen;
    private final AtomicInteger progress = new AtomicInteger();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        screen.stop();
    }

    @Subscribe
    public void onEvent(TaggedValue event) {
        if (event.tag == 11) progress.incrementAndGet();
    }

    @Test
    public void job24_filesTwentyFiveDaysOldSitStillAndOpen() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        long sent = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(25);
        JSONObject file = screen.peer.upload("voice.m4a", Job24PlayerSheetTest.tenSecondWav(), "key-voice", 4);
        Messages voice = new Messages();
        voice.type = 11;
        voice.body = file.getString("file_path");
        voice.time = sent;
        voice.messageIdentity = "other-voice-" + sent;
        screen.peer.send(screen.me.data, 10, voice, conv, 1, new JSONArray().put(file));
        Messages photo = Job25OpenPhotoTest.photoFromOther(screen, conv, sent + 1);
        Messages document = new Messages();
        document.type = 4;
        document.time = sent + 2;
        document.messageIdentity = "other-pdf-" + sent;
        screen.peer.send(screen.me.data, 10, document, conv, 1, new JSONArray().put(screen.peer.upload("notes.pdf", twoPagePdf(screen), "key-notes", 2)));
        screen.textFromOther(conv, 1, "Old files");
        screen.open("Old files");
        screen.awaitDownloaded(voice);
        screen.awaitDownloaded(photo);
        screen.awaitDownloaded(document);

        EventBus.getDefault().register(this);
        sitStill(screen, progress, "the rows");
        plays(screen, voice);

        ChatScreen.touch(Job25OpenPhotoTest.photoTile(screen.list()));
        Intent viewing = AppHost.nextStarted(screen.chat);
        PreviewerActivity viewer = screen.host.launch(viewing);
        ViewPager pages = viewer.findViewById(R.id.view_pager);
        ChatScreen.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1, "the photo in the viewer");
        assertEquals("hill.jpg", viewer.recentFile.fileName);
        viewer.finish();

        opens(screen, document);
    }

    /** Over three seconds, no download progress (event 11) and the list told of fewer than 5 changes. */
    static void sitStill(ChatScreen screen, AtomicInteger progress, String what) throws InterruptedException {
        int changes = Job25OpenPhotoTest.listChanges(screen, 3_000);
        assertTrue(what + " sit still: " + progress + " download progress events, " + changes + " changes in 3 s",
                progress.get() == 0 && changes < 5);
    }

    /** A touch on the ten-second note's bubble opens the player sheet; its Play runs the count down. */
    static void plays(ChatScreen screen, Messages voice) {
        ChatScreen.touch(row(screen, voice).findViewById(R.id.ln_top_content));
        TextView[] count = new TextView[1];
        ChatScreen.waitFor(() -> (count[0] = screen.chat.findViewById(R.id.tv_count_time_playing_bottomsheet)) != null
                && count[0].isShown() && count[0].getText().toString().equals("00:10"), "the player sheet, 00:10");
        ChatScreen.touch(screen.chat.findViewById(R.id.iv_play_pause_playing));
        ChatScreen.waitFor(() -> count[0].getText().toString().matches("00:0\\d"), "the count running down");
    }

    /** A touch on the two-page PDF's row opens the reader with its pages. */
    static void opens(ChatScreen screen, Messages document) {
        ChatScreen.touch(row(screen, document).findViewById(R.id.ln_top_content));
        ChatScreen.waitFor(() -> Shadows.shadowOf(screen.chat).peekNextStartedActivity() != null, "the reader started");
        PdfViewerActivity reader = screen.host.launch(AppHost.nextStarted(screen.chat));
        PDFView shown = reader.findViewById(R.id.pdfView);
        ChatScreen.waitFor(() -> shown.pageCount == 2, "the document's two pages in the reader");
    }

    /** The shown row of this message. */
    private static View row(ChatScreen screen, Messages m) {
        RecyclerView list = screen.list();
        for (int i = 0; i < list.getChildCount(); i++) {
            int at = list.getChildAdapterPosition(list.getChildAt(i));
            Object item = at < 0 ? null : ((ChatAdapter) list.getAdapter()).getItemAt(at);
            if (item instanceof MessageDto && m.messageIdentity.equals(((MessageDto) item).message.messageIdentity)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + m.messageIdentity);
    }

    static byte[] twoPagePdf(ChatScreen screen) throws Exception {
        PDFBoxResourceLoader.init(screen.host.app);
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(out);
            return out.toByteArray();
        }
    }
}
