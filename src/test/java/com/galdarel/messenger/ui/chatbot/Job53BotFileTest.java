package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.pdfviewer.PDFView;
import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.botModal.BotModalActivity;
import com.galdarel.messenger.ui.chat.Uploads;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotSingleFileView;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;
import com.google.gson.JsonParser;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import app.common.utils.crypto.ByteFileWriter;
import app.ui.util.DeviceUtils;
import app.util.AppState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.State;

/**
 * Job 53: the bot answers a command with a text and a PDF (file element i, f, s, k, t,
 * h), encrypted under the key the bot derives from the file key it sent the app (cmd 100) and the
 * answer's k. A touch on the file's row downloads it, the checksum passes, and the PDF reader
 * shows the bot's pages. The same sealing in a file list opens from the chat's row and from the
 * list's "Show more" modal; an h that does not match is refused in both.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job53BotFileTest {

    private AppHost host;

    @Before
    public void setUp() {
        Uploads.workHere();
        host = device();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job53_opensPdfInBotAnswer() throws Exception {
        MainActivity main = Bots.signIn(host, "kim");
        State.Bot bot = host.server.state.bots.get(Bots.FEEDBACK);
        tap(Bots.chatRow(host, main, "Feedback"));
        ChatBotActivity chat = open(waitNext(main));
        ChatBotFragment fragment = shown(chat, R.id.fl_container, ChatBotFragment.class);
        Bots.keyArrives(host, bot, "kim");

        // With the single file comes a list longer than its max_show, holding the PDF
        // sealed once more and a copy whose h does not match.
        byte[] pdf = pdf(chat);
        String file = sealed(host, bot, chat, pdf), listed = sealed(host, bot, chat, pdf).replace("report.pdf", "listed.pdf");
        String wrong = sealed(host, bot, chat, pdf).replace("report.pdf", "wrong.pdf").replaceAll("&h=.*", "&h=" + URLEncoder.encode(
                Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(pdf)), "UTF-8"));
        bot.answers.put("start", JsonParser.parseString("{\"message_type\":\"normal\",\"version\":3,\"data\":["
                + "{\"type\":\"text\",\"data\":{\"text\":\"Your report\"}},{\"type\":\"file\",\"data\":{\"file\":\"" + file + "\"}},"
                + "{\"type\":\"file\",\"data\":{\"options\":{\"max_show\":2}},\"elements\":[{\"value\":\"" + listed + "\"},"
                + "{\"value\":\"" + wrong + "\"},{\"value\":\"i=f3&f=notes.txt&s=12000\"}]}]}").getAsJsonObject());

        RecyclerView keyboard = in(fragment, R.id.rv_menu_keyboard);
        waitFor("the bot's keyboard", () -> keyboard.getAdapter() != null && keyboard.getAdapter().getItemCount() == bot.events.size());
        tap(in(fragment, R.id.iv_keyboard));
        tap(Bots.laidOut(keyboard, "start"));
        RecyclerView messages = in(fragment, R.id.rv_bot);
        waitFor("the bot's answer", () -> Bots.withText(messages, "Your report") != null && Bots.withText(messages, "listed.pdf") != null);
        AppHost.touch(fileRow(messages, "report.pdf"));
        opens(chat, pdf);
        AppHost.touch(fileRow(messages, "listed.pdf"));
        opens(chat, pdf);
        AppHost.touch(fileRow(messages, "wrong.pdf"));
        refused(chat, R.string.unable_open_news);

        // The same list in the "Show more" modal: the same file opens there, the wrong h is refused.
        AppHost.touch(in(messages, R.id.tv_show_more));
        BotModalActivity modal = open(waitNext(chat));
        waitFor("the modal's file rows", () -> Bots.withText(modal.content, "notes.txt") != null);
        AppHost.touch(fileRow(modal.content, "listed.pdf"));
        opens(modal, pdf);
        AppHost.touch(fileRow(modal.content, "wrong.pdf"));
        refused(modal, R.string.txt_desc_failed_download_check_sum);
    }

    /** The screen refuses the file: a dialog says so and no reader opens. */
    private static void refused(Activity screen, int text) {
        String says = screen.getString(text);
        waitFor("a dialog saying " + says, () -> latestDialog() != null && latestDialog().isShowing()
                && Bots.withText(latestDialog().getWindow().getDecorView(), says) != null);
        assertNull("no reader opens", next(screen));
    }

    /** The file row showing this name. */
    private static View fileRow(View list, String name) {
        View row = Bots.withText(list, name);
        while (!(row instanceof ItemBotSingleFileView)) row = (View) row.getParent();
        return row;
    }

    /** The screen opens the PDF reader, which shows the bot's two pages and bytes. */
    private static void opens(Activity from, byte[] pdf) throws Exception {
        Intent started = waitNext(from);
        assertEquals(PdfViewerActivity.class.getName(), started.getComponent().getClassName());
        PdfViewerActivity reader = open(started);
        PDFView pages = in(reader, R.id.pdfView);
        waitFor("the bot's PDF shown", () -> pages.pageCount == 2);
        assertArrayEquals("the bot's bytes", pdf, Files.readAllBytes(new File(reader.filePath).toPath()));
        reader.getOnBackPressedDispatcher().onBackPressed();
        toForeground();
    }

    /**
     * The bot's part: the file key from its file key for kim and k, the PDF encrypted under it
     * and uploaded; the file element (i, f, s, k, t, h) that names it.
     */
    private static String sealed(AppHost host, State.Bot bot, ChatBotActivity chat, byte[] pdf) throws Exception {
        byte[] key;
        String k = "Zq3xV8mB1nR7tY2uW5eA9sD4fG6hJ0kL";
        synchronized (host.server.state) {
            key = DeviceUtils.encrypt(Base64.getDecoder().decode(bot.fileKeys.get(host.server.state.accounts.get("kim").sipId)), k.getBytes());
        }
        File plain = new File(chat.getCacheDir(), "bot.pdf"), enc = new File(chat.getCacheDir(), "bot.pdf.enc");
        Files.write(plain.toPath(), pdf);
        ByteFileWriter.encryptFile(key, plain.getPath(), enc.getPath());
        byte[] sealed = Files.readAllBytes(enc.toPath());
        String id;
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("bot_id", bot.id)
                .addFormDataPart("file", enc.getName(), RequestBody.create(sealed, MediaType.parse("application/octet-stream"))).build();
        // The stand-in knows no bot sign-in: the user's session carries the bot's upload.
        try (Response res = new OkHttpClient().newCall(new Request.Builder().url(host.server.baseUrl() + "/api/sgi-file-api/v1/client/upload/single")
                .header("Authorization", "Bearer " + AppState.lastLogUrl).post(body).build()).execute()) {
            id = JsonParser.parseString(res.body().string()).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        }
        return "i=" + id + "&f=report.pdf&s=" + pdf.length + "&k=" + k + "&t=" + System.currentTimeMillis()
                + "&h=" + URLEncoder.encode(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(sealed)), "UTF-8");
    }

    /** A PDF of two pages. */
    private static byte[] pdf(ChatBotActivity chat) throws Exception {
        PDFBoxResourceLoader.init(chat);
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(out);
            return out.toByteArray();
        }
    }
}
