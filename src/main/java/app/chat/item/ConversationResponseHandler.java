/*
 * Callback for an HTTP ResponseBody that saves a conversation's avatar through
 * SettingsStore.saveAvatarResponse. It passes the app context, the conversation's identity and
 * avatarChecksum, the body and kind 2, and returns that call's result.
 */
package app.chat.item;

import android.content.Context;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Conversation;

import app.ui.util.SettingsStore;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.ResponseBody;

public final class ConversationResponseHandler extends Lambda<Object> implements Function1<ResponseBody, Object> {
    public final Conversation conversation;

    public ConversationResponseHandler(Conversation conversation) {
        super(1);
        this.conversation = conversation;
    }

    @Override
    public Object invoke(ResponseBody responseBody) {
        ResponseBody body = responseBody;
        Intrinsics.checkNotNullParameter(body, "responseBody");
        Context context = MainApplication.appContext;
        // The identity and checksum are read from the held Conversation when the body arrives, so
        // changes made to that same object after construction are used.
        return SettingsStore.saveAvatarResponse(context, this.conversation.identity, this.conversation.avatarChecksum, body, 2);
    }
}
