/*
 * Shows a bottom sheet with the details of one chat message: its time, author and text, plus,
 * depending on the message type and command, an image preview, sticker, document icon, audio
 * duration or name card. newInstance stores the message and a members list string in the
 * arguments. onCreate reads them back and builds the member map, and initViews then fills the
 * bound views from that state. Sent messages also list MessageStatus rows in a RecyclerView, while
 * received messages show the sender's contact instead. Data comes from AppHelper DAOs, and lookup
 * failures are caught: they fall back to default objects, leave views unchanged, or end initViews
 * early.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.MessageStatus;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.database.AppHelper;
import app.database.MessageDao;
import app.util.Preconditions;
import app.ui.mention.span.MentionMode;
import app.ui.bottomsheet.DetailMsgCallbackClickListener;
import app.ui.bottomsheet.DetailMsgClickListener;
import app.ui.bottomsheet.DetailMsgVideoListener;
import app.ui.chat.status.MessageStatusAdapter;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.ui.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The bound views below are assigned by DetailMsgNewDialogFragment_ViewBinding and read directly
 * in initViews, so each ID must exist in the bound layout with the declared view class. The
 * fragment should be created through newInstance so that onCreate finds its message argument.
 */
@SuppressLint("ValidFragment")
public class DetailMsgNewDialogFragment extends BaseBottomSheetFragment {

