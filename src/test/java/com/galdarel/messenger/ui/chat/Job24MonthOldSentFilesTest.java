package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.AllMediaFileActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.database.AppHelper;
import app.database.MessageDao;
import app.util.AppState;
import app.util.TaggedValue;

/**
 * Job 24, the sending side of Job24MonthOldFilesTest: a voice note and a PDF that this account sent
 * 25 days ago from its other device (its own messages, shown as sent, their files fetched here).
 * Once downloaded, their rows sit still (no event 11, the list not told of changes, over three
 * seconds); the note's bubble opens the player sheet, whose Play plays it, and the document opens.
 * The conversation's files tab (jobs 79, 81, 82) lists the PDF as sent to the other person ("To bob"), not received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job24MonthOldSentFilesTest {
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
    public void job24_filesSentTwentyFiveDaysAgoSitStillAndOpen() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        OtherSide myOtherDevice = OtherSide.online(screen.host.server, screen.me);
        long sent = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(25);
        JSONObject file = screen.peer.upload("voice.m4a", Job24PlayerSheetTest.tenSecondWav(), "key-voice", 4);
        Messages voice = new Messages();
        voice.type = 11;
        voice.body = file.getString("file_path");
        voice.time = sent;
        voice.messageIdentity = "my-voice-" + sent;
        myOtherDevice.send(screen.me.data, 10, voice, conv, 1, new JSONArray().put(file));
        Messages document = new Messages();
        document.type = 4;
        document.body = "notes.pdf";
        document.time = sent + 1;
        document.messageIdentity = "my-pdf-" + sent;
        myOtherDevice.send(screen.me.data, 10, document, conv, 1,
                new JSONArray().put(screen.peer.upload("notes.pdf", Job24MonthOldFilesTest.twoPagePdf(screen), "key-notes", 2)));
        screen.textFromOther(conv, 1, "Your old files");
        screen.open("Your old files");
        screen.awaitDownloaded(voice);
        screen.awaitDownloaded(document);

        EventBus.getDefault().register(this);
        Job24MonthOldFilesTest.sitStill(screen, progress, "the sent rows");
        Job24MonthOldFilesTest.plays(screen, voice);
        Job24MonthOldFilesTest.opens(screen, document);

        // jobs 79, 81, 82: the conversation's files tab shows the PDF as one this account sent
        AllMediaFileActivity files = screen.host.launch(AllMediaFileActivity.createIntent(screen.host.app,
                ((MessageDao) AppHelper.getMessageStore()).getMessageByIdentity(document.messageIdentity).convId, 0, AppState.DockSide.RIGHT));
        files.binding.tabLayout.getTabAt(1).select();
        View[] row = new View[1];
        ChatScreen.waitFor(() -> (row[0] = files.fragments.get(1).getView() == null ? null
                : ChatScreen.find(files.fragments.get(1).getView(), "notes.pdf")) != null, "the files tab listing notes.pdf");
        while (row[0].findViewById(R.id.tv_shared_file_from) == null) row[0] = (View) row[0].getParent();
        TextView from = row[0].findViewById(R.id.tv_shared_file_from);
        assertTrue("sent, not received: " + from.getText(), from.getText().toString().equals("To " + screen.other.data.alias));
    }
}
