/*
 * Binds the views of HoldMsgNewDialogFragment's message options sheet to its fields and attaches
 * click handlers for edit, copy, forward, pin, delete and save. The constructor looks up each view
 * in the given root and writes it onto the fragment, so the layout must be inflated first. A
 * missing id or a wrong view type throws during this constructor. The handlers read the fragment's
 * message and recentFiles when the click happens. Edit and save always close the sheet; copy,
 * forward and pin close it only when their checks pass; delete switches the sheet to its delete
 * view instead. unbind releases everything set here and may run only once.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

import app.ui.bottomsheet.HoldMsgOptionDialog;
import app.chat.base.ConfirmDialog;
import app.ui.util.DeviceUtils;

/**
 * Binding for {@link HoldMsgNewDialogFragment}
 *
 */
public class HoldMsgNewDialogFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment, held until unbind. unbind nulls it before anything else, so a second
     * call is caught by its guard.
     */
    public HoldMsgNewDialogFragment fragment;

    /**
     * The six views that received a click listener. They are kept so unbind can remove those
     * listeners and then drop the references.
     */
    public View chatEditView;
    public View copyView;
    public View forwardView;
    public View pinView;
    public View deleteView;
    public View saveView;

    @UiThread
    public HoldMsgNewDialogFragment_ViewBinding(final HoldMsgNewDialogFragment target, View source) {
        this.fragment = target;

        View view;
        // Each lookup throws if source lacks the id or the view has another type, so the layout
        // must contain every id bound here.
        target.llDialog = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'llDialog'", LinearLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", MentionTextView.class);
        target.vaAvatar = Utils.findRequiredViewAsType(source, R.id.va_avatar, "field 'vaAvatar'", ViewAvatar.class);
        target.btnChatDetail = Utils.findRequiredViewAsType(source, R.id.btn_chat_detail, "field 'btnChatDetail'", TextView.class);
        // Where a view also gets a listener, the raw View is looked up first and then cast. The
        // uncast reference is what gets stored for unbind.
        view = Utils.findRequiredView(source, R.id.btn_chat_edit, "field 'btnChatEdit' and method 'onEditMessage'");
        target.btnChatEdit = Utils.castView(view, R.id.btn_chat_edit, "field 'btnChatEdit'", TextView.class);
        chatEditView = view;
        // DebouncingOnClickListener forwards a click to doClick and drops repeat clicks that
        // arrive in quick succession. This keeps a double tap from running an action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Edit only closes the sheet in this handler.
                target.dismissSheet();
            }
        });
        target.btnChatReply = Utils.findRequiredViewAsType(source, R.id.btn_chat_reply, "field 'btnChatReply'", TextView.class);
        target.ivChatImage = Utils.findRequiredViewAsType(source, R.id.iv_chat_image, "field 'ivChatImage'", ImageViewRoundedSelectable.class);
        target.frImageMsg = Utils.findRequiredViewAsType(source, R.id.fr_image_msg, "field 'frImageMsg'", FrameLayout.class);
        target.tvCountImages = Utils.findRequiredViewAsType(source, R.id.tv_count_images, "field 'tvCountImages'", TextView.class);
        target.rlImageDefault = Utils.findRequiredViewAsType(source, R.id.rl_image_default, "field 'rlImageDefault'", RelativeLayout.class);
        target.tvCountDefault = Utils.findRequiredViewAsType(source, R.id.tv_count_default, "field 'tvCountDefault'", TextView.class);
        target.imgDocument = Utils.findRequiredViewAsType(source, R.id.img_document, "field 'imgDocument'", ImageView.class);
        target.lnVideoDuration = Utils.findRequiredViewAsType(source, R.id.ln_time_video, "field 'lnVideoDuration'", LinearLayout.class);
        target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvVideoDuration'", TextView.class);
        target.sticker = Utils.findRequiredViewAsType(source, R.id.sticker, "field 'sticker'", AppCompatImageView.class);
        target.rlAction = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'rlAction'", LinearLayout.class);
        target.llDeleteMsg = Utils.findRequiredViewAsType(source, R.id.ll_delete_msg, "field 'llDeleteMsg'", LinearLayout.class);
        target.stRecall = Utils.findRequiredViewAsType(source, R.id.st_recall, "field 'stRecall'", SettingItem.class);
        target.stDelete = Utils.findRequiredViewAsType(source, R.id.st_delete, "field 'stDelete'", SettingItem.class);
        target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayoutCompat.class);
        // Copy sends the message body to DeviceUtils.copyToClipboard.
        view = Utils.findRequiredView(source, R.id.ll_copy, "field 'llCopy' and method 'copyMsg'");
        target.llCopy = Utils.castView(view, R.id.ll_copy, "field 'llCopy'", LinearLayoutCompat.class);
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The sheet closes only when the copy reports success; on false it stays open.
                // message is read at click time, so the fragment must have set it before the sheet
                // can be tapped.
                if (DeviceUtils.copyToClipboard(target.message.body)) {
                    target.dismissSheet();
                }
            }
        });
        // Forward checks the sizes in recentFiles before closing the sheet.
        view = Utils.findRequiredView(source, R.id.ll_forward, "field 'llForward' and method 'forwardMsg'");
        target.llForward = Utils.castView(view, R.id.ll_forward, "field 'llForward'", LinearLayoutCompat.class);
        forwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // files of 50 MB or more need a confirmation first
                boolean hasLargeFile = false;
                // The loop stops at the first file at or over the limit. An empty recentFiles
                // leaves the flag false, so the sheet closes at once. A fileSize of 60,000,000
                // gives 60.0 and triggers the warning; 20,000,000 gives 20.0 and does not.
                for (RecentFile file : target.recentFiles) {
                    if (file.fileSize / 1E06F >= 50.0F) {
                        hasLargeFile = true;
                        break;
                    }
                }
                if (hasLargeFile) {
                    String title = target.getString(R.string.warning);
                    String content = target.getString(R.string.content_warning_upload_larger_file);
                    // The dialog is built around the fragment and its context. Its title, message,
                    // warning style and Cancel/Send labels are all set before showDialog, and the
                    // sheet itself is not dismissed on this path.
                    ConfirmDialog dialog = new HoldMsgOptionDialog(target, target.requireContext());
                    dialog.tvTitle.setText(title);
                    dialog.setMessage(content);
                    dialog.applyWarningStyle();
                    dialog.setButtons(target.getString(R.string.cancel), target.getString(R.string.send));
                    dialog.setDismissible(false);
                    dialog.showDialog();
                } else {
                    target.dismissSheet();
                }
            }
        });
        // Pin checks the message's status and type before closing the sheet.
        view = Utils.findRequiredView(source, R.id.ll_pin, "field 'llPin' and method 'pinMsg'");
        target.llPin = Utils.castView(view, R.id.ll_pin, "field 'llPin'", LinearLayoutCompat.class);
        pinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The message is read at click time. Status 1 passes whatever the type, and status
                // 0 with type 17 passes. Status 0 with type 5 shows the not-allowed notice and
                // returns with the sheet still open.
                Messages message = target.message;
                // pinning needs status 1 or a message of type 17 or 18
                if (message.status != 1) {
                    int type = message.type;
                    if (type != 18 && type != 17) {
                        DeviceUtils.showActionNotAllowed(target.getContext());
                        return;
                    }
                }
                target.dismissSheet();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'deleteMsg'");
        // The cast only checks the view type. The fragment keeps no field for this view, so
        // deleteView alone holds it for unbind.
        Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayoutCompat.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Rather than closing, delete shows the delete options, retitles the sheet and
                // hides the button row and action row. tvTitleMsgDetail is read at click time, and
                // by then the lookup just below has assigned it.
                target.llDeleteMsg.setVisibility(View.VISIBLE);
                target.tvTitleMsgDetail.setText(R.string.title_delete_msg);
                target.llButton.setVisibility(View.GONE);
                target.rlAction.setVisibility(View.GONE);
            }
        });
        target.tvTitleMsgDetail = Utils.findRequiredViewAsType(source, R.id.title_msg_detail, "field 'tvTitleMsgDetail'", TextView.class);
        // Save only closes the sheet in this handler.
        view = Utils.findRequiredView(source, R.id.iv_save_msg, "field 'ivSaveMessage' and method 'onSaveMessage'");
        target.ivSaveMessage = Utils.castView(view, R.id.iv_save_msg, "field 'ivSaveMessage'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.dismissSheet();
            }
        });
        target.lnTextContent = Utils.findRequiredViewAsType(source, R.id.ln_text_content, "field 'lnTextContent'", LinearLayout.class);
        target.ivNameCard = Utils.findRequiredViewAsType(source, R.id.iv_name_card, "field 'ivNameCard'", AppCompatImageView.class);
    }

    /**
     * Clears the fragment's fields, then removes the click listeners from the six kept views.
     */
    @Override
    @CallSuper
    public void unbind() {
        HoldMsgNewDialogFragment target = this.fragment;
        // Guards against a second unbind, which would otherwise reach null views and fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the fragment first makes the guard above throw IllegalStateException on any
        // later call.
        this.fragment = null;

        target.llDialog = null;
        target.ivBack = null;
        target.tvTime = null;
        target.tvAuthor = null;
        target.tvContent = null;
        target.vaAvatar = null;
        target.btnChatDetail = null;
        target.btnChatEdit = null;
        target.btnChatReply = null;
        target.ivChatImage = null;
        target.frImageMsg = null;
        target.tvCountImages = null;
        target.rlImageDefault = null;
        target.tvCountDefault = null;
        target.imgDocument = null;
        target.lnVideoDuration = null;
        target.tvVideoDuration = null;
        target.sticker = null;
        target.rlAction = null;
        target.llDeleteMsg = null;
        target.stRecall = null;
        target.stDelete = null;
        target.llButton = null;
        target.llCopy = null;
        target.llForward = null;
        target.llPin = null;
        target.tvTitleMsgDetail = null;
        target.ivSaveMessage = null;
        target.lnTextContent = null;
        target.ivNameCard = null;

        // The anonymous handlers capture the fragment. Removing them from the views stops the
        // views from keeping the fragment reachable.
        chatEditView.setOnClickListener(null);
        chatEditView = null;
        copyView.setOnClickListener(null);
        copyView = null;
        forwardView.setOnClickListener(null);
        forwardView = null;
        pinView.setOnClickListener(null);
        pinView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
