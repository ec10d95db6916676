package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.ui.main.MainActivity;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.sync.CallManager;

/**
 * Job 30, after the poll is made (Job30PollTest's path) in a group created on this device, so the
 * members are stored and told over SIP: bob votes from his device through the same REST call,
 * alice votes on the poll's chat row, both votes show there and on the server; the message menu's
 * detail screen lists who voted for what, and alice finishes the poll there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job30VoteAndFinishTest {
    private final ChatScreen screen = new ChatScreen();

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job30_votesSeesVotersAndFinishes() throws Exception {
        startWithFriends(screen, "bob", "carol");
        String group = createGroup(screen, "Team", "bob", "carol");
        PollMessage poll = Job30PollTest.create(screen, group, "Lunch?", "Pizza", "Sushi");
        JSONArray options = new JSONObject(poll.data).getJSONArray("options");
        String pizza = options.getJSONObject(0).getString("_id"), sushi = options.getJSONObject(1).getString("_id");

        JsonObject bobVotes = screen.peer.rest("/api/poll-api/v1/votes/voting/", "poll_id", poll.pollIdentity, "choices", List.of(sushi));
        assertEquals("bob votes from his device", 200, bobVotes.get("return_code").getAsInt() % 1000);
        View row = pollRow(screen);
        tap(ChatScreen.find(row, "Pizza"));
        row.findViewById(R.id.btn_confirm).performClick();
        ChatScreen.waitFor(() -> "1".equals(votesIn(pollRow(screen), "Sushi")), "the refreshed results on the poll row");
        assertEquals("1", votesIn(pollRow(screen), "Pizza"));
        JsonObject voting = screen.peer.rest("/api/poll-api/v1/polls/detail/", "poll_id", poll.pollIdentity)
                .getAsJsonObject("data").getAsJsonObject("voting");
        assertEquals("[\"alice\"]", voting.getAsJsonObject(pizza).get("participants").toString());
        assertEquals("[\"bob\"]", voting.getAsJsonObject(sushi).get("participants").toString());
        ChatScreen.waitFor(() -> !screen.peer.received(112).isEmpty(), "the members told of the vote");

        Activity detail = openDetail(screen, pollRow(screen));
        Dialog menu = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.tv_view_vote).performClick();
        ChatScreen.waitFor(() -> ShadowDialog.getLatestDialog() != menu, "the voters sheet");
        View voters = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Pizza", optionOf(ChatScreen.find(voters, "alice")));
        assertEquals("Sushi", optionOf(ChatScreen.find(voters, "bob")));
        ShadowDialog.getLatestDialog().dismiss();

        detail.findViewById(R.id.tv_finish).performClick();
        ChatScreen.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ChatScreen.waitFor(() -> detail.getString(R.string.poll_has_finished)
                .contentEquals(((TextView) detail.findViewById(R.id.tv_status)).getText()), "the finished poll on its screen");
        assertEquals(View.GONE, detail.findViewById(R.id.tv_finish).getVisibility());
        assertEquals(2, screen.peer.rest("/api/poll-api/v1/polls/detail/", "poll_id", poll.pollIdentity)
                .getAsJsonObject("data").get("status").getAsInt());
        ChatScreen.waitFor(() -> !screen.peer.received(113).isEmpty(), "the members told of the end");
        ChatScreen.waitFor(() -> ChatScreen.find(pollRow(screen), screen.chat.getString(R.string.see_details)) != null, "the row's details button");
    }

    /** The friends and alice registered, made friends on the server, and alice signed in on this device. */
    static void startWithFriends(ChatScreen screen, String... names) throws Exception {
        screen.me = Registered.register(screen.host.server, "alice", "Alice-pass-1", "+15550001");
        for (int i = 0; i < names.length; i++) {
            Registered f = Registered.register(screen.host.server, names[i], "Pass-word-" + i, "+1555000" + (i + 2));
            if (i == 0) screen.other = f;
            MediaChat.rest(screen.host, f, "/api/contacts/crud/", "sip_id", screen.me.data.sipID);
            MediaChat.rest(screen.host, screen.me, "/api/contacts/crud/", "sip_id", f.data.sipID);
        }
        screen.me.saveOnDevice();
        Activity splash = screen.host.launch(screen.host.launchIntent());
        ChatScreen.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null, "the splash screen to route");
        screen.main = screen.host.launch(AppHost.nextStarted(splash));
        ChatScreen.waitFor(() -> CallManager.registered, "the account's SIP registration");
        screen.peer = OtherSide.online(screen.host.server, screen.other);
    }

    /** Main → new conversation → create group: picks the friends, names it; its chat opens. The group's identity. */
    static String createGroup(ChatScreen screen, String alias, String... friends) {
        ((Toolbar) screen.main.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.item_new_conversation, 0);
        ((MainActivity) screen.main).popupMenu.getContentView().findViewById(R.id.ll_create_group).performClick();
        Activity picker = screen.host.launch(next(screen.main));
        for (String f : friends) {
            ChatScreen.waitFor(() -> ChatScreen.find(picker.getWindow().getDecorView(), f) != null, f + " in the picker");
            tap(ChatScreen.find(picker.getWindow().getDecorView(), f));
        }
        picker.findViewById(R.id.tv_pick_done).performClick();
        ChatScreen.idle();
        DialogFragment info = (DialogFragment) ((FragmentActivity) picker).getSupportFragmentManager().getFragments().get(0);
        ((EditText) info.getDialog().findViewById(R.id.edt_input_group_name)).setText(alias);
        info.getDialog().findViewById(R.id.btn_start_group).performClick();
        Intent[] chat = new Intent[1];
        ChatScreen.waitFor(() -> (chat[0] = next(picker)) != null, "the group's chat");
        screen.chat = screen.host.launch(chat[0]);
        screen.fragment = (ItemChatFragment) screen.chat.chatFragment;
        return screen.fragment.messageViewModel.getConversation().identity;
    }

    /** The poll row's long-press menu → detail: the poll's screen, showing it. */
    static Activity openDetail(ChatScreen screen, View pollRow) {
        pollRow.performLongClick();
        ChatScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the message menu");
        tap(ChatScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.chat.getString(R.string.media_info_detail)));
        Intent[] next = new Intent[1];
        ChatScreen.waitFor(() -> (next[0] = next(screen.chat)) != null, "the poll detail screen");
        Activity detail = screen.host.launch(next[0]);
        ChatScreen.waitFor(() -> ChatScreen.find(detail.getWindow().getDecorView(), "Lunch?") != null, "the poll on its screen");
        return detail;
    }

    /** The poll's row in the chat ("Lunch?"). */
    static View pollRow(ChatScreen screen) {
        ChatScreen.waitFor(() -> ChatScreen.find(screen.list(), "Lunch?") != null, "the poll row");
        View row = ChatScreen.find(screen.list(), "Lunch?");
        while (row.getParent() != screen.list()) row = (View) row.getParent();
        return row;
    }

    /** The vote count the row shows beside the option. */
    private static String votesIn(View pollRow, String option) {
        return ((TextView) ((View) ChatScreen.find(pollRow, option).getParent()).findViewById(R.id.tv_count)).getText().toString();
    }

    /** The option whose voters list holds this voter's name, in the voters sheet. */
    private static String optionOf(View voter) {
        assertNotNull("the voter is listed", voter);
        while (!(voter.getParent() instanceof RecyclerView && ((View) voter.getParent()).getId() == R.id.rv_voting_user)) voter = (View) voter.getParent();
        return ((TextView) voter.findViewById(R.id.tv_title)).getText().toString();
    }

    static void tap(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        ChatScreen.idle();
    }

    /** The next screen the activity started, passing over permission requests. */
    static Intent next(Activity activity) {
        Intent next;
        while ((next = AppHost.nextStarted(activity)) != null && next.getComponent() == null) continue;
        return next;
    }
}
