package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.botModal.BotModalActivity;
import com.galdarel.messenger.ui.chat.Job25SendPhotoTest;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.main.MainKit;
import com.galdarel.messenger.ui.media.MediaActivity;
import com.galdarel.messenger.ui.media.gallery.GalleryFragment;
import com.galdarel.messenger.ui.uploadFileBot.UploadFileBotActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.ui.bottomsheet.UploadOptionDialog;
import app.ui.util.DeviceUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.State;

/**
 * Job 55: in the bot's chat, a keyboard button asks the bot for its bug report form; each file row
 * of the bot's modal opens UploadFileBotActivity, photos picked in the app's gallery (MediaActivity,
 * opened from the upload options) are uploaded to the bot in the background (UploadFileBotWorker),
 * encrypted under a key from the file key the bot sent as the chat opened; Done hands them back to
 * the modal's row; once Send is enabled it hands the form to the chat, which sends it to the bot,
 * and once the bot answers no spinner stays over the chat. The bot opens each uploaded
 * copy from what the command carries.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job55UploadFileBotTest {

    private static final String MODAL = "{\"message_type\":\"modal\",\"version\":3,\"data\":{"
            + "\"title\":{\"type\":\"text\",\"data\":{\"text\":\"Report a bug\"}},"
            + "\"blocks\":[{\"type\":\"input\",\"label\":{\"text\":\"Screenshots\"},\"data\":{\"type\":\"file\",\"field_name\":\"files\"}},"
            + "{\"type\":\"input\",\"label\":{\"text\":\"Logs\"},\"data\":{\"type\":\"file\",\"field_name\":\"logs\"}}],"
            + "\"submit\":{\"text\":\"Send\",\"cmd\":\"report_bug\"}}}";

    private AppHost host;
    private ChatBotActivity chat;
    private ShadowActivity.IntentForResult form;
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
        openForm(main, bot);
        File[] photos = Job25SendPhotoTest.gallery(modal, "screen.jpg", "crash.jpg");
        Files.write(photos[1].toPath(), new byte[] {1, 2, 3}, StandardOpenOption.APPEND); // the two photos' bytes differ
        attach(0, 1);
        attach(1, 2);

        // Send hands the form to the chat, which sends it under a spinner; once the bot answers, the spinner goes.
        // Send is enabled once the form is checked again in the background, a moment after the row is filled.
        waitFor("Send enabled", modal.submitView::isEnabled);
        // The spinner turns endlessly; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        AppHost.touch(modal.submitView);
        Shadows.shadowOf(chat).receiveResult(form.intent, Shadows.shadowOf(modal).getResultCode(), Shadows.shadowOf(modal).getResultIntent());
        toForeground();
        MainKit.await("the bot's answer", () -> Bots.withText(in(chat, R.id.rv_bot), "Got your command: report_bug") != null);
        MainKit.await("no spinner over the bot's chat", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        JsonObject command = bot.inbox.get(bot.inbox.size() - 1).getAsJsonObject("parameter");
        botOpens(bot, command.get("files").getAsString(), 1);
        botOpens(bot, command.get("logs").getAsString(), 2);
    }

    /** The bot chat asks for the form; the bot's modal arrives. */
    private void openForm(MainActivity main, State.Bot bot) {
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
        form = Bots.startedForResult(chat, BotModalActivity.class);
        modal = open(form.intent);
    }

    /** The form row opens the upload screen; the first photos of the gallery are picked there, uploaded, and Done hands them to the row. */
    private void attach(int row, int photos) {
        tap(in(modal.content.getChildAt(row), R.id.ctl_input_dropbox));
        ShadowActivity.IntentForResult attach = Shadows.shadowOf(modal).getNextStartedActivityForResult();
        UploadFileBotActivity upload = open(attach.intent);
        tap(in(upload, R.id.tv_add_file));
        UploadOptionDialog options = (UploadOptionDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UploadOptionDialog).reduce((a, b) -> b).get();
        AppHost.touch(options.binding.secondRow);
        pickInGallery(upload, Shadows.shadowOf(upload).getNextStartedActivityForResult(), photos);
        View done = in(upload, R.id.tv_done_bot);
        waitFor("the upload to finish", done::isEnabled);
        tap(done);
        ShadowActivity finished = Shadows.shadowOf(upload);
        Shadows.shadowOf(modal).receiveResult(attach.intent, finished.getResultCode(), finished.getResultIntent());
        toForeground();
    }

    /**
     * The bot's part, from a form value it got and its file key for kim (cmd 100) only: each file
     * element's copy (i) has the hash h; the key derived from k opens it to the photo named f.
     */
    private void botOpens(State.Bot bot, String value, int count) throws Exception {
        String[] files = value.split(",");
        assertEquals("the file elements of " + value, count, Arrays.stream(files).map(f -> Uri.parse("?" + f).getQueryParameter("f")).filter(Objects::nonNull).distinct().count());
        for (String file : files) {
            Uri element = Uri.parse("?" + file);
            byte[] copy, photo = Files.readAllBytes(new File(modal.getFilesDir(), element.getQueryParameter("f")).toPath());
            try (InputStream in = new URL(host.server.baseUrl() + "/file/client/" + bot.id + "/" + element.getQueryParameter("i")).openStream()) {
                copy = in.readAllBytes();
            }
            assertEquals("the copy's hash", element.getQueryParameter("h"), Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(copy)));
            byte[] key = DeviceUtils.encrypt(Base64.getDecoder().decode(bot.fileKeys.get(host.server.state.accounts.get("kim").sipId)),
                    element.getQueryParameter("k").getBytes());
            Cipher ctr = Cipher.getInstance("AES/CTR/NoPadding");
            ctr.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            assertFalse("the bot gets an encrypted copy", Arrays.equals(photo, copy));
            assertArrayEquals("the bot opens " + file, photo, ctr.doFinal(copy));
        }
    }

    /**
     * The gallery the caller started for a result (MediaActivity with GalleryFragment): the
     * first photo tile touched, then Send; MediaActivity's own result goes back to the caller.
     */
    public static void pickInGallery(Activity caller, ShadowActivity.IntentForResult started) {
        pickInGallery(caller, started, 1);
    }

    /** As above, with the first photos (a count) of the gallery touched. */
    public static void pickInGallery(Activity caller, ShadowActivity.IntentForResult started, int photos) {
        MediaActivity media = open(started.intent);
        GalleryFragment gallery = shown(media, R.id.fl_fragment, GalleryFragment.class);
        waitFor("the photo tiles, loaded", () -> gallery.recyclerView.getChildCount() >= photos
                && Boolean.TRUE.equals(gallery.recyclerView.getChildAt(photos - 1).getTag()));
        for (int i = 0; i < photos; i++) AppHost.touch(gallery.recyclerView.getChildAt(i));
        assertEquals(photos, gallery.mediaAdapter.selectedMedia.size());
        AppHost.touch(gallery.sendButton);
        assertTrue("the gallery closes", media.isFinishing());
        ShadowActivity result = Shadows.shadowOf(media);
        Shadows.shadowOf(caller).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
        toForeground();
    }
}
