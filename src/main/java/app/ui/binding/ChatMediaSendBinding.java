/*
 * Holds the views of one media chat item so callers reach each child through a field instead of a
 * lookup. inflate builds R.layout.item_chat_media_send, looks up twenty-two child views by ID in a
 * fixed order, and passes them to the constructor. The first lookup that returns null stops the
 * search and throws a NullPointerException naming that view. The constructor stores each view
 * under its own field, and eight of them again under a second name, so both names reach the same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

/**
 * Every field is final and set once in the constructor, so a binding keeps referring to the views
 * of the one root it was built from.
 */
public final class ChatMediaSendBinding implements ViewBinding {
    /**
     * getRoot returns this view, and inflate casts the layout root to ConstraintLayout before
     * storing it here.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout emptyContentFrame;

    /**
     * The same object is also exposed as lnContent; emptyContentFrame is a different view.
     */
    @NonNull
    public final FrameLayout chatContentFrame;

    @NonNull
    public final AppCompatImageView likeIcon;

    @NonNull
    public final AppCompatImageButton messageStatusButton;

    @NonNull
    public final AppCompatImageView defaultImage;

    @NonNull
    public final AppCompatImageView checkSelectedIcon;

    @NonNull
    public final ImageViewRoundedSelectable contentImage;

    @NonNull
    public final AppCompatImageView resendIcon;

    @NonNull
    public final LinearLayout reactionLayout;

    @NonNull
    public final LinearLayout timerLayout;

    @NonNull
    public final LinearLayoutViewCustom imageLayout;

    @NonNull
    public final RelativeLayout blurTimerLayout;

    @NonNull
    public final RecyclerView contentRecycler;

    @NonNull
    public final RecyclerView reactionRecycler;

    @NonNull
    public final TextView deletedText;

    @NonNull
    public final MentionTextView descriptionText;

    @NonNull
    public final CustomTextView likeText;

    @NonNull
    public final CustomTextView timerText;

    @NonNull
    public final CustomTextView firstDateText;

    @NonNull
    public final CustomTextView infoText;

    @NonNull
    public final CustomTextView stateContentText;

    /** Other names callers use for the views above. */
    @NonNull
    public final AppCompatImageView likeImage;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomTextView txtFirstDate;
    /**
     * ivSelect is assigned from the same argument as checkSelectedIcon, and ivAction from the same
     * argument as likeIcon, so changes made through either name show on one view.
     */
    @NonNull
    public final AppCompatImageView ivSelect, ivAction;
    /**
     * Same object as messageStatusButton.
     */
    @NonNull
    public final AppCompatImageButton ivStatus;
    /**
     * Same object as reactionRecycler, so an adapter set through one name is the adapter seen
     * through the other.
     */
    @NonNull
    public final RecyclerView rvReaction;
    /**
     * Same object as descriptionText, the view found under R.id.tv_desc_media.
     */
    @NonNull
    public final MentionTextView tvContent;
    @NonNull
    public final FrameLayout lnContent;
    /**
     * Same object as imageLayout.
     */
    @NonNull
    public final LinearLayoutViewCustom lnImage;

