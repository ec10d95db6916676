package com.galdarel.messenger.ui.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.AllMediaFileActivity;
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.tabFile.TabMediaFileFragment;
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

    /** Job 84's received file: "budget.txt", listed on the files tab of its conversation's media screen. */
    static final class Received {
        final AppHost host;
        final String url;
        final RecentFile file;
        final TabMediaFileFragment filesTab;

        private Received(AppHost host, String url, RecentFile file, TabMediaFileFragment filesTab) {
            this.host = host;
            this.url = url;
            this.file = file;
            this.filesTab = filesTab;
        }

        /** Taps the file's row on the files tab. */
        void tap() {
            row(filesTab.getView().findViewById(R.id.rv_all_images), "budget.txt").performClick();
        }

        /** Waits until the file is downloaded (status 8); the content of its local copy, decrypted. */
        byte[] downloaded() throws Exception {
            RecentFile[] stored = new RecentFile[1];
            await("the file downloaded", () -> (stored[0] = dao().getRecentFile(file.id)).fileStatus == 8);
            File copy = new File(stored[0].localPath);
            File check = new File(host.app.getCacheDir(), "check.txt");
            ByteFileWriter.decryptFile(file.fileKey.getBytes(StandardCharsets.UTF_8), copy.getPath(), check.getPath());
            return java.nio.file.Files.readAllBytes(check.toPath());
        }
    }

    /**
     * Job 84's set-up: "sender84" uploads the file encrypted under its key, the signed-in account
     * "files84" holds it received (not downloaded yet) in a conversation, and the files tab of the
     * conversation's media screen lists it.
     */
    static Received received(AppHost host, byte[] plain) throws Exception {
        LoginResponse1 sender = MainKit.register(host, "sender84");
        String fileKey = "key-of-budget";
        String url = AppHost.upload(host.server, sender.token, "budget.txt", plain, fileKey);
        MainKit.signIn(host, "files84");

        Conversation chat = conversation("finance");
        Messages m = new Messages();
        m.cmd = 10;
        m.convId = chat.id;
        m.convIdentity = chat.identity;
        m.author = sender.data.sipID;
        m.time = 1_000L;
        m.type = 4;
        m.messageIdentity = "msg-budget";
        m.messageId = dao().insertMessage(m);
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
        f.id = dao().insertRecentFile(f, false);

        AllMediaFileActivity screen = host.launch(AllMediaFileActivity.createIntent(host.app, chat.id, 0, AppState.DockSide.RIGHT));
        screen.binding.tabLayout.getTabAt(1).select();
        await("budget.txt listed", () -> screen.fragments.get(1).getView() != null
                && row(screen.fragments.get(1).getView().findViewById(R.id.rv_all_images), "budget.txt") != null);
        TabMediaFileFragment filesTab = screen.fragments.get(1);
        return new Received(host, url, f, filesTab);
    }

    /** A file the author sent in the conversation, uploaded at url under its key, received here and not downloaded yet (status 5). */
    static RecentFile receivedIn(Conversation chat, String author, String name, String url, String fileKey, int size) {
        Messages m = new Messages();
        m.cmd = 10;
        m.convId = chat.id;
        m.convIdentity = chat.identity;
        m.author = author;
        m.time = System.currentTimeMillis();
        m.type = 4;
        m.messageIdentity = "msg-" + name;
        m.messageId = dao().insertMessage(m);
        RecentFile f = new RecentFile();
        f.messageId = m.messageId;
        f.convId = chat.id;
        f.author = author;
        f.fileName = name;
        f.fileKey = fileKey;
        f.serverUri = url;
        f.fileSize = size;
        f.fileExtension = 2;
        f.fileStatus = 5;
        f.type = 2;
        f.time = m.time;
        f.id = dao().insertRecentFile(f, false);
        return f;
    }

    /** bob's chat with the signed-in alice (bob wrote first), up to its row in Chats from the launcher. */
    static final class ChatWithBob {
        LoginResponse1 bob;
        android.app.Activity main;
        Conversation conversation;
    }

    static ChatWithBob chatWithBob(AppHost host, String firstText) throws Exception {
        ChatWithBob with = new ChatWithBob();
        with.bob = MainKit.register(host, "bob");
        LoginResponse1 alice = MainKit.signIn(host, "alice");
        String direct = MainKit.createConversation(host, with.bob, 2, "", alice.data.sipID);
        MainKit.sendOffline(host, with.bob, alice, direct, 1, firstText);
        android.app.Activity splash = host.launch(host.launchIntent());
        android.content.Intent[] next = new android.content.Intent[1];
        await("the splash screen to route", () -> (next[0] = AppHost.nextStarted(splash)) != null);
        with.main = host.launch(next[0]);
        await("the chat listed", () -> withText(with.main.findViewById(R.id.rv_conversations), "bob") != null);
        with.conversation = dao().getConversationByIdentity(direct);
        return with;
    }

    /** From the launcher: the main screen, its More tab, then Manage files, as a user opens it. */
    static com.galdarel.messenger.ui.recentFile.RecentFileActivity manageFiles(AppHost host) {
        android.app.Activity splash = host.launch(host.launchIntent());
        android.content.Intent[] next = new android.content.Intent[1];
        await("the splash screen to route", () -> (next[0] = AppHost.nextStarted(splash)) != null);
        com.galdarel.messenger.ui.main.MainActivity main = host.launch(next[0]);
        AppHost.touch(main.tabLayout.getTabAt(3).view);
        await("the More tab", () -> main.pagerAdapter.fragments.get(3).isResumed());
        View utilities = main.pagerAdapter.fragments.get(3).requireView().findViewById(R.id.rv_utilities);
        String manage = main.getString(R.string.manage_message);
        await("Manage files listed", () -> row(utilities, manage) != null);
        AppHost.touch(row(utilities, manage));
        await("Manage files started", () -> (next[0] = AppHost.nextStarted(main)) != null);
        return host.launch(next[0]);
    }

    /** A small JPEG of one colour, as a camera photo would be stored. */
    static byte[] jpeg(int color) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
