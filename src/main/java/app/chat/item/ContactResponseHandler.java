package app.chat.item;

import android.content.Context;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Contacts;

import app.main.core.util.SettingsStore;

import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;
import h.x.c.x;

import j.k0;

/**
 * Saves a contact avatar response and passes 1 as the last argument.
 */
public final class ContactResponseHandler extends k_2 implements l_2<k0, Object> {
    public final x<Contacts> $contactRef;

    public ContactResponseHandler(x<Contacts> contactRef) {
        super(1);
        this.$contactRef = contactRef;
    }

    @Override
    public Object invoke(k0 responseBody) {
        k0 body = responseBody;
        j_2.d(body, "responseBody");
        Context context = MainApplication.appContext;
        // sipId and checksum are read from the holder's a field when the response arrives, not
        // when this handler is built.
        String sipId = this.$contactRef.a.sipId;
        return SettingsStore.saveAvatarResponse(context, sipId, this.$contactRef.a.checksum, body, 1);
    }
}
