package com.galdarel.messenger.ui.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.main.MainKit;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.common.utils.crypto.ByteFileWriter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.util.AppState;

/**
 * The media tests' device: a signed-in account (MainKit) with a conversation whose messages carry
 * files, stored the way MessageViewModel.sendMessageFile stores a sent file (a Message row and its
 * RecentFile row pointing at the local copy).
 */
final class Files {
    private Files() {
    }

    static AppHost signedIn(String username) throws Exception {
        AppHost host = MainKit.host();
        MainKit.signIn(host, username);
        return host;
    }

    static MessageDao dao() {
        return (MessageDao) AppHelper.getStore();
    }

    static Conversation conversation(String alias) {
        Conversation c = new Conversation();
        c.alias = alias;
        c.type = 2;
        c.identity = "conv-" + alias;
        c.owner = AppState.getAccountName();
        c.time = System.currentTimeMillis();
        c.id = dao().insertConversation(c);
        return c;
    }

    /**
     * A file the user sent in the conversation (uploaded, status 3), with its content on disk. The
     * kind (file_extension: 1 photo, 2 document, 3 video) is the one the message carries: the
     * tree's own guess (RecentFile.updateFileType) takes every file for an image, its extension
     * lists in MediaFileUtils being empty strings.
     */
    static RecentFile sent(AppHost host, Conversation c, String name, byte[] content, long time, int kind) throws Exception {
        // Chat files are kept encrypted under their file key, as the transfer workers leave them.
        File plain = new File(host.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(plain)) {
            out.write(content);
        }
        String fileKey = "key-" + name + time;
        File file = new File(host.app.getFilesDir(), name);
        ByteFileWriter.write(fileKey.getBytes(StandardCharsets.UTF_8), plain.getPath(), file.getPath());
        plain.delete();
        Messages m = new Messages();
        m.cmd = 10;
        m.convId = c.id;
        m.convIdentity = c.identity;
        m.convType = c.type;
        m.author = AppState.getAccountName();
        m.status = 3;
        m.time = time;
        m.messageIdentity = "msg-" + name + time;
        m.type = 4;
        m.messageId = dao().insertMessage(m);
        RecentFile f = new RecentFile();
        f.messageId = m.messageId;
        f.convId = c.id;
        f.author = m.author;
        f.localPath = file.getPath();
        f.fileSize = file.length();
        f.fileName = name;
        f.fileKey = fileKey;
        f.fileStatus = 3;
        f.fileExtension = kind;
        f.fileDateModify = file.lastModified();
        f.time = time;
        f.id = dao().insertRecentFile(f, false);
        return f;
    }

    static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static void await(String what, BooleanSupplier done) {
        MainKit.await(what, done);
    }

    /** The first visible view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The direct child of list holding a view with this text, or null. */
    static View row(View list, String text) {
        View found = withText(list, text);
        while (found != null && found.getParent() != list) found = (View) found.getParent();
        return found;
    }
}
