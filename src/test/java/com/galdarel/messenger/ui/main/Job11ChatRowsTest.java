package com.galdarel.messenger.ui.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Job 11: a Chats row whose last message is a photo or a file names its kind, one-to-one and in a
 * group; a trusted friend's row has the trusted mark and the verified Feedback bot's its signet.
 * (A class of its own: the offline store's read position stays from an earlier test in the JVM.)
 */
@RunWith(RobolectricTestRunner.class)
public class Job11ChatRowsTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job11_rowsNameFileKindsAndMarkTrustedFriendsAndBots() throws Exception {
        host = MainKit.host();
        LoginResponse1 ottilie = MainKit.register(host, "ottilie");
        LoginResponse1 ada = MainKit.signIn(host, "ada");
        MainKit.call(host, ottilie, "/api/contacts/crud/", "sip_id", ada.data.sipID);
        MainKit.call(host, ada, "/api/contacts/crud/", "sip_id", ottilie.data.sipID);   // accepted: friends
        String direct = MainKit.createConversation(host, ottilie, 2, "", ada.data.sipID);
        String group = MainKit.createConversation(host, ottilie, 1, "Weekend trip", ada.data.sipID);
        Messages photo = new Messages();
        photo.type = 2;
        MainKit.sendOffline(host, ottilie, ada, direct, 1, photo);
        Messages file = new Messages();
        file.type = 4;
        MainKit.sendOffline(host, ottilie, ada, group, 2, file);

        MainActivity main = MainKit.openMain(host);
        MainKit.await("the photo, the file and the bot listed", () -> MainKit.chatRow(main, "Photo") != null
                && MainKit.chatRow(main, "Weekend trip") != null && MainKit.chatRow(main, "Feedback") != null
                && ((TextView) MainKit.chatRow(main, "Weekend trip").findViewById(R.id.tv_last_message)).getText().toString().endsWith("File"));
        assertEquals(MainKit.chatRow(main, "ottilie"), MainKit.chatRow(main, "Photo"));
        assertEquals(R.drawable.ic_trusted, shownMark(MainKit.chatRow(main, "ottilie")));
        assertEquals(R.drawable.ic_signet_botname, shownMark(MainKit.chatRow(main, "Feedback")));
        assertEquals(0, shownMark(MainKit.chatRow(main, "Weekend trip")));
    }

    /** The drawable of the row's shown trusted/verified mark, 0 when none is shown. */
    private static int shownMark(View row) {
        ImageView mark = row.findViewById(R.id.iv_verified);
        return mark.isShown() ? Shadows.shadowOf(mark.getDrawable()).getCreatedFromResId() : 0;
    }
}
