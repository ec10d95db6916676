/*
 * Callback for an HTTP ResponseBody that stores a contact's avatar. It passes the app context, the
 * contact's sipId and checksum, the body and kind 1 to SettingsStore.saveAvatarResponse, and
 * returns that call's result. The contact arrives through a Kotlin Ref holder shared with the code
 * that built this handler.
 */
package app.chat.item;

import android.content.Context;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Contacts;

import app.ui.util.SettingsStore;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import okhttp3.ResponseBody;

public final class ContactResponseHandler extends Lambda<Object> implements Function1<ResponseBody, Object> {
    public final Ref.ObjectRef<Contacts> $contactRef;

    public ContactResponseHandler(Ref.ObjectRef<Contacts> contactRef) {
        super(1);
        this.$contactRef = contactRef;
    }

    @Override
    public Object invoke(ResponseBody responseBody) {
        ResponseBody body = responseBody;
        Intrinsics.checkNotNullParameter(body, "responseBody");
        Context context = MainApplication.appContext;
        // sipId and checksum are read from the holder's element field when the response arrives,
        // not when this handler is built.
        String sipId = this.$contactRef.element.sipId;
        return SettingsStore.saveAvatarResponse(context, sipId, this.$contactRef.element.checksum, body, 1);
    }
}
