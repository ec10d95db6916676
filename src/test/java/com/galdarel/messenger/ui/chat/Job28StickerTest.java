package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sticker.RecentStickerCache;
import app.sticker.StickerAdapter;

/**
 * Job 28: the chat's sticker button opens the sticker panel; a tapped sticker reaches the other
 * side as a sticker message (type 9, the sticker's file name and pack) and becomes the first
 * recent sticker.
 */
@RunWith(RobolectricTestRunner.class)
public class Job28StickerTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job28_sendsAStickerFromThePanel() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Send a sticker");
        screen.open("Send a sticker");

        screen.chat.findViewById(R.id.ib_emojicon).performClick();
        ChatScreen.waitFor(() -> stickers(screen.chat.getWindow().getDecorView()) != null
                && stickers(screen.chat.getWindow().getDecorView()).getChildCount() > 0, "the sticker panel");
        stickers(screen.chat.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.sticker_preview).performClick();

        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the sticker at the other side");
        JSONObject got = screen.peer.received(10).get(0);
        assertEquals(9, got.getInt("type"));
        assertEquals("popo_01.png", got.getString("body"));
        assertEquals("the pack's folder", 1, got.getInt("typeEmoticon"));
        assertEquals(conv, got.getString("convIdentity"));
        assertEquals("1/popo_01.png", RecentStickerCache.getInstance(screen.chat).loadRecentStickers().get(0));
    }

    /** The shown grid of a sticker pack that holds stickers. */
    static RecyclerView stickers(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof StickerAdapter
                && v.isShown() && ((RecyclerView) v).getAdapter().getItemCount() > 0) return (RecyclerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView f = stickers(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }
}
