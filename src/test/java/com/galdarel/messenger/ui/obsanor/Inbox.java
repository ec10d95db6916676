package com.galdarel.messenger.ui.obsanor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.ui.main.MainKit;

/** The bot-notification conversation's feed: notices left for the device in the server stand-in's offline store. */
final class Inbox {
    /** The bot the server stand-in seeds (MoreFragment.openFeedback's id). */
    static final String BOT = "90585679-b97c-4649-b854-e79643593033-347a802f-7288-4ba6-9ed9-245d5c3bedac";

    private Inbox() {
    }

    /** A bot's "new user" notice (type 8: the user in cmdAuthor, the bot in cmdAnswer) sent to the admin's device. */
    static Messages notice(AppHost host, LoginResponse1 from, LoginResponse1 to, String user) throws Exception {
        Messages m = new Messages();
        m.body = user + " asks to use the bot";
        m.type = 8;
        m.cmdAuthor = user;
        m.cmdAnswer = BOT;
        MainKit.sendOffline(host, from, to, "bot-notifications", 7, m);
        return m;
    }

    /** The direct child of the list showing a text containing this part, or null. */
    static View row(ViewGroup list, String part) {
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            if (find(list.getChildAt(i), part) != null) return list.getChildAt(i);
        return null;
    }

    static View find(View v, String part) {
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
