/*
 * Bottom sheet that shows one contact's avatar and alias with a set of action entries. The
 * constructor reads the bound view fields right after super(context), so they must already be set
 * by then. It uses the contact's relationStatus to choose which entries are visible, then wires
 * each entry to pass the same Contacts object to the optional ContactActionListener and close the
 * sheet. Until a caller assigns listener, taps only dismiss.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.ui.bottomsheet.BindingBottomSheet;

public class ContactsInfoBottomSheet extends BindingBottomSheet {

    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.va_contacts)
    public ViewAvatar vaContact;
    @BindView(R.id.tv_alias)
    public TextView tvAlias;
    @BindView(R.id.tv_mention)
    public TextView tvMention;
    @BindView(R.id.tv_person_message)
    public TextView tvPersonMessage;
    @BindView(R.id.tv_call)
    public TextView tvCall;
    @BindView(R.id.tv_profile)
    public TextView tvProfile;
    @BindView(R.id.tv_add_friends)
    public TextView tvAddFriend;
    /**
     * Optional; each tap handler checks it for null at click time, so it can be assigned or
     * replaced after the sheet is built.
     */
    public ContactActionListener listener;

    public ContactsInfoBottomSheet(@NonNull Context context, Contacts contacts) {
        super(context);
        vaContact.setAvatar(contacts);
        tvAlias.setText(contacts.getAlias());

        ivClose.setOnClickListener(view -> {
            dismiss();
        });

        // A relationStatus of 4 shows only the add-friend entry and hides message, call and
        // profile; any other value shows those three and hides add-friend. Mention stays visible
        // in both cases.
        if (contacts.relationStatus == 4) {
            tvAddFriend.setVisibility(View.VISIBLE);
            tvPersonMessage.setVisibility(View.GONE);
            tvCall.setVisibility(View.GONE);
            tvProfile.setVisibility(View.GONE);
        } else {
            tvAddFriend.setVisibility(View.GONE);
            tvPersonMessage.setVisibility(View.VISIBLE);
            tvCall.setVisibility(View.VISIBLE);
            tvProfile.setVisibility(View.VISIBLE);
        }


        // Each handler notifies the listener first and dismisses afterwards, so the callback runs
        // while the sheet is still showing.
        tvMention.setOnClickListener(view -> {
            if (listener != null) {
                listener.onMention(contacts);
            }
            dismiss();
        });

        tvAddFriend.setOnClickListener(view -> {
            if (listener != null) {
                listener.onAddFriend(contacts);
            }
            dismiss();
        });

        tvPersonMessage.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPersonMessage(contacts);
            }
            dismiss();
        });

        tvCall.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCall(contacts);
            }
            dismiss();
        });

        tvProfile.setOnClickListener(view -> {
            if (listener != null) {
                listener.onAddFriend(contacts);
            }
            dismiss();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bottomsheet_contact_info;
    }

    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }

    /**
     * Every callback receives the same Contacts reference the sheet was constructed with.
     */
    public interface ContactActionListener {
        void onMention(Contacts contacts);

        void onPersonMessage(Contacts contacts);

        void onCall(Contacts contacts);

        void onAddFriend(Contacts contacts);
    }

}
