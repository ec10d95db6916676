package com.galdarel.messenger.ui.contacts;

import android.app.Activity;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.database.AppHelper;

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
            com.galdarel.messenger.data.db.table.SettingTable s = AppHelper.getSettingStore().getSettings();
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

    /**
     * Main → "new conversation" → create group: picks the friends by name, names the group and
     * creates it; the chat the app then opens.
     */
    static Activity create(AppHost host, Activity main, String alias, String... friends) {
        return create(host, main, alias, false, friends);
    }

    /** As create, giving the group a photo from the gallery first when photo is set (pickPhoto). */
    static Activity create(AppHost host, Activity main, String alias, boolean photo, String... friends) {
        ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.item_new_conversation, 0);
        ((com.galdarel.messenger.ui.main.MainActivity) main).popupMenu.getContentView().findViewById(R.id.ll_create_group).performClick();
        Activity picker = host.launch(SignedIn.next(main));
        View list = picker.findViewById(R.id.rv_contacts);
        for (String f : friends) {
            SignedIn.waitFor(() -> Screen.withText(list, f) != null, f + " in the picker");
            Screen.tap(Screen.rowOf(Screen.withText(list, f)));
        }
        Screen.tap(picker.findViewById(R.id.tv_pick_done));
        androidx.fragment.app.DialogFragment info = (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) picker).getSupportFragmentManager().getFragments().get(0);
        ((android.widget.EditText) info.getDialog().findViewById(R.id.edt_input_group_name)).setText(alias);
        if (photo) pickPhoto(host, picker, info);
        Screen.tap(info.getDialog().findViewById(R.id.btn_start_group));
        return host.launch(SignedIn.awaitNext(picker, "the group's chat"));
    }

    /**
     * The group sheet's "Pick image"/"Change image" → the photo source sheet's Gallery row → the
     * media gallery the screen starts: the first photo touched, Send, the square crop's Done; the
     * gallery's own result handed back to the screen (Robolectric passes no results between screens).
     */
    static void pickPhoto(AppHost host, Activity screen, androidx.fragment.app.DialogFragment sheet) {
        AppHost.touch(sheet.getDialog().findViewById(R.id.tv_pick_image));
        AppHost.touch(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_gallery_picker));
        android.content.Intent started = SignedIn.awaitNext(screen, "the gallery");
        Activity gallery = host.launch(started);
        androidx.recyclerview.widget.RecyclerView photos = gallery.findViewById(R.id.rv_list);
        SignedIn.waitFor(() -> photos.getChildCount() > 0 && Boolean.TRUE.equals(photos.getChildAt(0).getTag()), "the photo in the gallery");
        AppHost.touch(photos.getChildAt(0));
        AppHost.touch(gallery.findViewById(R.id.tv_send));
        com.galdarel.messenger.ui.media.crop.CropFragment crop = (com.galdarel.messenger.ui.media.crop.CropFragment)
                ((androidx.fragment.app.FragmentActivity) gallery).getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        SignedIn.waitFor(() -> crop.tvDone.getWidth() > 0, "the crop");
        AppHost.touch(crop.tvDone);
        SignedIn.waitFor(gallery::isFinishing, "the cropped photo");
        org.robolectric.shadows.ShadowActivity done = org.robolectric.Shadows.shadowOf(gallery);
        org.robolectric.Shadows.shadowOf(screen).receiveResult(started, done.getResultCode(), done.getResultIntent());
    }

    /** The sip ids of the group's members as the server lists them. */
    static java.util.Set<String> members(JsonObject group) {
        java.util.Set<String> out = new java.util.HashSet<>();
        for (JsonElement p : group.getAsJsonArray("participants")) out.add(p.getAsJsonObject().get("sip_id").getAsString());
        return out;
    }

    /** The packets of this cmd the app left for the account in the server's offline store (it is not online), decoded. */
    static java.util.List<org.json.JSONObject> offline(Peer to, int cmd) {
        java.util.List<org.json.JSONObject> out = new java.util.ArrayList<>();
        for (JsonElement m : to.as("POST", "/api/msg-api/v1/offline/get/", "size", 100).getAsJsonArray("data")) {
            try {
                org.json.JSONObject json = app.sip.PacketCodec.parsePacket(java.util.Base64.getDecoder().decode(m.getAsJsonObject().get("data").getAsString()), null);
                if (json.optInt("cmd") == cmd) out.add(json);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    /** Main → Chats → the conversation's row: its chat. */
    static Activity chatFromList(AppHost host, Activity main, String alias) {
        View list = main.findViewById(R.id.rv_conversations);
        SignedIn.waitFor(() -> Screen.withText(list, alias) != null, alias + " in the chats list");
        Screen.tap(Screen.rowOf(Screen.withText(list, alias)));
        return host.launch(SignedIn.awaitNext(main, "the chat"));
    }

    /**
     * alice's group "Hikers" with bob and carol, approval turned on from her screens, and bob's
     * requests for dave and erin fetched by group info: the people, the group and that screen.
     */
    static final class Requests {
        final Peer me, bob, dave, erin;
        final Activity chat, info;
        final String conv;
        final long id;

        Requests(AppHost host) {
            me = Peer.register(host.server, "alice", "secret12", "+84901000001");
            bob = friend(host, me, "bob", "+84901000002");
            friend(host, me, "carol", "+84901000003");
            dave = Peer.register(host.server, "dave", "secret12", "+84901000004");
            erin = Peer.register(host.server, "erin", "secret12", "+84901000005");
            chat = create(host, SignedIn.main(host, me), "Hikers", "bob", "carol");
            conv = named(me, "Hikers").get("conv_id").getAsString();
            approvalOn(host, me, Groups.info(host, chat), "Hikers");
            bob.as("POST", "/api/conversation-api/v1/participant/add/", "conv_id", conv, "participants", dave.sipId + " " + erin.sipId);
            id = AppHelper.getConversationStore().getConversationByIdentity(conv).id;
            info = Groups.info(host, chat);
            SignedIn.waitFor(() -> AppHelper.getParticipantDao().getParticipants(id, false).size() == 2, "the requests fetched by group info");
        }
    }

    /**
     * The owner turns approval on: group info's join-requests item, then its switch (touched at
     * their centre); the join-requests screen it stays on.
     */
    static Activity approvalOn(AppHost host, Peer me, Activity info, String alias) {
        SignedIn.waitFor(() -> info.findViewById(R.id.si_browse_member).isShown(), "the owner's join-requests item");
        AppHost.touch(info.findViewById(R.id.si_browse_member).findViewById(R.id.rl_setting_item));
        Activity requests = host.launch(AppHost.nextStarted(info));
        View switches = requests.findViewById(R.id.rv_accept_member);
        SignedIn.waitFor(() -> switches.findViewById(R.id.si_accept_member) != null, "the approval switch");
        AppHost.touch(switches.findViewById(R.id.si_accept_member).findViewById(R.id.tb_enable));
        SignedIn.waitFor(() -> named(me, alias).getAsJsonObject("configure").get("enable_membership_approval").getAsBoolean(), "approval on");
        return requests;
    }

    /** The chat header's "more" → group info. */
    static Activity info(AppHost host, Activity chat) {
        awaitConfig();
        SignedIn.waitFor(() -> chat.findViewById(R.id.iv_more) != null && chat.findViewById(R.id.iv_more).isShown(), "the chat header");
        Screen.tap(chat.findViewById(R.id.iv_more));
        return host.launch(SignedIn.awaitNext(chat, "group info"));
    }
}
