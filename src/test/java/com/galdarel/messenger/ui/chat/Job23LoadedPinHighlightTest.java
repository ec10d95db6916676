package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.Ui;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Job 23: a pinned message that is loaded in the chat but scrolled away, chosen in the pinned
 * list, is scrolled to and its bubble highlighted once the chat is back.
 */
@RunWith(RobolectricTestRunner.class)
public class Job23LoadedPinHighlightTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job23_highlightsALoadedPinChosenInTheList() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        for (int i = 1; i <= 74; i++) screen.textFromOther(conv, 1, "Tide note " + i);
        screen.open("Tide note 74");
        ChatScreen.waitFor(() -> screen.texts().contains("Tide note 3"), "the pinned-to-be text");
        screen.menu("Tide note 3", R.string.chat_pin);
        ChatScreen.waitFor(() -> "Tide note 3".equals(Job23PinMessagesTest.barText(screen)), "the pin bar");

        // text 3 off screen (swiped on where still shown), still in the loaded list
        ChatScreen.waitFor(() -> {
            if (!screen.texts().contains("Tide note 3") && !screen.texts().isEmpty()) return true;
            screen.list().scrollBy(0, 200);
            return false;
        }, "text 3 scrolled away");
        assertTrue("text 3 is loaded", loaded(screen.fragment, "Tide note 3"));

        ChatScreen.touch(screen.chat.findViewById(R.id.cl_pin));
        ChatScreen.waitFor(() -> Shadows.shadowOf(screen.chat).peekNextStartedActivity() != null, "the pinned list");
        // the pinned list is transparent: the chat under it is paused, not stopped
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen.chat);
        Activity list = screen.host.launch(AppHost.nextStarted(screen.chat));
        ChatScreen.waitFor(() -> ChatScreen.find(list.findViewById(R.id.rv_msg_pin), "Tide note 3") != null, "the pin in the list");
        ChatScreen.touch(ChatScreen.find(list.findViewById(R.id.rv_msg_pin), "Tide note 3"));
        assertTrue("the list closes", list.isFinishing());
        Ui.toForeground();

        ChatScreen.waitFor(() -> screen.texts().contains("Tide note 3")
                && screen.row("Tide note 3").findViewById(R.id.ln_top_content).getBackground() instanceof AnimationDrawable,
                "the pinned text shown and highlighted");
    }

    private static boolean loaded(com.galdarel.messenger.ui.chat.item.ItemChatFragment fragment, String text) {
        for (int i = 0; i < fragment.getAdapter().getItemCount(); i++) {
            Object item = fragment.getAdapter().getItem(i);
            if (item instanceof app.chat.item.dto.MessageDto && text.equals(((app.chat.item.dto.MessageDto) item).message.body)) return true;
        }
        return false;
    }
}
