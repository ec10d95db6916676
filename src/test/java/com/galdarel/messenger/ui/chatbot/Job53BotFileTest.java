package com.galdarel.messenger.ui.chatbot;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.pdfviewer.PDFView;
import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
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
 * Job 53 (issue 58): the bot answers a command with a text and a PDF (file element i, f, s, k, t,
 * h), encrypted under the key the bot derives from the file key it sent the app (cmd 100) and the
 * answer's k. A touch on the file's row downloads it, the checksum passes, and the PDF reader
 * shows the bot's pages.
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

        // The bot's part: the file key from its file key for kim and k, the PDF encrypted under it and stored.
        byte[] pdf = pdf(chat), key;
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
        String file = "i=" + id + "&f=report.pdf&s=" + pdf.length + "&k=" + k + "&t=" + System.currentTimeMillis()
                + "&h=" + URLEncoder.encode(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(sealed)), "UTF-8");
        bot.answers.put("start", JsonParser.parseString("{\"message_type\":\"normal\",\"version\":3,\"data\":["
                + "{\"type\":\"text\",\"data\":{\"text\":\"Your report\"}},{\"type\":\"file\",\"data\":{\"file\":\"" + file + "\"}}]}").getAsJsonObject());

        RecyclerView keyboard = in(fragment, R.id.rv_menu_keyboard);
        waitFor("the bot's keyboard", () -> keyboard.getAdapter() != null && keyboard.getAdapter().getItemCount() == bot.events.size());
        tap(in(fragment, R.id.iv_keyboard));
        tap(Bots.laidOut(keyboard, "start"));
        RecyclerView messages = in(fragment, R.id.rv_bot);
        waitFor("the bot's answer", () -> Bots.withText(messages, "Your report") != null && Bots.withText(messages, "report.pdf") != null);
        View row = Bots.withText(messages, "report.pdf");
        while (!(row instanceof ItemBotSingleFileView)) row = (View) row.getParent();
        AppHost.touch(row);

        Intent started = waitNext(chat);
        assertEquals(PdfViewerActivity.class.getName(), started.getComponent().getClassName());
        PdfViewerActivity reader = open(started);
        PDFView pages = in(reader, R.id.pdfView);
        waitFor("the bot's PDF shown", () -> pages.pageCount == 2);
        assertArrayEquals("the bot's bytes", pdf, Files.readAllBytes(new File(reader.filePath).toPath()));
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