    @BindView(R.id.rl_dialog)
    public RelativeLayout rlDialog;
    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.iv_close)
    public ImageView ivClose;

    @BindView(R.id.tv_time)
    public TextView tvTime;

    @BindView(R.id.tv_author)
    public TextView tvAuthor;

    @BindView(R.id.tv_content)
    public MentionTextView tvContent;

    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    @BindView(R.id.va_avatar)
    public ViewAvatar vaAvatar;

    @BindView(R.id.fr_image_msg)
    public FrameLayout frImageMsg;

    @BindView(R.id.tv_count_images)
    public TextView tvCountImages;

    @BindView(R.id.iv_chat_image)
    public ImageViewRoundedSelectable ivChatImage;

    @BindView(R.id.ln_time_video)
    public LinearLayout lnVideoDuration;

    @BindView(R.id.tv_duration)
    public TextView tvVideoDuration;

    @BindView(R.id.rl_image_default)
    public RelativeLayout rlImageDefault;

    @BindView(R.id.tv_count_default)
    public TextView tvCountDefault;

    @BindView(R.id.ln_content_status)
    public LinearLayout lnContentStatus;

    @BindView(R.id.img_document)
    public ImageView imgDocument;

    @BindView(R.id.sticker)
    public ImageView sticker;

    @BindView(R.id.tv_time_audio)
    public TextView tvDurationAudio;

    @BindView(R.id.cl_audio_info)
    public ConstraintLayout clAudioInfo;

    @BindView(R.id.tv_phone_number)
    public AppCompatTextView tvPhoneNumber;

    @BindView(R.id.ct_function)
    public ConstraintLayout ctFunction;
    @BindView(R.id.ct_top_name_card_content)
    public ConstraintLayout ctTopNameCardContent;
    @BindView(R.id.img_background)
    public AppCompatImageView imgBackground;

    @BindView(R.id.tv_alias)
    public CustomTextView tvAlias;

    @BindView(R.id.tv_first_char_alias)
    public CustomTextView tvFirstCharAlias;

    @BindView(R.id.img_avatar)
    public AppCompatImageView imgAvatar;

    @BindView(R.id.fl_avatar_name_card)
    public FrameLayout flDefaultAvatarNameCard;


    /**
     * Set only from the arguments in onCreate; initViews and the show listener read it throughout,
     * so it must be present before the views are initialised.
     */
    public Messages message;

    /**
     * Stays empty when no arguments were supplied; it is the input to toMemberMap.
     */
    public String membersList = "";
    /**
     * Built once in onCreate and shared by the mention text view and by the message status query.
     */
    public Map<String, String> membersMap;

    /**
     * These three are created only for messages sent by the current account; for received messages
     * they stay null.
     */
    public LinearLayoutManager layoutManager;
    public MessageStatusAdapter adapter;
    public List<MessageStatus> messageStatuses;

    public OnActionListener listener;

    /**
     * Packs the message as a Parcelable and the members list under the keys that onCreate reads
     * back. Changing a key on one side only leaves message null after creation.
     */
    public static DetailMsgNewDialogFragment newInstance(Messages message, String membersList) {
        Bundle args = new Bundle();
        DetailMsgNewDialogFragment fragment = new DetailMsgNewDialogFragment();
        args.putParcelable("key_arg_message", message);
        args.putString("key_arg_members_list", membersList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottomsheet_chat_detail;
    }

    /**
     * With no arguments, message and membersMap stay null and membersList stays empty.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            message = args.getParcelable("key_arg_message");
            membersList = args.getString("key_arg_members_list");
            membersMap = Preconditions.toMemberMap(membersList);
        }
    }

    /**
     * Fills the sheet in a fixed order: mention setup, sizing on show, header buttons, time and
     * text, the author with either the status list or the sender, and last the type-specific
     * block, which can hide the text set earlier.
     */
    @Override
    public void initViews() {
        tvContent.modes = new MentionMode[]{MentionMode.MODE_MENTION};
        tvContent.setMentionStyle(R.color.setting_item_text_color);
        tvContent.setMapListMember(membersMap);
        // The name card parts start hidden; only case 13 or 14 below shows ctTopNameCardContent
        // again, and ctFunction stays hidden on every path.
        ctTopNameCardContent.setVisibility(View.GONE);
        ctFunction.setVisibility(View.GONE);
        // Runs once the dialog is shown, when the design_bottom_sheet frame can be found, and then
        // forces the sheet to STATE_EXPANDED.
        getDialog().setOnShowListener(dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            int type = message.type;
            // name cards open at full screen height
            if (type == 14 || type == 13) {
                // For example, on a screen 2000 px tall, a type 13 card gets a 2000 px sheet
                // regardless of its content height.
                ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                params.height = AppUtils.getScreenHeight(requireActivity());
                bottomSheet.setLayoutParams(params);
            }
            BottomSheetBehavior b = BottomSheetBehavior.from(bottomSheet);
            b.setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        ivBack.setOnClickListener(new DetailMsgClickListener(this));

        ivClose.setOnClickListener(new DetailMsgCallbackClickListener(this));

        long timestamp = message.time;
        // A time below 100 shows as an empty string; for example, time 0 leaves tvTime blank, and
        // any larger value goes through formatMessageTime.
        String textTime = timestamp < 100 ? "" : DeviceUtils.formatMessageTime(getContext(), message.time);
        tvTime.setText(textTime);
        tvContent.setVisibility(View.VISIBLE);
        // A type 2 message whose cmd is not 17 shows the chat_detail_content_image string; any
        // other message shows its body. For example, type 2 with cmd 17 still shows the body.
        String body = message != null ? message.cmd != 17 && message.type == 2 ? requireContext().getString(R.string.chat_detail_content_image) : message.body : "";
        tvContent.setText(body);
        if (message.isFromSelf()) {
            lnContentStatus.setVisibility(View.VISIBLE);
            Account account;
            // If the account lookup throws, a new Account stands in, and the accountId check
            // decides between the real alias and avatar and a blank default avatar.
            try {
                account = ((MessageDao) AppHelper.getAccountDao()).getAccount();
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

            layoutManager = new LinearLayoutManager(getContext());
            // Statuses are listed from the top rather than stacked from the end; a fixed size lets
            // RecyclerView skip re-measuring itself on adapter changes.
            layoutManager.setStackFromEnd(false);
            rvList.setLayoutManager(layoutManager);
            rvList.setHasFixedSize(true);
            rvList.setVisibility(View.VISIBLE);
            rvList.scheduleLayoutAnimation();

            // Starts as an empty list so that a failing query still hands the adapter a list; the
            // adapter is not refreshed later in this class.
            messageStatuses = new ArrayList<>();
            try {
                messageStatuses = ((MessageDao) AppHelper.getMessageStatusDao()).getMessageStatuses(message, membersMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter = new MessageStatusAdapter(messageStatuses);
            rvList.setAdapter(adapter);
        } else {
            lnContentStatus.setVisibility(View.GONE);

            Contacts contact;
            // The contact is looked up by message.author; a failed lookup yields a new Contacts,
            // and only an id above -1 fills the alias and the last-seen avatar.
            try {
                contact = ((MessageDao) AppHelper.getContactDao()).getContactBySipId(message.author);
            } catch (Exception e) {
                contact = new Contacts();
            }

            if (contact.id > -1) {
                tvAuthor.setText(contact.getAlias());
                vaAvatar.setAvatarWithLastSeen(contact, contact.getTimeSinceOnline());
            } else {
                vaAvatar.setAvatarSingleDefault(" ");
                vaAvatar.loadAvatarImage(vaAvatar.avatarSingle, " ", " ");
            }
            rvList.setVisibility(View.GONE);
        }

        int type = message.type;
        // Commands 17 and 18 skip all type-specific rendering and keep only the header, author and
        // text.
        if (message.cmd != 17 && message.cmd != 18) {
            imgDocument.setVisibility(type == 4 || type == 10 ? View.VISIBLE : View.GONE);
            switch (type) {
                case 2:
                case 3:
                    List<RecentFile> files = null;
                    // A failed or null file lookup ends initViews; since nothing follows the
                    // switch, only the preview is skipped and the text stays visible.
                    try {
                        files = ((MessageDao) AppHelper.getRecentFileDao()).listRecentFilesByMessage(message.messageId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (files == null) return;
                    // From here on the text is hidden even if the list is empty, in which case
                    // neither a preview nor a count appears.
                    tvContent.setVisibility(View.GONE);
                    if (files.size() == 1) {
                        RecentFile file = files.get(0);
                        // A first file with fileStatus 5 shows the default image block instead of
                        // loading its thumbnail.
                        if (file.fileStatus == 5) {
                            rlImageDefault.setVisibility(View.VISIBLE);
                        } else {
                            frImageMsg.setVisibility(View.VISIBLE);
                            rlImageDefault.setVisibility(View.GONE);
                            tvCountImages.setVisibility(View.GONE);
                            RequestBuilder r = (RequestBuilder) ((RequestBuilder) Glide.with(ivChatImage.getContext()).load(file.thumbnail).placeholder(R.color.default_media_item_color)).listener(new DetailMsgVideoListener(this, file)).centerCrop();
                            r.into(ivChatImage);
                        }
                    } else if (files.size() > 1) {
                        RecentFile file = files.get(0);
                        if (file.fileStatus == 5) {
                            rlImageDefault.setVisibility(View.VISIBLE);
                            tvCountDefault.setVisibility(View.VISIBLE);
                            tvCountDefault.setText(getString(R.string.txt_count_images_message, files.size()));
                        } else {
                            frImageMsg.setVisibility(View.VISIBLE);
                            rlImageDefault.setVisibility(View.GONE);
                            tvCountImages.setVisibility(View.VISIBLE);
                            tvCountImages.setText(getString(R.string.txt_count_images_message, files.size()));
                            RequestBuilder r = (RequestBuilder) Glide.with(requireContext()).load(file.thumbnail).centerCrop();
                            r.into(ivChatImage);
                            // dim the preview image
                            ivChatImage.setAlpha(0.2f);
                        }
                    }
                    break;
                case 9:
                    sticker.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.GONE);
                    String folderName = "file:///android_asset/" + message.typeEmoticon + "/" + message.body;
                    Glide.with(requireContext()).asBitmap().load(folderName).into(sticker);
                    break;
                case 4:
                    try {
                        List<RecentFile> recentFiles = ((MessageDao) AppHelper.getRecentFileDao()).listRecentFilesByMessage(message.messageId);
                        // The first file's name picks the icon. An empty list swaps in the
                        // deleted-file icon and replaces the body text with file_delete. An
                        // exception leaves both unchanged.
                        if (recentFiles.size() > 0) {
                            RecentFile file = recentFiles.get(0);
                            Preconditions.setFileIcon(imgDocument, file.fileName);
                        } else {
                            imgDocument.setImageResource(R.drawable.ic_rd_filedeleted);
                            tvContent.setText(R.string.file_delete);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 10:
                    imgDocument.setVisibility(View.VISIBLE);
                    List<RecentFile> recentFiles = null;
                    try {
                        recentFiles = ((MessageDao) AppHelper.getRecentFileDao()).listRecentFilesByMessage(message.messageId);
                        // Same empty-list handling as case 4, but an existing file gets the fixed
                        // ic_topfile icon rather than one chosen by name.
                        if (recentFiles.size() > 0) {
                            imgDocument.setImageResource(R.drawable.ic_topfile);
                        } else {
                            imgDocument.setImageResource(R.drawable.ic_rd_filedeleted);
                            tvContent.setText(R.string.file_delete);
                        }
                    } catch (Exception e) {
                        // lookup failure is ignored here
                    }
                    break;
                case 11:
                    try {
                        List<RecentFile> recentFiles1 = ((MessageDao) AppHelper.getRecentFileDao()).listRecentFilesByMessage(message.messageId);
                        // The duration comes from the first file's timeDuration. With no files or
                        // a failed lookup, the audio block is still shown with its duration text
                        // untouched.
                        if (recentFiles1.size() > 0) {
                            RecentFile recentFile = recentFiles1.get(0);
                            tvDurationAudio.setText(StringUtils.formatDuration(recentFile.timeDuration));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    clAudioInfo.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.GONE);
                    break;
                case 14:
                case 13: {
                    tvContent.setVisibility(View.GONE);
                    ctTopNameCardContent.setVisibility(View.VISIBLE);
                    ctFunction.setVisibility(View.GONE);
                    flDefaultAvatarNameCard.setBackgroundResource(type == 14 ? R.drawable.bg_avatar_name_card_phone_book_send : R.drawable.bg_avatar_name_card_send);
                    Contacts contact = new Contacts();
                    try {
                        tvFirstCharAlias.setVisibility(View.VISIBLE);
                        // With an empty cmdBody the initial view stays visible with whatever text
                        // it had, while tvAlias is set to the empty string.
                        if (!message.cmdBody.isEmpty()) {
                            tvFirstCharAlias.setText(String.valueOf(message.cmdBody.charAt(0)));
                        }
                        tvAlias.setVisibility(View.VISIBLE);
                        tvAlias.setText(message.cmdBody);
                        if (message.type == 13) {
                            tvAlias.setTextColor(requireContext().getColor(R.color.color_white));
                            imgAvatar.setVisibility(View.VISIBLE);
                            imgBackground.setVisibility(View.VISIBLE);
                            imgBackground.setBackgroundResource(R.drawable.name_card_background);
                            // The contact is found by using the message body as the SIP id; its
                            // avatar is centre-cropped and rounded on all corners by the dimen_10
                            // radius.
                            contact = ((MessageDao) AppHelper.getContactDao()).getContactBySipId(message.body);
                            int radius = requireActivity().getResources().getDimensionPixelSize(R.dimen.dimen_10);
                            MultiTransformation transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0,
                                    RoundedCornersTransformation.CornerType.ALL));
                            Glide.with(requireContext())
                                    .load(contact.avatar)
                                    .apply(RequestOptions.bitmapTransform(transformation))
                                    .into(imgAvatar);
                        } else if (message.type == 14) {
                            tvAlias.setTextColor(requireContext().getColor(R.color.color_alias_name_card));
                            imgAvatar.setVisibility(View.GONE);
                            imgBackground.setVisibility(View.GONE);
                            tvPhoneNumber.setVisibility(View.VISIBLE);
                            tvPhoneNumber.setText(message.body);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }


    public interface OnActionListener {
        void onAction();
    }

    /**
     * Dismisses the fragment's dialog only when one exists; a fragment without a dialog is left
     * alone.
     */
    public static void dismissDialog(DetailMsgNewDialogFragment dialog) {
        if (dialog.getDialog() != null) {
            dialog.getDialog().dismiss();
        }
    }

}
