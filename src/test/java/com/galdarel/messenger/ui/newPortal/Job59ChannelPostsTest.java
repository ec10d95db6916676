package com.galdarel.messenger.ui.newPortal;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.main.MainKit;
import com.galdarel.messenger.ui.newPortal.torreVoDetail.TorreVoDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 59: Main → Chats → a channel's conversation lists its posts; a tap on one opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class Job59ChannelPostsTest {

    private static final String CHANNEL = "owner";

    private AppHost host;

    @Before
    public void setUp() {
        host = MainKit.host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job59_listsPostsAndOpensDetail() throws Exception {
        LoginResponse1 owner = MainKit.register(host, "owner");
        LoginResponse1 ann = MainKit.register(host, "ann");
        String channel = "channel-daily";
        MainKit.sendOffline(host, owner, ann, channel, 5, "New post: Rain tomorrow");
        host.server.state.posts.add(post(channel, "p1", "Older post", 1000));
        host.server.state.posts.add(post(channel, "p2", "Rain tomorrow", 2000));
        MainActivity main = logIn(host, "ann", "Secret#123");

        MainKit.await("the channel listed", () -> row(main.findViewById(R.id.rv_conversations), CHANNEL) != null);
        tap(row(main.findViewById(R.id.rv_conversations), CHANNEL));
        TorreVoActivity posts = open(waitNext(main));
        RecyclerView list = posts.findViewById(R.id.rv_news_portal);
        MainKit.await("the posts listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && row(list, "Rain tomorrow") != null);
        assertEquals(CHANNEL, ((TextView) posts.findViewById(R.id.tv_author)).getText().toString());
        assertEquals("newest first", "Rain tomorrow", posts.adapter.posts.get(0).getTitle());

        tap(row(list, "Rain tomorrow"));
        TorreVoDetailActivity detail = open(waitNext(posts));
        RecyclerView content = detail.findViewById(R.id.rv_news_portal_detail);
        MainKit.await("the post shown", () -> row(content, "Rain tomorrow") != null && row(content, "It will rain all day.") != null);
        TextView text = (TextView) find(row(content, "It will rain all day."), "It will rain all day.");
        assertEquals("the reader's default text size", detail.getResources().getDimensionPixelSize(R.dimen.postDetailText), text.getTextSize(), 0.5f);
    }

    private static JsonObject post(String channel, String id, String title, long time) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("title", title);
        p.addProperty("description", title + " (short)");
        p.addProperty("updated_time", time);
        p.addProperty("channel_id", channel);
        p.addProperty("title_channel", CHANNEL);
        JsonArray content = new JsonArray();
        JsonObject paragraph = new JsonObject();
        paragraph.addProperty("type", "paragraph");
        JsonObject text = new JsonObject();
        text.addProperty("text", "It will rain all day.");
        paragraph.add("data", text);
        content.add(paragraph);
        p.add("content", content);
        return p;
    }

    /** The direct child of the list showing a text containing this part, or null. */
    private static View row(ViewGroup list, String part) {
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            if (find(list.getChildAt(i), part) != null) return list.getChildAt(i);
        return null;
    }

    private static View find(View v, String part) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), part);
                if (found != null) return found;
            }
        return null;
    }
}
