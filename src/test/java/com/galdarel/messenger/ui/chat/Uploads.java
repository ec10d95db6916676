package com.galdarel.messenger.ui.chat;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.common.utils.crypto.ByteFileWriter;

/** Sent files: the upload worker run in the test's process, and the other side's download of a received file. */
public final class Uploads {
    private Uploads() {
    }

    /** Before the host starts: Robolectric leaves the process unnamed; named, WorkManager runs UploadFileWorker here. */
    public static void workHere() {
        Application app = RuntimeEnvironment.getApplication();
        WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build());
    }

    /** The first of a message's "files", downloaded from the server stand-in as another client would and decrypted with its file_key. */
    static byte[] downloaded(JSONObject message) throws Exception {
        JSONObject file = message.getJSONArray("files").getJSONObject(0);
        File dir = RuntimeEnvironment.getApplication().getCacheDir(), enc = new File(dir, "got.enc"), plain = new File(dir, "got");
        try (InputStream in = new URL(file.getString("file_path")).openStream()) {
            Files.copy(in, enc.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ByteFileWriter.decryptFile(file.getString("file_key").getBytes(StandardCharsets.UTF_8), enc.getPath(), plain.getPath());
        return Files.readAllBytes(plain.toPath());
    }
}
