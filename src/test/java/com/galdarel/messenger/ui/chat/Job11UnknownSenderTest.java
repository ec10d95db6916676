package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.localNotification.LocalNotification;
import com.galdarel.messenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 11, texts from a sender this device doesn't know yet, arriving together while another tab of
 * the main screen is open: they are notified (the in-app banner) under the sender's name, and the
 * Chats tab lists the sender's conversation under that name, with the last text and the unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class Job11UnknownSenderTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job11_listsAndNotifiesAnUnknownSender() throws Exception {
        screen = new ChatScreen().start();
        MainActivity main = (MainActivity) screen.main;
        main.tabLayout.getTabAt(1).view.performClick();   // the Contacts tab: the Chats tab shows no banners
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        for (int i = 1; i <= 3; i++) screen.textFromOther(conv, 1, "news " + i);

        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        ChatScreen.waitFor(() -> banner(decor) != null, "a banner for bob's texts");
        assertTrue(banner(decor).getParams().subtitle.startsWith("news "));

        main.tabLayout.getTabAt(0).view.performClick();
        View list = main.findViewById(R.id.rv_conversations);
        ChatScreen.waitFor(() -> row(list, "bob") != null
                && "news 3".contentEquals(((TextView) row(list, "bob").findViewById(R.id.tv_last_message)).getText()), "bob's row");
        assertEquals("3", ((TextView) row(list, "bob").findViewById(R.id.tv_unread)).getText().toString());
    }

    /** The in-app notification banner on the screen titled with bob's name, or null. */
    private static LocalNotification banner(ViewGroup decor) {
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i) instanceof LocalNotification && ((LocalNotification) decor.getChildAt(i)).getParams().title.contains("bob"))
                return (LocalNotification) decor.getChildAt(i);
        return null;
    }

    /** The list's row (its direct child) showing this text, or null. */
    private static View row(View list, String text) {
        View found = ChatScreen.find(list, text);
        while (found != null && found.getParent() != list) found = (View) found.getParent();
        return found;
    }
}