    /**
     * Parameters are not in field order: likeImage comes right after defaultImage and before
     * checkSelectedIcon, matching the call in inflate. Many parameters share AppCompatImageView or
     * CustomTextView, so swapping two of them still compiles but binds each field to the wrong
     * view.
     */
    public ChatMediaSendBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout emptyContentFrame, @NonNull FrameLayout chatContentFrame,
            @NonNull AppCompatImageView likeIcon, @NonNull AppCompatImageButton messageStatusButton,
            @NonNull AppCompatImageView defaultImage, @NonNull AppCompatImageView likeImage,
            @NonNull AppCompatImageView checkSelectedIcon,
            @NonNull ImageViewRoundedSelectable contentImage,
            @NonNull AppCompatImageView resendIcon, @NonNull LinearLayout reactionLayout,
            @NonNull LinearLayout timerLayout, @NonNull LinearLayoutViewCustom imageLayout,
            @NonNull RelativeLayout blurTimerLayout, @NonNull RecyclerView contentRecycler,
            @NonNull RecyclerView reactionRecycler, @NonNull TextView deletedText,
            @NonNull MentionTextView descriptionText, @NonNull CustomTextView likeText,
            @NonNull CustomTextView timerText, @NonNull CustomTextView firstDateText,
            @NonNull CustomTextView infoText, @NonNull CustomTextView stateContentText) {
        this.rootView = rootView;
        this.emptyContentFrame = emptyContentFrame;
        this.chatContentFrame = chatContentFrame;
        this.likeIcon = likeIcon;
        this.messageStatusButton = messageStatusButton;
        this.defaultImage = defaultImage;
        this.checkSelectedIcon = checkSelectedIcon;
        this.contentImage = contentImage;
        this.resendIcon = resendIcon;
        this.reactionLayout = reactionLayout;
        this.timerLayout = timerLayout;
        this.imageLayout = imageLayout;
        this.blurTimerLayout = blurTimerLayout;
        this.contentRecycler = contentRecycler;
        this.reactionRecycler = reactionRecycler;
        this.deletedText = deletedText;
        this.descriptionText = descriptionText;
        this.likeText = likeText;
        this.timerText = timerText;
        this.firstDateText = firstDateText;
        this.infoText = infoText;
        this.stateContentText = stateContentText;
        // likeImage is the view found under R.id.img_like, a separate object from likeIcon, which
        // is found under R.id.ib_like.
        this.likeImage = likeImage;
        // Each alias is assigned from the same argument as its primary field, so every pair refers
        // to a single view.
        this.txtFirstDate = firstDateText;
        this.ivSelect = checkSelectedIcon;
        this.ivStatus = messageStatusButton;
        this.rvReaction = reactionRecycler;
        this.tvContent = descriptionText;
        this.lnContent = chatContentFrame;
        this.ivAction = likeIcon;
        this.lnImage = imageLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called on
     * it.
     */
    @NonNull
    public static ChatMediaSendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater uses parent only to build layout parameters and
        // returns the layout root itself. The view is then added by hand only when the caller asks
        // for it.
        View root = inflater.inflate(R.layout.item_chat_media_send, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id names the view being looked up, so a missing one can be reported
        String id;
        // A labeled block. Each failed lookup breaks out to the throw below, which skips the
        // remaining lookups and the return.
        missingId: {
            // id is set before each lookup, so at the throw it names the view that came back null.
            // For example, if ib_like is absent, the first two lookups succeed, id is "ibLike",
            // and the message reads "Missing required view with ID: ibLike".
            id = "flEmptyContent";
            // If a view has the ID but a different type, the cast throws ClassCastException rather
            // than reaching the null check.
            FrameLayout emptyContentFrame = (FrameLayout) root.findViewById(R.id.fl_empty_content);
            if (emptyContentFrame == null) {
                break missingId;
            }

            id = "frmChatContent";
            FrameLayout chatContentFrame = (FrameLayout) root.findViewById(R.id.frm_chat_content);
            if (chatContentFrame == null) {
                break missingId;
            }

            id = "ibLike";
            AppCompatImageView likeIcon = (AppCompatImageView) root.findViewById(R.id.ib_like);
            if (likeIcon == null) {
                break missingId;
            }

            id = "ibMessageStatus";
            AppCompatImageButton messageStatusButton = (AppCompatImageButton) root.findViewById(R.id.ib_message_status);
            if (messageStatusButton == null) {
                break missingId;
            }

            id = "imgDefault";
            AppCompatImageView defaultImage = (AppCompatImageView) root.findViewById(R.id.img_default);
            if (defaultImage == null) {
                break missingId;
            }

            id = "imgLike";
            AppCompatImageView likeImage = (AppCompatImageView) root.findViewById(R.id.img_like);
            if (likeImage == null) {
                break missingId;
            }

            id = "ivCheckSelected";
            AppCompatImageView checkSelectedIcon = (AppCompatImageView) root.findViewById(R.id.iv_check_selected);
            if (checkSelectedIcon == null) {
                break missingId;
            }

            id = "ivContent";
            ImageViewRoundedSelectable contentImage = (ImageViewRoundedSelectable) root.findViewById(R.id.iv_content);
            if (contentImage == null) {
                break missingId;
            }

            id = "ivResend";
            AppCompatImageView resendIcon = (AppCompatImageView) root.findViewById(R.id.iv_resend);
            if (resendIcon == null) {
                break missingId;
            }

            id = "llReaction";
            LinearLayout reactionLayout = (LinearLayout) root.findViewById(R.id.ll_reaction);
            if (reactionLayout == null) {
                break missingId;
            }

            id = "llTimer";
            LinearLayout timerLayout = (LinearLayout) root.findViewById(R.id.ll_timer);
            if (timerLayout == null) {
                break missingId;
            }

            id = "lnImage";
            LinearLayoutViewCustom imageLayout = (LinearLayoutViewCustom) root.findViewById(R.id.ln_image);
            if (imageLayout == null) {
                break missingId;
            }

            id = "rlBlurTimer";
            RelativeLayout blurTimerLayout = (RelativeLayout) root.findViewById(R.id.rl_blur_timer);
            if (blurTimerLayout == null) {
                break missingId;
            }

            id = "rvContent";
            RecyclerView contentRecycler = (RecyclerView) root.findViewById(R.id.rv_content);
            if (contentRecycler == null) {
                break missingId;
            }

            id = "rvReaction";
            RecyclerView reactionRecycler = (RecyclerView) root.findViewById(R.id.rv_reaction);
            if (reactionRecycler == null) {
                break missingId;
            }

            id = "tvDeleted";
            TextView deletedText = (TextView) root.findViewById(R.id.tv_deleted);
            if (deletedText == null) {
                break missingId;
            }

            id = "tvDescMedia";
            MentionTextView descriptionText = (MentionTextView) root.findViewById(R.id.tv_desc_media);
            if (descriptionText == null) {
                break missingId;
            }

            id = "tvLike";
            CustomTextView likeText = (CustomTextView) root.findViewById(R.id.tv_like);
            if (likeText == null) {
                break missingId;
            }

            id = "tvTimer";
            CustomTextView timerText = (CustomTextView) root.findViewById(R.id.tv_timer);
            if (timerText == null) {
                break missingId;
            }

            id = "txtFirstDate";
            CustomTextView firstDateText = (CustomTextView) root.findViewById(R.id.txt_first_date);
            if (firstDateText == null) {
                break missingId;
            }

            id = "txtInfo";
            CustomTextView infoText = (CustomTextView) root.findViewById(R.id.txt_info);
            if (infoText == null) {
                break missingId;
            }

            id = "txtStateContent";
            CustomTextView stateContentText = (CustomTextView) root.findViewById(R.id.txt_state_content);
            if (stateContentText == null) {
                break missingId;
            }

            // This line is reached only when all twenty-two lookups returned views. The layout
            // root must be a ConstraintLayout or this cast throws.
            return new ChatMediaSendBinding((ConstraintLayout) root, emptyContentFrame,
                    chatContentFrame, likeIcon, messageStatusButton, defaultImage, likeImage,
                    checkSelectedIcon, contentImage, resendIcon, reactionLayout, timerLayout,
                    imageLayout, blurTimerLayout, contentRecycler, reactionRecycler, deletedText,
                    descriptionText, likeText, timerText, firstDateText, infoText, stateContentText);
        }
        // This line is reached only through a break, with id holding the first view found missing.
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
