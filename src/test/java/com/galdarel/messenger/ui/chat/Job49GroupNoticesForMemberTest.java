package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.loginOrRegister.Ui;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Jobs 49 and 50 seen by a member (as Job49GroupDeletedForMemberTest): the owner's group events (cmd
 * 30 created, 35 renamed or a new photo, 33 members added, 34 a member removed, as the owner's app
 * sends them) show to the member as notices in words, not unread, and the member's app takes the
 * new name and photo and follows the group's members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job49GroupNoticesForMemberTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job49_theOwnersGroupEventsShowAsNoticesAndTheNewNameForAMember() throws Exception {
        screen = new ChatScreen().start();
        Registered carol = Registered.register(screen.host.server, "carol", "Carol-pass-1", "+15550003");
        String group = screen.peer.createConversation(1, "Hikers", screen.me.data.sipID, carol.data.sipID);
        screen.peer.send(screen.me.data, 30, command(), group, 2);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.main.getWindow().getDecorView(), "The group Hikers was created") != null, "the notice on the group's row");
        screen.peer.rename(group, "Hikers 2");
        screen.peer.send(screen.me.data, 35, command(), group, 2);
        // the owner adds dave (cmd 33, the added members in the body), removes carol (cmd 34, carol the
        // command's cmdAuthor) and sets a photo (cmd 35), as the owner's app sends them
        Registered dave = Registered.register(screen.host.server, "dave", "Dave-pass-1", "+15550004");
        screen.peer.rest("/api/conversation-api/v1/participant/add/", "conv_id", group, "participants", new String[]{dave.data.sipID});
        Messages added = command();
        added.type = 5;
        added.body = added.cmdAuthor = new JSONArray().put(dave.data.sipID).toString();
        screen.peer.send(screen.me.data, 33, added, group, 2);
        screen.peer.rest("/api/conversation-api/v1/participant/remove/", "conv_id", group, "participants", new String[]{carol.data.sipID});
        Messages removed = command();
        removed.cmdAuthor = carol.data.sipID;
        screen.peer.send(screen.me.data, 34, removed, group, 2);
        String photo = screen.peer.changePhoto(group, new byte[]{1, 2, 3});
        screen.peer.send(screen.me.data, 35, command(), group, 2);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.main.getWindow().getDecorView(), "The group photo was changed") != null, "the last notice on the row");
        View row = ChatScreen.find(screen.main.getWindow().getDecorView(), "The group photo was changed");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertFalse("no unread badge", row.findViewById(R.id.tv_unread).isShown());
        // the owner hands the group to dave (cmd 42, dave in body, as the owner's app sends it):
        // the row words it naming dave, as the owner's own notice reads, and it is a notice, not unread
        Messages handed = command();
        handed.type = 5;
        handed.body = dave.data.sipID;
        screen.peer.send(screen.me.data, 42, handed, group, 2);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.main.getWindow().getDecorView(), "dave is now the group owner") != null, "the hand-over on the row");
        View handedRow = ChatScreen.find(screen.main.getWindow().getDecorView(), "dave is now the group owner");
        while (!(handedRow.getParent() instanceof RecyclerView)) handedRow = (View) handedRow.getParent();
        assertFalse("no unread badge after the hand-over", handedRow.findViewById(R.id.tv_unread).isShown());
        screen.open("dave is now the group owner");
        ChatScreen.waitFor(() -> ChatScreen.find(screen.chat.getWindow().getDecorView(), "Hikers 2") != null
                && ChatScreen.find(screen.list(), "The group Hikers was created") != null
                && ChatScreen.find(screen.list(), "The group was renamed Hikers 2") != null
                && ChatScreen.find(screen.list(), "bob added dave to the group") != null
                && ChatScreen.find(screen.list(), "carol was removed from the group") != null, "the new name and the notices in the chat");
        // the member's app holds the group's other two members now (bob, dave), as group info counts them, and its photo
        MessageDao dao = (MessageDao) AppHelper.getParticipantStore();
        Conversation conv = dao.getConversationByIdentity(group);
        assertEquals(Set.of(screen.other.data.sipID, dave.data.sipID), Set.copyOf(dao.listParticipantSipIds(conv.id)));
        assertEquals(photo, conv.avatar);
        // with the chat open, a new name and photo show at once in its header, with the notice
        // (one Update of both, as the owner's group info sends it: one cmd 35)
        screen.peer.rename(group, "Hikers 3");
        String peak = screen.peer.changePhoto(group, java.nio.file.Files.readAllBytes(Job25SendPhotoTest.gallery(screen.chat, "peak.jpg")[0].toPath()));
        screen.peer.send(screen.me.data, 35, command(), group, 2);
        TextView title = screen.chat.findViewById(R.id.tv_author);
        ViewAvatar header = screen.chat.findViewById(R.id.va_avatar);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.list(), "The group was renamed Hikers 3") != null && "Hikers 3".contentEquals(title.getText())
                && peak.equals(dao.getConversationByIdentity(group).avatar)
                && header.singleLayout.isShown() && header.tvAliasSingle.getVisibility() == View.GONE, "the notice, the new name and photo in the open chat");
    }

    /**
     * Job 50 seen by the removed member: the owner removes this account (cmd 34 naming it) while its
     * chat with the group is open; the chat closes, the main screen tells the member in a dialog and
     * the group's row words the notice. Reopened from that row, the chat checks the group
     * with the server and closes, and the main screen pops up that the group is gone.
     */
    @Test
    public void job50_theRemovedMembersChatClosesAndTheMainScreenTellsThem() throws Exception {
        screen = new ChatScreen().start();
        String group = screen.peer.createConversation(1, "Hikers", screen.me.data.sipID);
        screen.textFromOther(group, 2, "welcome hikers");
        screen.open("bob: welcome hikers");
        screen.peer.rest("/api/conversation-api/v1/participant/remove/", "conv_id", group, "participants", new String[]{screen.me.data.sipID});
        Messages removed = command();
        removed.cmdAuthor = screen.me.data.sipID;
        screen.peer.send(screen.me.data, 34, removed, group, 2);
        ChatScreen.waitFor(() -> screen.chat.isFinishing(), "the chat closed");
        Ui.toForeground();
        ChatScreen.waitFor(() -> shown("You were removed from Hikers") != null, "the dialog on the main screen");
        ChatScreen.waitFor(() -> ChatScreen.find(screen.main.getWindow().getDecorView(), "You were removed from Hikers") != null, "the notice on the group's row");
        // the server answers the chat's get-detail with 404 to a non-member
        ChatScreen.touch(shown("You were removed from Hikers").findViewById(R.id.tv_cancel));
        screen.open("You were removed from Hikers");
        ChatScreen.waitFor(() -> screen.chat.isFinishing(), "the reopened chat closed");
        Shadows.shadowOf(screen.main).receiveResult(screen.chat.getIntent(), Shadows.shadowOf(screen.chat).getResultCode(), Shadows.shadowOf(screen.chat).getResultIntent());
        Ui.toForeground();
        ChatScreen.waitFor(() -> shown("This group has been deleted or does not exist.") != null, "the pop-up on the main screen");
    }

    /** The showing dialog that holds this text, or null. */
    private static Dialog shown(String text) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && ChatScreen.find(d.getWindow().getDecorView(), text) != null).findFirst().orElse(null);
    }

    /** A command packet as the owner's service builds it (ServiceControl.command): no body. */
    static Messages command() {
        Messages m = new Messages();
        m.time = System.currentTimeMillis();
        m.messageIdentity = "cmd-" + m.time;
        return m;
    }
}
