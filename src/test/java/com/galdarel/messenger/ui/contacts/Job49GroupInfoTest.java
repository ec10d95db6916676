package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.Job25SendPhotoTest;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 49: the owner renames the group and gives it a photo from group info, then deletes it (for every member). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job49GroupInfoTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = Groups.host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job49_renamesThenDeletesTheGroup() throws Exception {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer bob = Groups.friend(host, me, "bob", "+84901000002");
        Groups.friend(host, me, "carol", "+84901000003");
        Activity chat = Groups.create(host, SignedIn.main(host, me), "Hikers", "bob", "carol");
        Activity info = Groups.info(host, chat);
        TextView name = info.findViewById(R.id.tv_alias);
        SignedIn.waitFor(() -> "Hikers".contentEquals(name.getText()), "the group's name on group info");

        Screen.tap(info.findViewById(R.id.vic_edit_info));
        DialogFragment edit = (DialogFragment) ((FragmentActivity) info).getSupportFragmentManager().getFragments().get(0);
        ((EditText) edit.getDialog().findViewById(R.id.edt_input_group_name)).setText("Climbers");
        // a new photo: "Change image", the sheet's Gallery row, a photo picked in the gallery and cropped
        Job25SendPhotoTest.gallery(info, "peak.jpg");
        Groups.pickPhoto(host, info, edit);
        Screen.tap(edit.getDialog().findViewById(R.id.btn_start_group));
        SignedIn.waitFor(() -> Groups.named(me, "Climbers") != null, "the new name on the server");
        assertNotEquals("the new photo on the server", "", Groups.named(me, "Climbers").get("conv_avatar_url").getAsString());
        SignedIn.waitFor(() -> "Climbers".contentEquals(name.getText()), "the new name on group info");
        ViewAvatar avatar = info.findViewById(R.id.av_conversation);
        SignedIn.waitFor(() -> avatar.singleLayout.isShown() && avatar.tvAliasSingle.getVisibility() == View.GONE, "the photo on group info");
        // back in the chat: both notices, and the header's new name and photo, at once
        AppHost.touch(info.findViewById(R.id.iv_close));
        View messages = chat.findViewById(R.id.rv_messages);
        TextView title = chat.findViewById(R.id.tv_author);
        ViewAvatar header = chat.findViewById(R.id.va_avatar);
        SignedIn.waitFor(() -> Screen.withText(messages, "The group was renamed Climbers") != null
                && Screen.withText(messages, "The group photo was changed") != null && "Climbers".contentEquals(title.getText())
                && header.singleLayout.isShown() && header.tvAliasSingle.getVisibility() == View.GONE, "the notices, name and photo in the chat");
        info = Groups.info(host, chat);

        Screen.tapItem(info.findViewById(R.id.si_cancel_group));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        SignedIn.waitFor(() -> Groups.named(me, "Climbers") == null, "the group gone from the owner's list on the server");
        assertNull("the group gone for a member too", Groups.named(bob, "Climbers"));
    }
}
