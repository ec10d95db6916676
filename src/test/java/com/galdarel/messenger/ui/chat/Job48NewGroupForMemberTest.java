package com.galdarel.messenger.ui.chat;

import android.graphics.Bitmap;
import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.function.Supplier;

/**
 * Job 48 seen by a member (as Job49GroupNoticesForMemberTest): the owner makes a group with a photo
 * and tells the member (cmd 30); the member's first sight of the group shows that photo, not the
 * members' letters, on its Chats row and in its chat's header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job48NewGroupForMemberTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job48_aNewGroupsPhotoShowsToAMemberOnFirstSight() throws Exception {
        screen = new ChatScreen().start();
        String group = screen.peer.createConversation(1, "Hikers", screen.me.data.sipID);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        screen.peer.changePhoto(group, png.toByteArray());
        screen.peer.send(screen.me.data, 30, Job49GroupNoticesForMemberTest.command(), group, 2);
        photoShown(() -> screen.chatRow("The group Hikers was created").findViewById(R.id.av_conversation), "the photo on the group's row");
        screen.open("The group Hikers was created");
        photoShown(() -> screen.chat.findViewById(R.id.va_avatar), "the photo in the chat header");
    }

    private static void photoShown(Supplier<ViewAvatar> avatar, String what) {
        ChatScreen.waitFor(() -> avatar.get().singleLayout.isShown() && avatar.get().tvAliasSingle.getVisibility() == View.GONE, what);
    }
}
