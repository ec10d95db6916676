/*
 * Starts a phone call to the number held in a message's body when the call permissions are
 * granted, and otherwise requests those permissions. The fragment supplies the context, the
 * activity and startActivity.
 */
package app.chat.item;

import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.common.helpers.CommonHelpers;
import app.ui.util.PermissionUtils;
import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

public final class CallPhoneAction extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public final void invoke(MessageDto it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Arrays.copyOf passes a copy of the permission array as the varargs argument.
        if (PermissionUtils.hasPermissions(this.fragment.requireContext(), Arrays.copyOf(PermissionUtils.callPermissions, PermissionUtils.callPermissions.length))) {
            Intent callIntent = new Intent("android.intent.action.CALL");
            // The URI is "tel: " followed by the body, space included; a body of 5551234 gives
            // "tel: 5551234".
            callIntent.setData(Uri.parse(CommonHelpers.newBuilderString("tel: ").append(it.message.body).toString()));
            this.fragment.startActivity(callIntent);
        } else {
            // Request code 102 tags this request for the activity's permission result; this action
            // does not retry the call itself.
            ActivityCompat.requestPermissions(this.fragment.requireActivity(), PermissionUtils.callPermissions, 102);
        }

    }

    @Override
    public Object invoke(Object p1) {
        this.invoke((MessageDto) p1);
        return Unit.INSTANCE;
    }

    public CallPhoneAction(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
