package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.AllMediaFileActivity;
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.tabFile.TabMediaFileFragment;
import com.galdarel.messenger.ui.main.MainKit;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.common.utils.crypto.ByteFileWriter;
import app.util.AppState;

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
        LoginResponse1 sender = MainKit.register(host, "sender84");
        String fileKey = "key-of-budget";
        byte[] plain = "budget 2027: 42\n".repeat(2000).getBytes(StandardCharsets.UTF_8);
        String url = upload(sender, "budget.txt", encrypted(plain, fileKey));
        MainKit.signIn(host, "files84");

        Conversation chat = com.galdarel.messenger.ui.media.Files.conversation("finance");
        Messages m = new Messages();
        m.cmd = 10;
        m.convId = chat.id;
        m.convIdentity = chat.identity;
        m.author = sender.data.sipID;
        m.time = 1_000L;
        m.type = 4;
        m.messageIdentity = "msg-budget";
        m.messageId = com.galdarel.messenger.ui.media.Files.dao().insertMessage(m);
        RecentFile f = new RecentFile();
        f.messageId = m.messageId;
        f.convId = chat.id;
        f.author = m.author;
        f.fileName = "budget.txt";
        f.fileKey = fileKey;
        f.serverUri = url;
        f.fileSize = plain.length;
        f.fileExtension = 2;
        f.fileStatus = 5;   // received, not downloaded yet
        f.time = m.time;
        f.id = com.galdarel.messenger.ui.media.Files.dao().insertRecentFile(f, false);

        AllMediaFileActivity screen = host.launch(AllMediaFileActivity.createIntent(host.app, chat.id, 0, AppState.DockSide.RIGHT));
        screen.binding.tabLayout.getTabAt(1).select();
        TabMediaFileFragment filesTab = screen.fragments.get(1);
        com.galdarel.messenger.ui.media.Files.await("budget.txt listed", () -> filesTab.getView() != null
                && com.galdarel.messenger.ui.media.Files.row(filesTab.getView().findViewById(R.id.rv_all_images), "budget.txt") != null);

        host.server.cutNextDownloadAt = 4000;
        com.galdarel.messenger.ui.media.Files.row(filesTab.getView().findViewById(R.id.rv_all_images), "budget.txt").performClick();
        com.galdarel.messenger.ui.media.Files.await("the download cut off", () ->
                com.galdarel.messenger.ui.media.Files.dao().getRecentFile(f.id).fileStatus == 7);
        File partial = new File(app.util.Preconditions.getDownloadPath(f));
        assertEquals(4000, partial.length());
        assertEquals(java.util.List.of(""), ranges(url));

        com.galdarel.messenger.ui.media.Files.row(filesTab.getView().findViewById(R.id.rv_all_images), "budget.txt").performClick();
        RecentFile[] stored = new RecentFile[1];
        com.galdarel.messenger.ui.media.Files.await("the file downloaded", () ->
                (stored[0] = com.galdarel.messenger.ui.media.Files.dao().getRecentFile(f.id)).fileStatus == 8);
        File copy = new File(stored[0].localPath);
        File check = new File(host.app.getCacheDir(), "check.txt");
        ByteFileWriter.decryptFile(fileKey.getBytes(StandardCharsets.UTF_8), copy.getPath(), check.getPath());
        assertEquals(java.util.List.of("", "bytes=4000-"), ranges(url));
        assertArrayEquals(plain, Files.readAllBytes(check.toPath()));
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

    private byte[] encrypted(byte[] plain, String key) throws Exception {
        File in = new File(host.app.getCacheDir(), "plain"), out = new File(host.app.getCacheDir(), "enc");
        Files.write(in.toPath(), plain);
        ByteFileWriter.encryptFile(key.getBytes(StandardCharsets.UTF_8), in.getPath(), out.getPath());
        return Files.readAllBytes(out.toPath());
    }

    /** The sender's device uploads the encrypted file (single-shot upload); its download URL. */
    private String upload(LoginResponse1 as, String name, byte[] data) throws Exception {
        String boundary = "----b84";
        HttpURLConnection http = (HttpURLConnection) new URL(host.server.baseUrl() + "/api/file-resume/v1/action/upload-single").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        http.setRequestProperty("Authorization", "Bearer " + as.token);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            JsonObject reply = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            return reply.getAsJsonObject("data").get("download_url").getAsString();
        }
    }
}
