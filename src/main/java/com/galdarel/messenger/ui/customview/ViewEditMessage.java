/*
 * A compound view that previews one message in either edit mode or reply mode. It inflates its
 * layout in loadAttributes and fills the title, author, avatar and content from the message.
 * setEditMessage and setReplyMessage both store the message and set the shared editing flag, which
 * hasEditMessage and hasReplyMessage then read, so at most one of those checks is true at a time.
 * Reply mode uses the message's cmd and type to choose which of the thumbnail grid, sticker,
 * document icon or name-card image to show. Edit mode hides all of these and shows the body. The
 * close button resets the view through setReplyMessage(null, null) and then notifies the listener.
 */
package com.galdarel.messenger.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.library.ui.RelativeLayoutCustom;
import com.android.library.ui.gridAsym.GridAsymView;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

import app.database.AppHelper;
import app.database.MessageDao;
import app.data.db.contract.Callback;
import app.data.db.contract.Validator;
import app.util.AppState;
import app.util.Preconditions;
import app.ui.util.AppUtils;
import app.ui.mention.span.EmojiReplacer;
import app.ui.mention.span.MentionMode;
import gallery.ui.adapter.item.GridAsymItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ViewEditMessage extends RelativeLayoutCustom {
    /**
     * The message currently previewed. When it is null or its messageId is negative, the view is
     * hidden and both has* checks return false.
     */
    public Messages message;
    public ImageView closeButton;
    public TextView authorView;
    public ImageView stickerView;
    public ImageView documentIcon;
    /**
     * Set to true by setEditMessage and to false by setReplyMessage. It is the only thing that
     * tells the two modes apart, because both modes share the message field.
     */
    public boolean editing;
    public TextView titleView;
    public MentionTextView contentView;
    public GridAsymView thumbnailGrid;
    public ViewAvatar avatarView;
    /**
     * Kept here and passed to contentView by setMembersLists.
     */
    public Map<String ,String> membersMap;

    /**
     * Compares the author with the current account name. The user's own messages take their alias
     * and avatar from the account store, and other messages look up the contact by author. If
     * either store cannot be fetched, the method returns early and the author and avatar views
     * keep whatever the previous message put there.
     */
    private void setAvatarAndAuthor(Messages message) {
        boolean isMyMessage = message.author.equals(AppState.getAccountName());
        if (isMyMessage) {
            Callback accountSource;
            try {
                accountSource = AppHelper.getAccountStore();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            MessageDao accountStore = (MessageDao) accountSource;
            try {
                Account account = accountStore.getAccount();
                authorView.setText(account.alias);
                avatarView.setAvatarSingle(account.alias, account.avatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Validator contactSource;
            try {
                contactSource = AppHelper.getContactStore();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            MessageDao contactStore = (MessageDao) contactSource;
            try {
                Contacts contact = contactStore.getContactBySipId(message.author);
                authorView.setText(contact.getAlias());
                avatarView.setAvatar(contact);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In reply mode this is shown only for types 13 and 14. Every other path hides it.
     */
    public AppCompatImageView nameCardView;

    public ViewEditMessage(Context context) {
        super(context);
    }

    public ViewEditMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewEditMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewEditMessage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public Messages getMessage() {
        return message;
    }

    @Override
    public void loadAttributes(AttributeSet attrs) {
        super.loadAttributes(attrs);
        // Inflating with this view as the root attaches the layout's children directly. Each view
        // field below stays null until this runs, so the setters must not be called before it.
        View view = inflate(getContext(), R.layout.layout_item_chat_edit, this);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        authorView = view.findViewById(R.id.tv_author_msg);
        avatarView = view.findViewById(R.id.va_avatar);
        closeButton = view.findViewById(R.id.img_close);
        thumbnailGrid = view.findViewById(R.id.gav_grid_thumbnail);
        documentIcon = view.findViewById(R.id.img_document);
        stickerView = view.findViewById(R.id.sticker);
        nameCardView = view.findViewById(R.id.iv_namecard);
        // Passing a null message takes the hide branch of setReplyMessage, which clears the
        // content and leaves editing false. The listener is optional and is called only after the
        // view has been reset.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setReplyMessage(null, null);
                if (onActionViewListener != null) {
                    onActionViewListener.onActionClick();
                }
            }
        });
        // Only mentions are highlighted in the quoted content
        contentView.modes = new MentionMode[]{MentionMode.MODE_MENTION};
        contentView.setMentionStyle(R.color.setting_item_text_color);
    }

    /**
     * True only in reply mode with a message whose id is zero or more. For example, id 0 counts,
     * but id -1 does not.
     */
    public boolean hasReplyMessage() {
        return !editing && message != null && message.messageId >= 0;
    }

    /**
     * All four media views are hidden first, so nothing from an earlier reply preview stays
     * visible. The body is shown as stored, without the emoticon replacement that reply mode
     * applies.
     */
    public void setEditMessage(Messages message) {
        editing = true;
        titleView.setText(getContext().getString(R.string.chat_edit_title));
        this.message = message;
        stickerView.setVisibility(View.GONE);
        documentIcon.setVisibility(View.GONE);
        thumbnailGrid.setVisibility(View.GONE);
        nameCardView.setVisibility(View.GONE);
        if (message != null && message.messageId >= 0) {
            setVisibility(View.VISIBLE);
            setAvatarAndAuthor(message);
            contentView.setText(message.body);
        } else {
            setVisibility(View.GONE);
            contentView.setText("");
        }
    }

    /**
     * Mirror of hasReplyMessage for edit mode. It uses the same id threshold of zero.
     */
    public boolean hasEditMessage() {
        return editing && message != null && message.messageId >= 0;
    }

    /**
     * The entities supply the files behind media and file messages. The branches are checked in
     * order, so the text/cmd test wins even when the type would also match a later branch. For
     * example, a message with cmd 17 and type 2 is shown as text.
     */
    public void setReplyMessage(Messages message, List<RecentFile> entities) {
        editing = false;
        titleView.setText(getContext().getString(R.string.chat_reply_title));
        this.message = message;
        if (message != null && message.messageId >= 0) {
            setVisibility(View.VISIBLE);
            // set Avatar and Author of message
            setAvatarAndAuthor(message);
            // The name card is hidden up front, and only the type 13/14 branch shows it again.
            nameCardView.setVisibility(View.GONE);
            // set Content and thumbnail message
            if (message.isText() || message.cmd == 17 || message.cmd == 18) {
                thumbnailGrid.setVisibility(View.GONE);
                documentIcon.setVisibility(View.GONE);
                stickerView.setVisibility(View.GONE);
                contentView.setText(EmojiReplacer.replaceEmoticons(message.body));
            } else if (message.type == 2 || message.type == 3) {
                thumbnailGrid.setVisibility(View.VISIBLE);
                documentIcon.setVisibility(View.GONE);
                stickerView.setVisibility(View.GONE);
                // bind data
                ArrayList<GridAsymItem> items = new ArrayList<>();
                for (RecentFile entity : entities) {
                    // An empty localPath falls back to the thumbnail.
                    items.add(GridAsymItem.from(entity));
                }
                // The grid is bound with the chat minimum width and with the font size stored in
                // settings under a key formatted with the current account name.
                int minWidth = thumbnailGrid.getContext().getResources().getDimensionPixelSize(R.dimen.chat_message_min_width);
                String keyFontSize = AppUtils.formatString(R.string.key_app_font_size_app, AppState.getAccountName());
                float fontSize = AppHelper.getSettings().getFloat(keyFontSize);
                thumbnailGrid.bind(items, minWidth, -1, false, fontSize, message.type, "", false, false, false, false);
                // set text content
                contentView.setText(message.type == 2 ? getContext().getString(R.string.image_default_text) : getContext().getString(R.string.video_default_text));
            } else if (message.type == 13 || message.type == 14) {
                nameCardView.setVisibility(View.VISIBLE);
                thumbnailGrid.setVisibility(View.GONE);
                stickerView.setVisibility(View.GONE);
                documentIcon.setVisibility(View.GONE);
                // The message's cmdBody is substituted into the title_share_contacts format
                // string.
                String shareContact = String.format(getContext().getString(R.string.title_share_contacts), message.cmdBody);
                contentView.setText(shareContact);
            } else if (message.type == 9) {
                thumbnailGrid.setVisibility(View.GONE);
                documentIcon.setVisibility(View.GONE);
                stickerView.setVisibility(View.VISIBLE);

                String emoticonRenderer = "file:///android_asset/" + message.typeEmoticon + "/" + message.body;
                Glide.with(getContext())
                        .asBitmap()
                        .load(emoticonRenderer)
                        .into(stickerView);
                contentView.setText(getContext().getString(R.string.sticker_default_text));
            } else if (message.type == 11) {
                thumbnailGrid.setVisibility(View.GONE);
                stickerView.setVisibility(View.GONE);
                documentIcon.setVisibility(View.VISIBLE);
                documentIcon.setImageResource(R.drawable.ic_micro_voice);
                contentView.setText(getContext().getString(R.string.voice_message_default_text));
            } else {
                thumbnailGrid.setVisibility(View.GONE);
                stickerView.setVisibility(View.GONE);
                documentIcon.setVisibility(View.VISIBLE);
                String fileName = message.body;
                contentView.setText(fileName);
                // For type 10 the entities only decide the icon. Other types load the icon image
                // from the first entity's fileName. In both cases an empty or null list switches
                // to the deleted-file icon and replaces the name with the file_delete text.
                if (message.type == 10) {
                    if (entities != null && entities.size() > 0) {
                        documentIcon.setImageResource(R.drawable.ic_topfile);
                    } else {
                        documentIcon.setImageResource(R.drawable.ic_rd_filedeleted);
                        contentView.setText(R.string.file_delete);
                    }
                } else {
                    if (entities != null && entities.size() > 0) {
                        RecentFile entity = entities.get(0);
                        Preconditions.loadImage(documentIcon, entity.fileName);
                    } else {
                        documentIcon.setImageResource(R.drawable.ic_rd_filedeleted);
                        contentView.setText(R.string.file_delete);
                    }
                }
            }
        } else {
            // A null message or a negative id hides the whole view and clears the content.
            setVisibility(View.GONE);
            contentView.setText("");
        }
    }

    /**
     * Passes the map to contentView so that the quoted content can resolve member names.
     */
    public void setMembersLists(Map<String, String> membersMap) {
        ViewEditMessage.this.membersMap = membersMap;
        ViewEditMessage.this.contentView.setMapListMember(this.membersMap);
    }

    public interface OnActionViewListener {
        void onActionClick();
    }

    public OnActionViewListener onActionViewListener;

    public void setOnActionViewListener(OnActionViewListener onActionViewListener) {
        this.onActionViewListener = onActionViewListener;
    }
}
