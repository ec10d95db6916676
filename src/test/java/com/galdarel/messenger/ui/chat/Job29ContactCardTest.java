package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 29: a friend picked in the chat's share-contact tab is shared, after the name card sheet's
 * confirmation, as a contact card message that reaches the other side.
 */
@RunWith(RobolectricTestRunner.class)
public class Job29ContactCardTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job29_sharesAFriendsCard() throws Exception {
        screen = MediaChat.startAsFriends();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Share a card");
        screen.open("Share a card");
        ChatScreen.waitFor(() -> screen.texts().contains("Share a card"), "bob's text");

        screen.chat.findViewById(R.id.ib_show_option).performClick();
        ChatScreen.idle();
        ViewPicker picker = screen.chat.findViewById(R.id.viewPicker);
        picker.llShareContact.performClick();
        ChatScreen.waitFor(() -> ChatScreen.find(picker, "bob") != null, "bob in the share list");
        View row = ChatScreen.find(picker, "bob");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        ChatScreen.idle();
        ChatScreen.tap(picker.rlShareContact);
        ChatScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the name card sheet");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rl_share).performClick();
        ChatScreen.idle();

        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the card at the other side");
        JSONObject got = screen.peer.received(10).get(0);
        assertEquals("a contact card", 13, got.getInt("type"));
        assertEquals(screen.other.data.sipID, got.getString("cmdBody"));
        assertEquals(conv, got.getString("convIdentity"));
        ChatScreen.waitFor(() -> screen.list().findViewById(R.id.ll_share_contact_message) != null, "the sent card in the list");
    }
}
