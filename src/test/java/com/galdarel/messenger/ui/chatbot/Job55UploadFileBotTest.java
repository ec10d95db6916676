package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.android.library.ui.gallery.src.data.Media;
import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.ui.botModal.BotModalActivity;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.uploadFileBot.UploadFileBotActivity;

import app.database.AppHelper;
import app.ui.bottomsheet.UploadOptionDialog;
import app.ui.util.PermissionUtils;
import app.util.Preconditions;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.State;

/**
 * Job 55: a bot's modal form with a file row: the row opens UploadFileBotActivity, a photo picked
 * from the gallery is uploaded to the bot in the background (UploadFileBotWorker), Done hands it
 * back to the modal, whose form row then holds the uploaded file's id (what its submit sends).
 * Nothing in the tree receives what a bot sends (its messages, the key it answers the chat's
 * automatic key request with), so the test hands them to the app as such a receiver would: the
 * key stored with the bot before its chat opens, then the modal as event 2 (as Job54BotSearchTest
 * does). Without the key the chat waits 15 s for it and then closes (ChatBotFragment.onLoadingState).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job55UploadFileBotTest {

    private static final String MODAL = "{\"message_type\":\"modal\",\"version\":3,\"data\":{"
            + "\"title\":{\"type\":\"text\",\"data\":{\"text\":\"Report a bug\"}},"
            + "\"blocks\":[{\"type\":\"input\",\"label\":{\"text\":\"Screenshots\"},\"data\":{\"type\":\"file\",\"field_name\":\"files\"}}],"
            + "\"submit\":{\"text\":\"Send\",\"cmd\":\"report_bug\"}}}";

    private AppHost host;
    private ChatBotActivity chat;
    private ShadowActivity.IntentForResult modalStart, attach;
    private BotModalActivity modal;

    @Before
    public void setUp() {
        // WorkManager runs work only in the process it knows as the app's own, which Robolectric leaves unnamed.
        Application app = RuntimeEnvironment.getApplication();
        WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build());
        host = device();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job55_uploadsPickedFileToBot() throws Exception {
        MainActivity main = Bots.signIn(host, "kim");
        State.Bot bot = host.server.state.bots.get(Bots.FEEDBACK);
        UploadFileBotActivity upload = uploadScreen(main, bot);

        File photo = new File(host.app.getFilesDir(), "screen.jpg");
        byte[] bytes = new byte[3000];
        Arrays.fill(bytes, (byte) 7);
        Files.write(photo.toPath(), bytes);
        Shadows.shadowOf(host.app).grantPermissions(PermissionUtils.CAMERA_AND_STORAGE_PERMISSIONS);
        tap(in(upload, R.id.tv_add_file));
        UploadOptionDialog options = (UploadOptionDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UploadOptionDialog).findFirst().get();
        tap(options.binding.secondRow);
        ShadowActivity.IntentForResult gallery = Shadows.shadowOf(upload).getNextStartedActivityForResult();
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media(photo));
        Shadows.shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("media", picked));

        View done = in(upload, R.id.tv_done_bot);
        waitFor("the upload to finish", done::isEnabled);
        String id = upload.presenter.files.get(0).serverPath;
        byte[] stored;
        try (InputStream in = new URL(host.server.baseUrl() + "/file/client/" + bot.id + "/" + id).openStream()) {
            stored = in.readAllBytes();
        }
        assertTrue("the bot gets the file's encrypted copy", stored.length >= bytes.length && !Arrays.equals(bytes, stored));

        tap(done);
        ShadowActivity finished = Shadows.shadowOf(upload);
        Shadows.shadowOf(modal).receiveResult(attach.intent, finished.getResultCode(), finished.getResultIntent());
        toForeground();
        assertEquals(id, modal.content.itemStates.get(0).value);
    }

    /** The bot chat (the bot's key at hand) receives the modal; the modal's file row opens the upload screen. */
    private UploadFileBotActivity uploadScreen(MainActivity main, State.Bot bot) {
        View row = Bots.chatRow(host, main, bot.alias);
        keyStored(bot);
        tap(row);
        chat = open(waitNext(main));
        ChatBotFragment fragment = shown(chat, R.id.fl_container, ChatBotFragment.class);
        waitFor("the bot's conversation", () -> fragment.binding.messageList.getVisibility() == View.VISIBLE);
        Preconditions.postEvent(2, fromBot(bot, MODAL));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor("the modal", () -> (started[0] = Shadows.shadowOf(chat).getNextStartedActivityForResult()) != null);
        modalStart = started[0];
        modal = open(modalStart.intent);
        tap(in(modal.content.getChildAt(0), R.id.ctl_input_dropbox));
        attach = Shadows.shadowOf(modal).getNextStartedActivityForResult();
        return open(attach.intent);
    }

    /** The bot's key, as the account holds it from an earlier answer of the bot (nothing in the tree receives it). */
    private static void keyStored(State.Bot bot) {
        BotDetail detail = AppHelper.botDetailDao().getBotDetail(bot.id);
        assertTrue("the bot is stored", detail.rowId > 0);
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 3);
        detail.secretKey = Base64.getEncoder().encodeToString(key);
        AppHelper.botDetailDao().updateBotDetail(detail);
    }

    /** A message of the bot, as its conversation stores them. */
    private static BotMessage fromBot(State.Bot bot, String schema) {
        BotMessage m = new BotMessage();
        m.author = bot.id;
        m.convIdentity = bot.id;
        m.cmd = 100;
        m.version = 3;
        m.time = System.currentTimeMillis();
        m.messageIdentity = bot.id + m.time;
        m.schema = schema;
        return m;
    }
}
