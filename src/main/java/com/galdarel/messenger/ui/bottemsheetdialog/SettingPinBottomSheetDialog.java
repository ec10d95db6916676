/*
 * Shows a bottom sheet of actions for one pinned message: pin to top, show message, unpin and
 * close. The constructor keeps the pin for the binding's click handlers. For a conversation with a
 * non-negative id, it also decides whether pin to top and unpin are visible.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.data.db.table.Messages;

import app.util.AppState;
import app.ui.bottomsheet.BindingBottomSheet;

public class SettingPinBottomSheetDialog extends BindingBottomSheet
{
    @BindView(R.id.btn_pin_top) public RelativeLayout llPinTop;
    @BindView(R.id.btn_unpin) public RelativeLayout btnUnpin;
    @BindView(R.id.img_close) public ImageView imgClose;
    public PinOptionListener pinOptionListener;
    /**
     * The pin the sheet was opened for; the view binding's actions apply to it.
     */
    public MessagePin pin;

    public SettingPinBottomSheetDialog(@NonNull Context context, Conversation conversation, MessagePin pin, Messages messages, int type)
    {
        super(context);
        this.pin = pin;
        // For a negative conversation id, both rows keep the visibility the layout gives them.
        if(conversation.id > -1)
        {
            // Pin to top is hidden when there is no message, its messageId is negative, its cmd is
            // 15, or this pin is already the conversation's pin. For example, pinId 7 and pin.id 7
            // hides it.
            if(messages == null || messages.messageId < 0 || messages.cmd == 15 || conversation.pinId == pin.id)
            {
                llPinTop.setVisibility(View.GONE);
            }

            // Unpin shows only for the conversation's current pin, and only if the account is the
            // pin's author or the conversation owner. A null authorPin throws here.
            if(conversation.pinId > -1 && conversation.pinId == pin.id && (pin.authorPin.equals(AppState.getAccountName()) || conversation.owner.equals(AppState.getAccountName())))
            {
                btnUnpin.setVisibility(View.VISIBLE);
            }
            else
            {
                btnUnpin.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.bottomsheet_settinge_pinned_messages;
    }

    @Override
    public int getNavigationBarColorRes()
    {
        return R.color.bg_dialog;
    }

    public interface PinOptionListener
    {
    }
}
