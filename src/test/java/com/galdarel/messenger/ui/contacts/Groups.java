package com.galdarel.messenger.ui.contacts;

import android.app.Activity;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Friends and groups on the server stand-in, made and read through its own handlers. */
final class Groups {
    private Groups() {
    }

    /**
     * The host with WorkManager running its work in this process (Robolectric names no process),
     * so the config refresh the app plans after login (ScheduleGetConfigWorker) runs.
     */
    static AppHost host() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        if (!androidx.work.WorkManager.isInitialized())
            androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder()
                    .setExecutor(new androidx.work.impl.utils.SynchronousExecutor()).setDefaultProcessName(app.getPackageName()).build());
        return AppHost.start();
    }

    /** Lets the clock run until the app has stored the server's configuration (group management switches). */
    static void awaitConfig() {
        SignedIn.waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            com.galdarel.messenger.data.db.table.SettingTable s = app.database.AppHelper.getSettingStore().getSettings();
            return s != null && s.value != null;
        }, "the app config from the server");
    }

    /** Registers an account and makes it a friend of me (request and acceptance). */
    static Peer friend(AppHost host, Peer me, String name, String phone) {
        Peer p = Peer.register(host.server, name, "secret12", phone);
        p.as("POST", "/api/contacts/crud/", "sip_id", me.username);
        me.as("POST", "/api/contacts/crud/", "sip_id", name);
        return p;
    }

    /** The group of that name among the account's conversations, as the server lists them to it, or null. */
    static JsonObject named(Peer as, String alias) {
        JsonArray all = as.as("POST", "/api/conversation-api/v1/conversation/joined/", "page", 1, "limit", 100).getAsJsonArray("data");
        for (JsonElement c : all)
            if (alias.equals(c.getAsJsonObject().get("alias").getAsString())) return c.getAsJsonObject();
        return null;
    }

    /** Creates a group on the server as owner with these members; its conv_id. */
    static String create(Peer owner, String alias, Peer... members) {
        String[] sips = new String[members.length];
        for (int i = 0; i < members.length; i++) sips[i] = members[i].sipId;
        return owner.as("POST", "/api/conversation-api/v1/conversation/create/", "conv_type", 1, "alias", alias,
                "participants", String.join(" ", sips)).getAsJsonObject("data").get("conv_id").getAsString();
    }

    /** The sip ids of the group's members as the server lists them. */
    static java.util.Set<String> members(JsonObject group) {
        java.util.Set<String> out = new java.util.HashSet<>();
        for (JsonElement p : group.getAsJsonArray("participants")) out.add(p.getAsJsonObject().get("sip_id").getAsString());
        return out;
    }

    /** Main → Chats → the group's row → the chat's header "more" → group info. */
    static Activity openInfo(AppHost host, Activity main, String alias) {
        awaitConfig();
        View list = main.findViewById(R.id.rv_conversations);
        SignedIn.waitFor(() -> Screen.withText(list, alias) != null, "the group in the chats list");
        Screen.tap(Screen.rowOf(Screen.withText(list, alias)));
        Activity chat = host.launch(AppHost.nextStarted(main));
        SignedIn.waitFor(() -> chat.findViewById(R.id.iv_more) != null && chat.findViewById(R.id.iv_more).isShown(), "the chat header");
        Screen.tap(chat.findViewById(R.id.iv_more));
        Activity[] info = new Activity[1];
        SignedIn.waitFor(() -> org.robolectric.Shadows.shadowOf(chat).peekNextStartedActivity() != null, "group info started");
        info[0] = host.launch(AppHost.nextStarted(chat));
        return info[0];
    }
}
