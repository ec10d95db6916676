/*
 * Shows a bottom sheet for naming a group chat and choosing its avatar, in one of two modes picked
 * in onCreate from the arguments. Mode 0 creates a group from a list of contacts; mode 1 edits an
 * existing conversation. initViews fills in the title, name and avatar for the mode, then installs
 * an input filter and a text watcher that decide when the confirm button is enabled. A picked
 * image comes back through onActivityResult as avatarPath. The binding class wires the clicks and
 * reports the outcome through GroupInfoListener; the two static factories supply the arguments
 * onCreate expects.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.media.MediaActivity;

import app.util.AppState;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressLint("ValidFragment")
public class InputGroupInfoDialogFragment extends BaseBottomSheetFragment {

    /**
     * Receives the outcome. onConfirm gets the avatar path and the trimmed name; onCancel is
     * called when the sheet is closed.
     */
    public interface GroupInfoListener {
        void onConfirm(String avatar, String name);
        void onCancel();
    }

    /**
     * This field is static, so every instance shares it. It is filled from AppState only when
     * found empty, then reused.
     */
    public static String currentUserId = "";
    public GroupInfoListener listener;
    @BindView(R.id.av_avatar_group)
    public ViewAvatar avGroup;
    @BindView(R.id.tv_pick_image)
    public TextView tvPickAvatar;
    @BindView(R.id.edt_input_group_name)
    public AppCompatEditText edtInputGroupName;
    @BindView(R.id.img_clear_name)
    public ImageView imgClear;
    @BindView(R.id.btn_start_group)
    public CustomPrimaryButton tvStartGroupChat;
    @BindView(R.id.tv_title_create_group)
    public TextView tvTitleGroup;
    public List<Contacts> selectedContacts;
    public Conversation conversation;
    /**
     * Mode 0 means create from selectedContacts; mode 1 means edit conversation.
     */
    public int mode = 0;
    /**
     * Stays empty until an image is picked; initViews resets it to "".
     */
    public String avatarPath;

    @Override
    public int getLayoutId() {
        return R.layout.bottomsheet_input_group_name;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If both keys are present, the contacts check runs last. mode then ends as 0 while
        // conversation is still set.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getParcelable("key_arg_conversation") != null) {
                conversation = bundle.getParcelable("key_arg_conversation");
                mode = 1;
            }
            if (bundle.getParcelableArrayList("key_arg_contacts_selected") != null) {
                selectedContacts = bundle.getParcelableArrayList("key_arg_contacts_selected");
                mode = 0;
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Objects.requireNonNull(getDialog().getWindow()).setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.bg_dialog));
        // Each time the sheet is shown it opens fully expanded rather than at its peek height.
        getDialog().setOnShowListener(dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
    }

    @Override
    public void initViews() {
        avatarPath = "";
        if (mode == 0) {
            // selectedContacts must not be empty. With three contacts, the format gets the first
            // contact's alias and 2.
            edtInputGroupName.setText(MessageFormat.format(getString(R.string.default_group_name), selectedContacts.get(0).getAlias(), (selectedContacts.size() - 1)));
            tvTitleGroup.setText(getString(R.string.create_group_chat));
            tvPickAvatar.setText(R.string.pick_image);
            tvPickAvatar.setVisibility(View.VISIBLE);
            avGroup.setAvatar(selectedContacts);
            tvStartGroupChat.setButtonText(getString(R.string.create_group));
            // The prefilled name is valid and new, as the name watcher below would judge it.
            tvStartGroupChat.setEnableButton(true);

        } else {
            tvTitleGroup.setText(getString(R.string.edit_conversation));
            tvPickAvatar.setText(R.string.change_image);
            avGroup.setAvatar(conversation);
            // The lookup of the account name happens only on the first edit-mode use.
            if (TextUtils.isEmpty(currentUserId)) {
                currentUserId = AppState.getAccountName();
            }
            // Only the conversation's owner sees the change-image control.
            tvPickAvatar.setVisibility(currentUserId.equals(conversation.owner) ? View.VISIBLE : View.GONE);
            edtInputGroupName.setText(conversation.alias);
            // Places the cursor after the prefilled alias.
            edtInputGroupName.setSelection(conversation.alias.length());
            tvStartGroupChat.setButtonText(getString(R.string.update));
        }

        edtInputGroupName.clearFocus();

        // rejects "<>/$", a leading whitespace and blocked code points
        InputFilter filter = (source, start, end, dest, destStart, destEnd) -> {
            // destStart 50 means an insert at the end of a full 50-character name, which
            // LengthFilter then refuses. The toast explains the refusal.
            if (destStart == 50) {
                Toast.makeText(getActivity(), getString(R.string.group_name_has_max_length_50_char), Toast.LENGTH_SHORT).show();
            }
            // One bad character rejects the whole inserted chunk, so pasting "a/b" inserts
            // nothing. Whitespace is refused only as the first character inserted at position 0.
            for (int i = start; i < end; i++) {
                if ("<>/$".contains(Character.toString(source.charAt(i)))) {
                    return "";
                }
                if ((destStart == 0) && i == 0 && Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
                if (DeviceUtils.blockedCodePoints.contains(Character.codePointAt(source, i))) {
                    return "";
                }
            }
            // null tells the framework to keep the inserted text unchanged.
            return null;
        };

        // The custom filter runs before LengthFilter, so rejected text never reaches the length
        // check.
        edtInputGroupName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(50)});

        // The watcher is added after the name is prefilled, so it does not run for that initial
        // text.
        edtInputGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At least three non-blank characters are needed. In create mode conversation is
                // null, so any valid name counts as new. Editing alias "Team", typing "Team "
                // trims to the alias and disables the button unless an avatar was picked.
                final boolean tmpValidGroupName = s.toString().trim().length() > 2;
                final boolean isNewGroupName = (conversation != null) ? !s.toString().trim().equals(conversation.alias) : true;
                if (!tmpValidGroupName) {
                    tvStartGroupChat.setEnableButton(false);
                } else {
                    tvStartGroupChat.setEnableButton(isNewGroupName || !avatarPath.isEmpty());
                }


                // The clear icon shows only while there is text and the field has focus.
                if (s.length() > 0 && edtInputGroupName.hasFocus()) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts request codes 11 and 12, only with RESULT_OK and non-null data; pickAvatar uses
        // 12.
        if ((requestCode == 12 || requestCode == 11) && resultCode == Activity.RESULT_OK && data != null) {
            Uri mChosenFileUri = data.getParcelableExtra("path");
            avatarPath = mChosenFileUri.getPath();
            if (conversation != null) {
                // In edit mode a picked image can enable the button without a name change. The
                // name test here uses the untrimmed length; in create mode the button is left as
                // the watcher set it.
                tvStartGroupChat.setEnableButton(avatarPath.length() > 0 && edtInputGroupName.getText().length() > 2);
            }
            // The preview uses the current name together with the picked image.
            avGroup.setAvatarSingle(Objects.requireNonNull(edtInputGroupName.getText()).toString(), avatarPath);
        }
    }

    /**
     * With storage permission it starts MediaActivity for result code 12 from the host activity.
     * Without it, it requests the permissions under code 96 and does not open the picker.
     */
    public static void pickAvatar(InputGroupInfoDialogFragment fragment) {
        Context context = fragment.requireContext();
        boolean hasPermission = PermissionUtils.hasPermissions(context, PermissionUtils.storagePermissions);
        Activity activity = fragment.requireActivity();
        if (hasPermission) {
            activity.startActivityForResult(MediaActivity.createIntent(activity, 3, true), 12);
        } else {
            ActivityCompat.requestPermissions(activity, PermissionUtils.storagePermissions, 96);
        }
    }

    public static InputGroupInfoDialogFragment newInstanceWithContacts(List<Contacts> mContacts) {
        Bundle args = new Bundle();
        InputGroupInfoDialogFragment fragment = new InputGroupInfoDialogFragment();
        // The list must be an ArrayList, or this cast throws ClassCastException.
        args.putParcelableArrayList("key_arg_contacts_selected", (ArrayList<Contacts>) mContacts);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passing a conversation makes onCreate choose edit mode.
     */
    public static InputGroupInfoDialogFragment newInstanceWithConversation(Conversation conversation) {
        Bundle args = new Bundle();
        InputGroupInfoDialogFragment fragment = new InputGroupInfoDialogFragment();
        args.putParcelable("key_arg_conversation", conversation);
        fragment.setArguments(args);
        return fragment;
    }
}
