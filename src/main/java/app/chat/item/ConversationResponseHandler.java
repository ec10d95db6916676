package app.chat.item;

import android.content.Context;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Conversation;

import app.main.core.util.SettingsStore;

import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

import j.k0;

/**
 * Saves the avatar response under the conversation identity and avatarChecksum. Avatar saves for
 * contacts go through ContactResponseHandler, which passes 1 instead of 2.
 */
public final class ConversationResponseHandler extends k_2 implements l_2<k0, Object> {
    public final Conversation conversation;

    public ConversationResponseHandler(Conversation conversation) {
        super(1);
        this.conversation = conversation;
    }

    @Override
    public Object invoke(k0 responseBody) {
        k0 body = responseBody;
        j_2.d(body, "responseBody");
        // The application context is used, so this callback holds no fragment or view.
        Context context = MainApplication.appContext;
        return SettingsStore.saveAvatarResponse(context, this.conversation.identity, this.conversation.avatarChecksum, body, 2);
    }
}
