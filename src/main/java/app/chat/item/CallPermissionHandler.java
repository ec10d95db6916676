/*
 * Kotlin one-argument callback that dials a phone number from the name-card dialog. When the call
 * permissions listed in PermissionUtils are held, it starts an ACTION_CALL intent from the dialog;
 * otherwise it asks the host activity for them and does not dial.
 */
package app.chat.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.galdarel.messenger.ui.bottemsheetdialog.NameCardOptionsDialog;

import app.ui.util.PermissionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

public final class CallPermissionHandler extends Lambda implements Function1 {
    public final NameCardOptionsDialog $dialog;

    public CallPermissionHandler(NameCardOptionsDialog dialog) {
        super(1);
        this.$dialog = dialog;
    }

    @Override
    public Object invoke(Object value) {
        String number = (String) value;
        Context context = this.$dialog.requireContext();
        String[] permissions = PermissionUtils.callPermissions;
        // Arrays.copyOf passes a fresh copy of the shared permissions array to the varargs check.
        if (PermissionUtils.hasPermissions(context, Arrays.copyOf(permissions, permissions.length))) {
            Intent intent = new Intent("android.intent.action.CALL");
            intent.setData(Uri.parse("tel: " + number));
            this.$dialog.startActivity(intent);
        } else {
            // 102 is the request code that the activity's permission result will carry. This
            // callback does not dial after a grant, so it must be invoked again to place the call.
            ActivityCompat.requestPermissions(this.$dialog.requireActivity(), PermissionUtils.callPermissions, 102);
        }
        return Unit.INSTANCE;
    }
}
