/*
 * Shows a bottom sheet with one chat message (author, avatar, date, and a body, media preview,
 * sticker or shared-contact text) and turns its action controls on or off to suit that message.
 * onCreate reads the conversation, message holder, recording flag and member list from the
 * fragment arguments; initViews then renders the message and runs an ordered chain of checks on
 * cmd, isTimer, type, file statuses, conversation type, message status and recordingAudio. Most
 * checks only disable controls, but a few re-enable them, so the order of the steps decides the
 * final state. The reply button hands the message, the resolved author name and its files to
 * actionListener, then closes the sheet.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

import app.pin.widget.view.BaseAdapterHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import app.database.AppHelper;
import app.database.MessageDao;
import app.util.ViewUtils;
import app.ui.bottomsheet.HoldMsgVideoListener;
import app.chat.item.dto.MessageDto;
import app.chat.item.dto.ChatContentBaseDto;
import app.ui.util.DeviceUtils;
import app.ui.mention.span.MentionMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class HoldMsgNewDialogFragment extends BaseBottomSheetFragment {
    @BindView(R.id.ll_dialog) public LinearLayout llDialog;
    @BindView(R.id.ll_button) public LinearLayoutCompat llButton;
    @BindView(R.id.rl_action) public LinearLayout rlAction;
    @BindView(R.id.ll_copy) public LinearLayoutCompat llCopy;
    @BindView(R.id.ll_delete_msg) public LinearLayout llDeleteMsg;
    @BindView(R.id.ll_pin) public LinearLayoutCompat llPin;
    @BindView(R.id.ll_forward) public LinearLayoutCompat llForward;
    @BindView(R.id.st_recall) public SettingItem stRecall;
    @BindView(R.id.st_delete) public SettingItem stDelete;
    @BindView(R.id.iv_save_msg) public TextView ivSaveMessage;
    @BindView(R.id.btn_chat_reply) public TextView btnChatReply;
    @BindView(R.id.btn_chat_edit) public TextView btnChatEdit;
    @BindView(R.id.tv_content) public MentionTextView tvContent;
    @BindView(R.id.iv_chat_image) public ImageViewRoundedSelectable ivChatImage;
    @BindView(R.id.img_document) public ImageView imgDocument;
    @BindView(R.id.tv_duration) public TextView tvVideoDuration;
    @BindView(R.id.ln_time_video) public LinearLayout lnVideoDuration;
    @BindView(R.id.ln_text_content) public LinearLayout lnTextContent;
    @BindView(R.id.fr_image_msg) public FrameLayout frImageMsg;
    @BindView(R.id.rl_image_default) public RelativeLayout rlImageDefault;
    @BindView(R.id.tv_count_images) public TextView tvCountImages;
    @BindView(R.id.tv_count_default) public TextView tvCountDefault;
    @BindView(R.id.iv_name_card) public AppCompatImageView ivNameCard;
    @BindView(R.id.tv_author) public TextView tvAuthor;
    @BindView(R.id.sticker) public AppCompatImageView sticker;
    @BindView(R.id.tv_time) public TextView tvTime;
    @BindView(R.id.btn_chat_detail) public TextView btnChatDetail;
    @BindView(R.id.title_msg_detail) public TextView tvTitleMsgDetail;
    @BindView(R.id.va_avatar) public ViewAvatar vaAvatar;
    @BindView(R.id.iv_back) public ImageView ivBack;

    /**
     * Read from the arguments in onCreate; initViews reads conversation.type and pinId directly,
     * so the arguments must carry a conversation.
     */
    public Conversation conversation;
    /**
     * initViews casts this to MessageDto, so any other ChatContentBaseDto subtype fails there with
     * a ClassCastException.
     */
    public ChatContentBaseDto messageHolder;
    public Messages message;
    /**
     * Set to an empty list at the start of initViews and replaced by the recent-file store query
     * for file-bearing message types; if that query throws, the empty list stays in place and
     * every size check treats the message as having no files.
     */
    public List<RecentFile> recentFiles;
    /**
     * Assigned by the caller after the fragment is built; the reply handler calls it only when it
     * is non-null and closes the sheet either way.
     */
    public MessageActionListener actionListener;
    /**
     * When true, the reply button is disabled as the last step of initViews, after every other
     * rule has run.
     */
    public boolean recordingAudio;
    /**
     * Parsed from memberList in onCreate and given to tvContent so mentions in the body can be
     * resolved; it stays null when the fragment has no arguments.
     */
    public Map<String, String> memberMap;
    /**
     * The raw form of memberMap, forwarded unchanged to the detail dialog; it keeps the empty
     * default only when no arguments bundle is present.
     */
    public String memberList = "";

    public interface MessageActionListener {
        void onActionSelected(ChatContentBaseDto messageHolder);
        /**
         * The files argument is the local list built in initViews: it holds the recent files only
         * for message types 2, 3, 4, 10 and 11, and is empty for all other types.
         */
        void onActionWithFiles(ChatContentBaseDto messageHolder, String contactName, List<RecentFile> files);
    }


    @Override
    public int getLayoutId() {
        // The layout must contain every view id bound above, because initViews uses those views
        // without null checks.
        return R.layout.bottomsheet_chat_detail_action;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, and initViews will then fail on the
        // null messageHolder.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            conversation = bundle.getParcelable("key_arg_conversation");
            messageHolder = (ChatContentBaseDto) bundle.getSerializable("key_arg_message");
            recordingAudio = bundle.getBoolean("key_arg_recording_audio");
            memberList = bundle.getString("key_arg_member_list");
            // Parsed here rather than in initViews so the map is ready before the mention text
            // view is configured.
            memberMap = ViewUtils.parseMemberMap(memberList);
        }
    }

    @Override
    public void initViews() {
        ivNameCard.setVisibility(View.GONE);
        tvTime.setVisibility(View.VISIBLE);
        // Reset on each initViews call, so the file list of a previous binding is never reused.
        recentFiles = new ArrayList<>();
        ivBack.setOnClickListener(v -> dismissDialog());

        MessageDto messageDto = (MessageDto) messageHolder;
        message = messageDto.message;

        // Mention modes, style and member map are all set before setText, so the body is rendered
        // with mentions already resolved.
        tvContent.modes = new MentionMode[]{MentionMode.MODE_MENTION};
        tvContent.setMentionStyle(R.color.setting_item_text_color);
        tvContent.setMapListMember(memberMap);
        tvContent.setText(message.body);

        // Opens the detail dialog with the same message and raw member list; its listener is
        // pointed at dismissDialog, so this sheet closes when the detail dialog reports back
        // through it.
        btnChatDetail.setOnClickListener(view -> {
            DetailMsgNewDialogFragment detailMsgNewDialogFragment
                    = DetailMsgNewDialogFragment.newInstance(message, memberList);
            detailMsgNewDialogFragment.show(requireActivity().getSupportFragmentManager(), detailMsgNewDialogFragment.getTag());
            detailMsgNewDialogFragment.listener = this::dismissDialog;
        });

        // Header for an own message: an accountId above -1 marks a real account, and if the store
        // throws, a new Account is used instead; in the fallback branch a default avatar with
        // blank names is drawn and tvAuthor keeps its layout text.
        if (message.isFromSelf()) {
            Account account;
            try {
                account = ((MessageDao) AppHelper.getAccountStore()).getAccount();
            } catch (Exception e) {
                account = new Account();
            }
            if (account.accountId > -1) {
                tvAuthor.setText(account.alias);
                vaAvatar.setAvatarSingle(account.alias, account.avatar);
            } else {
                vaAvatar.setAvatarSingleDefault(" ");
                vaAvatar.loadAvatarImage(vaAvatar.avatarSingle, " ", " ");
            }
        }
        else {
            // Conversation type 8 shows the group default avatar and the conversation alias
            // instead of looking up the sender.
            if (conversation.type == 8) {
                vaAvatar.setAvatarGroupDefault(conversation.type);
                tvAuthor.setText(conversation.alias);
            } else {
                Contacts contact;
                try {
                    // The contact is found by the message's author id; a contact id above -1 means
                    // a match, and a failed lookup falls back to a new Contacts object.
                    contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(message.author);
                } catch (Exception e) {
                    contact = new Contacts();
                }
                if (contact.id > -1) {
                    tvAuthor.setText(contact.getAlias());
                    vaAvatar.setAvatar(contact);
                } else {
                    vaAvatar.setAvatarSingleDefault(" ");
                    vaAvatar.loadAvatarImage(vaAvatar.avatarSingle, " ", " ");
                }
            }
        }

        // Only this step shows rlAction; the shared-contact branch below can hide it again, but
        // nothing later makes it visible.
        if (conversation.type == 8) {
            rlAction.setVisibility(View.GONE);
        } else {
            rlAction.setVisibility(View.VISIBLE);
        }

        // Formats the message time as the day, the full month name and a four-digit year, using
        // the device context.
        tvTime.setText(DeviceUtils.formatDate(requireContext(), message.time, "dd MMMM, yyyy"));

        // Assigned exactly once in the final if/else, which keeps it effectively final so the
        // reply handler can capture it.
        String authorName;
        // Captured by the reply handler; it is filled only in the file-bearing branch.
        List<RecentFile> files = new ArrayList<>();

        // Command 15 and timed messages allow no actions
        if (message.cmd == 15 || message.isTimer) {
            disableView(llForward);
            disableView(btnChatReply);
            disableView(btnChatEdit);
            disableView(ivSaveMessage);
            disableView(llPin);
            disableView(llCopy);
            disableView(stRecall);
        } else {
            // Forward and reply start enabled here; the file, status and recording checks below
            // may disable them again.
            enableView(llForward);
            enableView(btnChatReply);

            int messageType = message.type;

            // Commands 17 and 18 and type 1 skip the per-type rules and go to the pin check in the
            // final else branch.
            if (message.cmd != 18 && message.cmd != 17 && messageType != 1) {
                // Only own, non-empty messages of type 2 or 3 can be edited
                if ((messageType == 2 || messageType == 3)
                        && message.isFromSelf()
                        && !TextUtils.isEmpty(message.body)) {
                    enableView(btnChatEdit);
                } else {
                    disableView(btnChatEdit);
                }

                // Pinning is disabled for every message in this branch; only the final else branch
                // can enable it.
                disableView(llPin);

                // Check if message has files
                if (messageType == 2 || messageType == 3 || messageType == 4 || messageType == 10 || messageType == 11) {
                    // Recall is switched off with setEnableItem rather than disableView, so the
                    // item is marked unavailable without being dimmed.
                    disableView(llCopy);
                    if (!message.isFromSelf()) {
                        stRecall.setEnableItem(false);
                    }
                    try {
                        recentFiles = ((MessageDao) AppHelper.getRecentFileStore()).listRecentFilesByMessage(message.messageId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The media preview replaces the text block: one file shows its thumbnail, and
                    // several files show the first thumbnail with a count.
                    if (message.cmd != 17 && message.cmd != 18 && message.messageHasMedia()) {
                        lnTextContent.setVisibility(View.GONE);
                        if (recentFiles.size() == 1) {
                            RecentFile file = recentFiles.get(0);
                            // A file status of 5 shows the default placeholder layout instead of
                            // loading a thumbnail.
                            if (file.fileStatus == 5) {
                                rlImageDefault.setVisibility(View.VISIBLE);
                            } else {
                                frImageMsg.setVisibility(View.VISIBLE);
                                rlImageDefault.setVisibility(View.GONE);
                                tvCountImages.setVisibility(View.GONE);

                                // Only the single-file path attaches HoldMsgVideoListener, which
                                // receives this fragment and the file; the multi-file path
                                // attaches no listener.
                                Glide.with(ivChatImage.getContext())
                                        .load(file.thumbnail)
                                        .placeholder(R.color.default_media_item_color)
                                        .listener((RequestListener<Drawable>) new HoldMsgVideoListener(this, file))
                                        .centerCrop()
                                        .into(ivChatImage);
                            }
                        } else if (recentFiles.size() > 1) {
                            RecentFile file = recentFiles.get(0);
                            if (file.fileStatus == 5) {
                                rlImageDefault.setVisibility(View.VISIBLE);
                                tvCountDefault.setVisibility(View.VISIBLE);
                                // The count is formatted into a string resource, so three files
                                // pass the number 3 into txt_count_images_message.
                                tvCountDefault.setText(getString(R.string.txt_count_images_message, recentFiles.size()));
                            } else {
                                frImageMsg.setVisibility(View.VISIBLE);
                                rlImageDefault.setVisibility(View.GONE);
                                tvCountImages.setVisibility(View.VISIBLE);
                                tvCountImages.setText(getString(R.string.txt_count_images_message, recentFiles.size()));
                                Glide.with(ivChatImage.getContext())
                                        .load(file.thumbnail)
                                        .placeholder(R.color.default_media_item_color)
                                        .centerCrop()
                                        .into(ivChatImage);
                                // Dims the first thumbnail to 20% opacity so the count label drawn
                                // over it stays readable.
                                ivChatImage.setAlpha(0.2f);
                            }
                        }
                    }

                    // If message has file, disable btnSaveMsg, btnForwardMsg.
                    boolean isExistMedia = false;
                    // The flags only ever go from false to true: a file status of 7 or 11 sets
                    // isExistMedia, and a status of 1 or 2 sets isExistDoc; one matching file is
                    // enough.
                    boolean isExistDoc = false;
                    if (recentFiles != null) {
                        for (RecentFile f : recentFiles) {
                            if (!isExistMedia && (f.fileStatus == 7 || f.fileStatus == 11)) {
                                isExistMedia = true;
                            }
                            if (!isExistDoc && (f.fileStatus == 2 || f.fileStatus == 1)) {
                                isExistDoc = true;
                            }
                        }
                    }

                    // Documents take their icon from the first file's name; with no files, the
                    // deleted-file icon and text are shown instead.
                    if (messageType == 4) {
                        imgDocument.setVisibility(View.VISIBLE);
                        if (recentFiles != null && recentFiles.size() > 0) {
                            RecentFile rf = recentFiles.get(0);
                            ViewUtils.setFileIcon(imgDocument, rf.fileName);
                        } else {
                            imgDocument.setImageResource(R.drawable.ic_rd_filedeleted);
                            tvContent.setText(R.string.file_delete);
                        }
                    } else if (messageType == 10) {
                        // Type 10 always counts as media, so forwarding is disabled below; the
                        // save and edit buttons are also hidden, not just dimmed.
                        isExistMedia = true;
                        imgDocument.setVisibility(View.VISIBLE);
                        if (recentFiles != null && recentFiles.size() > 0) {
                            imgDocument.setImageResource(R.drawable.ic_topfile);
                        } else {
                            imgDocument.setImageResource(R.drawable.ic_rd_filedeleted);
                            tvContent.setText(R.string.file_delete);
                        }
                        disableView(ivSaveMessage);
                        ivSaveMessage.setVisibility(View.GONE);
                        btnChatEdit.setVisibility(View.GONE);
                    } else if (messageType == 11) {
                        // Voice messages also count as media, so they lose forward and save, and
                        // the body is replaced by the default voice text.
                        isExistMedia = true;
                        disableView(ivSaveMessage);
                        imgDocument.setVisibility(View.VISIBLE);
                        imgDocument.setImageResource(R.drawable.ic_micro_voice);
                        tvContent.setText(getString(R.string.voice_message_default_text));
                    }

                    // A file-bearing message with no stored files cannot be saved, and it is
                    // marked as media so forwarding is disabled as well.
                    if (recentFiles == null || recentFiles.size() == 0) {
                        disableView(ivSaveMessage);
                        isExistMedia = true;
                    }
                    if (isExistMedia) {
                        disableView(llForward);
                    }
                    // Any file with a status of 1 or 2 blocks edit, recall and forward; recall is
                    // both dimmed and flagged unavailable on the item.
                    if (isExistDoc) {
                        disableView(btnChatEdit);
                        disableView(stRecall);
                        disableView(llForward);
                        stRecall.setEnableItem(false);
                    }

                    // Copies the current elements into the list the reply handler captured, so the
                    // reply carries the same files shown in the preview.
                    files.addAll(recentFiles);
                }
                else if (messageType == 9) {
                    if (message.cmd != 18 && message.cmd != 17) {
                        disableView(llCopy);
                    } else {
                        enableView(llCopy);
                    }
                    // For stickers, only the sender's own message keeps recall, and this branch
                    // explicitly re-enables it.
                    if (message.isFromSelf()) {
                        enableView(stRecall);
                        stRecall.setEnableItem(true);
                    } else {
                        stRecall.setEnableItem(false);
                    }
                    disableView(llForward);

                    frImageMsg.setVisibility(View.GONE);
                    if (message.cmd != 17 && message.cmd != 18) {
                        lnTextContent.setVisibility(View.GONE);
                        sticker.setVisibility(View.VISIBLE);
                        String content = "file:///android_asset/" + message.typeEmoticon + "/" + message.body;
                        Glide.with(requireContext())
                                .asBitmap()
                                .load(content)
                                .into(sticker);
                    }
                }
                else if (messageType == 13 || messageType == 14) {
                    // Shared-contact messages turn the sheet into a delete view: the date and
                    // button row are hidden, the name-card icon is shown, the title is swapped,
                    // and the body is formatted from cmdBody.
                    if (!message.isFromSelf()) {
                        stRecall.setEnableItem(false);
                    }
                    tvTime.setVisibility(View.GONE);
                    ivNameCard.setVisibility(View.VISIBLE);
                    tvContent.setText(String.format(requireContext().getString(R.string.title_share_contacts), message.cmdBody));
                    llDeleteMsg.setVisibility(View.VISIBLE);
                    tvTitleMsgDetail.setText(R.string.title_delete_msg);
                    llButton.setVisibility(View.GONE);
                    rlAction.setVisibility(View.GONE);
                }
            } else {
                // Here the message has cmd 17 or 18, or is of type 1; messages from others lose
                // recall and edit, while own messages keep the edit state the layout gave them.
                if (!message.isFromSelf()) {
                    stRecall.setEnableItem(false);
                    disableView(btnChatEdit);
                }
                // Check message is pinned
                try {
                    // Pinning is allowed unless this message is already the conversation's pinned
                    // one; if the lookup throws, llPin keeps its earlier state.
                    if (((MessageDao) AppHelper.getPinStore()).getPinnedMessage(conversation.pinId).messageId == message.messageId) {
                        disableView(llPin);
                    } else {
                        enableView(llPin);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Handle group chat
        if (conversation.type == 8
                || conversation.type == 9) {
            // Conversation types 8 and 9 lose recall, pin, save and the detail button, whatever
            // the per-type rules decided.
            stRecall.setEnableItem(false);
            disableView(llPin);
            disableView(ivSaveMessage);
            ivSaveMessage.setVisibility(View.GONE);
            disableView(btnChatDetail);
            btnChatDetail.setVisibility(View.GONE);
        }

        // The author name for the reply is resolved again here; for an own message this step
        // re-enables and shows the detail button, overriding the group hiding above.
        if (message.isFromSelf()) {
            // Lấy account mình
            Account account;
            try {
                account = ((MessageDao) AppHelper.getAccountStore()).getAccount();
            } catch (Exception e) {
                account = new Account();
            }
            // If the account store throws, this is the alias of a new Account object.
            authorName = account.alias;
            enableView(btnChatDetail);
            btnChatDetail.setVisibility(View.VISIBLE);
        } else {
            // Lấy contact gửi msg
            Contacts contact;
            try {
                contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(message.author);
            } catch (Exception e) {
                contact = new Contacts();
            }
            authorName = contact.getAlias();
            disableView(btnChatDetail);
            btnChatDetail.setVisibility(View.GONE);
        }

        // The reply notifies the listener with the holder, the author name and the captured files,
        // then closes the sheet whether or not a listener is set.
        btnChatReply.setOnClickListener(new BaseAdapterHolder() {
            @Override
            public void onThrottledClick(View view) {
                if (actionListener != null) {
                    actionListener.onActionWithFiles(messageHolder, authorName, files);
                }
                dismissDialog();
            }
        });

        stDelete.setOnItemClickListener(() -> {

        });

        // Recall only closes the sheet here; nothing else happens in this handler.
        stRecall.setOnItemClickListener(() -> dismissDialog());

        // Messages with status 1 or 2 cannot be forwarded, saved or replied to
        if (message.status == 2 || message.status == 1) {
            // This runs after the per-type rules, so these statuses override any enabling done
            // above.
            disableView(llForward);
            disableView(ivSaveMessage);
            disableView(btnChatReply);
        }

        // No replying while audio is being recorded
        if (recordingAudio) {
            disableView(btnChatReply);
        }
    }

    /**
     * Blocks clicks and dims the view to 30% opacity; enableView reverses both steps, while
     * SettingItem availability is set separately through setEnableItem.
     */
    public final void disableView(View v) {
        v.setEnabled(false);
        v.setAlpha(0.3f);
    }

    public final void enableView(View v) {
        v.setEnabled(true);
        v.setAlpha(1f);
    }

    public final void dismissDialog() {
        // Does nothing when the fragment has no dialog, so it can be called before the dialog
        // exists or after it is gone.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * The name the view binding's click handlers use for dismissDialog.
     */
    public final void dismissSheet() {
        // Delegates to dismissDialog, so the same no-dialog check applies.
        dismissDialog();
    }
}
