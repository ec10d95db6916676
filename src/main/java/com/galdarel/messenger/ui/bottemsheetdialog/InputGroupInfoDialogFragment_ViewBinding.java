/*
 * Binds InputGroupInfoDialogFragment's views and attaches its four click handlers: pick avatar,
 * clear name, close and start. Close and start report to the fragment's listener when one is set,
 * then dismiss the dialog. With no listener, the dialog just closes. unbind clears the fields and
 * listeners and may run only once.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.ui.bottomsheet.InputGroupAvatarPicker;

public class InputGroupInfoDialogFragment_ViewBinding implements Unbinder {
    public InputGroupInfoDialogFragment fragment;

    public View pickAvatarView;
    public View clearNameView;
    public View closeView;
    public View startGroupView;

    @UiThread
    public InputGroupInfoDialogFragment_ViewBinding(final InputGroupInfoDialogFragment target, View source) {
        this.fragment = target;

        View view;
        target.avGroup = Utils.findRequiredViewAsType(source, R.id.av_avatar_group, "field 'avGroup'", ViewAvatar.class);
        view = Utils.findRequiredView(source, R.id.tv_pick_image, "field 'tvPickAvatar' and method 'onPickAvatar'");
        target.tvPickAvatar = Utils.castView(view, R.id.tv_pick_image, "field 'tvPickAvatar'", TextView.class);
        pickAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Builds the picker with the fragment and its context and keeps no reference to
                // it.
                new InputGroupAvatarPicker(target, target.getContext());
            }
        });
        target.edtInputGroupName = Utils.findRequiredViewAsType(source, R.id.edt_input_group_name, "field 'edtInputGroupName'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.img_clear_name, "field 'imgClear' and method 'onClearName'");
        target.imgClear = Utils.castView(view, R.id.img_clear_name, "field 'imgClear'", ImageView.class);
        clearNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Setting empty text fires the fragment's text watcher. That disables the confirm
                // button and hides this clear icon.
                target.edtInputGroupName.setText("");
            }
        });
        view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onCloseDialog'");
        Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The listener may be null; the dialog is dismissed either way.
                InputGroupInfoDialogFragment.GroupInfoListener listener = target.listener;
                if (listener != null) {
                    listener.onCancel();
                }
                if (target.getDialog() != null) {
                    target.getDialog().dismiss();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start_group, "field 'tvStartGroupChat' and method 'onStartCreateGroup'");
        target.tvStartGroupChat = Utils.castView(view, R.id.btn_start_group, "field 'tvStartGroupChat'", CustomPrimaryButton.class);
        startGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The name is trimmed before it is reported. avatarPath is "" when no image was
                // picked, because initViews resets it.
                String groupName = target.edtInputGroupName.getText().toString().trim();
                InputGroupInfoDialogFragment.GroupInfoListener listener = target.listener;
                if (listener != null) {
                    listener.onConfirm(target.avatarPath, groupName);
                }
                if (target.getDialog() != null) {
                    target.getDialog().dismiss();
                }
            }
        });
        target.tvTitleGroup = Utils.findRequiredViewAsType(source, R.id.tv_title_create_group, "field 'tvTitleGroup'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputGroupInfoDialogFragment target = this.fragment;
        // A second unbind throws, since fragment was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.avGroup = null;
        target.tvPickAvatar = null;
        target.edtInputGroupName = null;
        target.imgClear = null;
        target.tvStartGroupChat = null;
        target.tvTitleGroup = null;

        // Removing the listeners stops the views from keeping the captured fragment reachable.
        pickAvatarView.setOnClickListener(null);
        pickAvatarView = null;
        clearNameView.setOnClickListener(null);
        clearNameView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        startGroupView.setOnClickListener(null);
        startGroupView = null;
    }
}
