/*
 * Opens a link from the chat in another app. The string is checked with DeviceUtils.isValidUrl
 * and, if it passes, started from the fragment as an ACTION_VIEW intent.
 */
package app.chat.item;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.ui.util.DeviceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OpenUrlAction extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public OpenUrlAction(ItemChatFragment itemChatFragment) {
        super(1);
        this.fragment = itemChatFragment;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String url) {
        Intrinsics.checkNotNullParameter(url, "it");
        Fragment target = this.fragment;
        // A string that fails the check is dropped without telling the user. startActivity can
        // still throw ActivityNotFoundException if no installed app handles the URI.
        if (DeviceUtils.isValidUrl(url)) {
            Uri uri = Uri.parse(url);
            target.startActivity(new Intent("android.intent.action.VIEW", uri));
        }
    }
}
