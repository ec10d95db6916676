package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Job 18: the label above a message that comes 30 minutes or more after the one before it gives
 * that message's time ("HH:mm" today, the time and date before), on received texts and on an own
 * reply (by the message menu's Reply) to a photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job18TimeLabelTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job18_labelAfterAHalfHourGapGivesTheMessagesTime() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        long now = System.currentTimeMillis();
        long older = now - TimeUnit.DAYS.toMillis(2), today = now - TimeUnit.MINUTES.toMillis(45);
        text(conv, older, "Two days ago");
        Job25OpenPhotoTest.photoFromOther(screen, conv, now - TimeUnit.MINUTES.toMillis(90));
        text(conv, today, "Later today");
        screen.open("Later today");
        ChatScreen.waitFor(() -> screen.texts().contains("Later today"), "the texts");
        assertEquals(timeOf(older), label("Two days ago"));
        assertEquals(timeOf(today), label("Later today"));

        ChatScreen.hold(Job25OpenPhotoTest.photoTile(screen.list()));
        String reply = screen.chat.getString(R.string.reply);
        ChatScreen.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ChatScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reply) != null, "the menu's Reply");
        ChatScreen.touch(ChatScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reply));
        screen.type("Nice hill");
        screen.pressSend();
        ChatScreen.waitFor(() -> !screen.peer.received(17).isEmpty() && screen.texts().contains("Nice hill"), "the own reply");
        assertEquals(timeOf(screen.peer.received(17).get(0).getLong("time")), label("Nice hill"));
    }

    private void text(String conv, long time, String body) throws Exception {
        Messages m = new Messages();
        m.type = 1;
        m.body = body;
        m.time = time;
        m.messageIdentity = "other-" + time;
        screen.peer.send(screen.me.data, 10, m, conv, 1);
    }

    /** The time label shown above the row with this text. */
    private String label(String text) {
        TextView label = screen.row(text).findViewById(R.id.txt_first_date);
        return label.getVisibility() == View.VISIBLE ? label.getText().toString() : "(hidden)";
    }

    private static String timeOf(long time) {
        boolean today = format("yyyyMMdd", time).equals(format("yyyyMMdd", System.currentTimeMillis()));
        return format(today ? "HH:mm" : "HH:mm dd/MM/yyyy", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
