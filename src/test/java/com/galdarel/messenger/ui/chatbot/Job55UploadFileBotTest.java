package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.android.library.ui.gallery.src.data.Media;
import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.botModal.BotModalActivity;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.uploadFileBot.UploadFileBotActivity;
import com.google.gson.JsonParser;

import app.ui.bottomsheet.UploadOptionDialog;
import app.ui.util.PermissionUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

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
 * Job 55: in the bot's chat, a keyboard button asks the bot for its bug report form; the bot's
 * modal has a file row: the row opens UploadFileBotActivity, a photo picked from the gallery is
 * uploaded to the bot in the background (UploadFileBotWorker), encrypted under the file key the
 * bot sent as the chat opened; Done hands it back to the modal, whose form row then holds the
 * uploaded file's id (what its submit sends).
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
    private ShadowActivity.IntentForResult attach;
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

    /** The bot chat asks for the form; the bot's modal arrives, and its file row opens the upload screen. */
    private UploadFileBotActivity uploadScreen(MainActivity main, State.Bot bot) {
        bot.menu.add(JsonParser.parseString("{\"text\":\"Report a bug\",\"icon\":\"\",\"color\":\"#1E88E5\",\"elements\":[],"
                + "\"action\":{\"type\":\"send_cmd\",\"value\":\"new_report\"}}"));
        bot.answers.put("new_report", JsonParser.parseString(MODAL).getAsJsonObject());
        tap(Bots.chatRow(host, main, bot.alias));
        chat = open(waitNext(main));
        ChatBotFragment fragment = shown(chat, R.id.fl_container, ChatBotFragment.class);
        RecyclerView keyboard = in(fragment, R.id.rv_menu_keyboard);
        Bots.keyArrives(host, bot, "kim");
        waitFor("the bot's conversation", () -> fragment.binding.messageList.getVisibility() == View.VISIBLE
                && keyboard.getAdapter() != null && keyboard.getAdapter().getItemCount() == 1);
        tap(in(fragment, R.id.iv_keyboard));
        tap(Bots.laidOut(keyboard, "Report a bug"));
        modal = open(Bots.startedForResult(chat, BotModalActivity.class).intent);
        tap(in(modal.content.getChildAt(0), R.id.ctl_input_dropbox));
        attach = Shadows.shadowOf(modal).getNextStartedActivityForResult();
        return open(attach.intent);
    }
}
