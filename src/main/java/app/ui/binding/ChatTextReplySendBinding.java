/*
 * Inflates a chat item layout for a sent text reply and binds its child views to final fields.
 * inflate builds the view tree and finds each required child by ID in a fixed order inside a
 * labeled block. It then either passes every found view to the constructor or throws, naming the
 * first one absent. The constructor stores each view under its own field and also under one or
 * more alias fields, so several names can refer to one view object. getRoot narrows its return
 * type to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

public final class ChatTextReplySendBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frmChatContent;

    @NonNull
    public final AppCompatImageView ibLike;

    @NonNull
    public final AppCompatImageButton ibMessageStatus;

    @NonNull
    public final AppCompatImageView imgNameCard;

    @NonNull
    public final AppCompatImageView ivCheckSelected;

    @NonNull
    public final AppCompatImageView ivResend;

    @NonNull
    public final AppCompatImageView ivThumbLink;

    @NonNull
    public final LinearLayout llReaction;

    @NonNull
    public final LinearLayout llRootLink;

    @NonNull
    public final LinearLayout llTimer;

    @NonNull
    public final LinearLayoutViewCustom lnTopContent;

    @NonNull
    public final RelativeLayout rlBlurTimer;

    @NonNull
    public final RelativeLayout rlTopReply;

    @NonNull
    public final RecyclerView rvReaction;

    @NonNull
    public final CustomTextView tvAuthor;

    @NonNull
    public final CustomTextView tvLike;

    @NonNull
    public final CustomTextView tvLinkTitle;

    @NonNull
    public final CustomTextView tvLinkUrl;

    @NonNull
    public final CustomTextView tvTimer;

    @NonNull
    public final MentionTextView txtContentReply;

    @NonNull
    public final CustomTextView txtFirstDate;

    @NonNull
    public final CustomTextView txtInfo;

    @NonNull
    public final CustomTextView txtStateContent;

    @NonNull
    public final MentionTextView txtTextContent;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomTextView authorText, firstDateText, infoText, likeText, linkDescText, linkTitleText, timerText;
    /**
     * blurTimerLayout holds rlBlurTimer, and lnReply holds rlTopReply, so lnReply is a
     * RelativeLayout.
     */
    @NonNull
    public final RelativeLayout blurTimerLayout, lnReply;
    /**
     * checkSelectedImage holds ivResend, ivSelect holds ivCheckSelected, likeIcon holds ibLike,
     * resendImage holds ivThumbLink, and nameCardImage holds imgNameCard.
     */
    @NonNull
    public final AppCompatImageView checkSelectedImage, ivSelect, likeIcon, resendImage, nameCardImage;
    /**
     * messageStatusButton is the same object as ibMessageStatus.
     */
    @NonNull
    public final AppCompatImageButton messageStatusButton;
    /**
     * reactionLayout is llReaction, rootLinkLayout is llRootLink, and timerLayout is llTimer.
     */
    @NonNull
    public final LinearLayout reactionLayout, rootLinkLayout, timerLayout;
    /**
     * reactionList is the same RecyclerView as rvReaction.
     */
    @NonNull
    public final RecyclerView reactionList;
    /**
     * replyContentText is txtContentReply, while textContent and tvContent both hold
     * txtTextContent, so three fields share that one view.
     */
    @NonNull
    public final MentionTextView replyContentText, textContent, tvContent;
    /**
     * topContentLayout is the same LinearLayoutViewCustom as lnTopContent.
     */
    @NonNull
    public final LinearLayoutViewCustom topContentLayout;
    /**
     * lnContent holds frmChatContent and is typed FrameLayout.
     */
    @NonNull
    public final FrameLayout lnContent;

    /**
     * Throws NullPointerException when a looked-up child is absent. Throws ClassCastException when
     * the root, or a child found by ID, is not the type it is cast to. On success, every non-null
     * field of the returned binding is filled.
     */
    @NonNull
    public static ChatTextReplySendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view. The returned view is the layout's own root, which the optional
        // add below then attaches.
        View root = inflater.inflate(R.layout.item_chat_text_reply_send, parent, false);
        // The add happens before any lookup. If a required view is then missing, the exception is
        // thrown after the view is already in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Required children are looked up in order; the first missing one is reported by name.
        String missingId;
        // Each break lookup leaves the block with missingId set, skipping the return and reaching
        // the throw. The block ends in a return, so the throw runs only after a break. Every break
        // follows an assignment, which satisfies Java's definite-assignment rule for the concat
        // call.
        lookup: {
            // findViewById searches root and its descendants. Casting a null result succeeds in
            // Java, so a missing view reaches the null check below instead of failing at the cast.
            FrameLayout frmChatContent = (FrameLayout) root.findViewById(R.id.frm_chat_content);
            if (frmChatContent == null) {
                missingId = "frmChatContent";
                break lookup;
            }
            AppCompatImageView ibLike = (AppCompatImageView) root.findViewById(R.id.ib_like);
            if (ibLike == null) {
                missingId = "ibLike";
                break lookup;
            }
            AppCompatImageButton ibMessageStatus = (AppCompatImageButton) root.findViewById(R.id.ib_message_status);
            if (ibMessageStatus == null) {
                missingId = "ibMessageStatus";
                break lookup;
            }
            AppCompatImageView imgLike = (AppCompatImageView) root.findViewById(R.id.img_like);
            if (imgLike == null) {
                missingId = "imgLike";
                break lookup;
            }
            AppCompatImageView imgNameCard = (AppCompatImageView) root.findViewById(R.id.img_name_card);
            if (imgNameCard == null) {
                missingId = "imgNameCard";
                break lookup;
            }
            AppCompatImageView ivCheckSelected = (AppCompatImageView) root.findViewById(R.id.iv_check_selected);
            if (ivCheckSelected == null) {
                missingId = "ivCheckSelected";
                break lookup;
            }
            // For example, if the layout lacks iv_resend, the six checks before this one pass and
            // missingId becomes "ivResend". The exception message is then "Missing required view
            // with ID: ivResend", and the views after it are never looked up.
            AppCompatImageView ivResend = (AppCompatImageView) root.findViewById(R.id.iv_resend);
            if (ivResend == null) {
                missingId = "ivResend";
                break lookup;
            }
            AppCompatImageView ivThumbLink = (AppCompatImageView) root.findViewById(R.id.iv_thumb_link);
            if (ivThumbLink == null) {
                missingId = "ivThumbLink";
                break lookup;
            }
            LinearLayout llReaction = (LinearLayout) root.findViewById(R.id.ll_reaction);
            if (llReaction == null) {
                missingId = "llReaction";
                break lookup;
            }
            LinearLayout llRootLink = (LinearLayout) root.findViewById(R.id.ll_root_link);
            if (llRootLink == null) {
                missingId = "llRootLink";
                break lookup;
            }
            LinearLayout llTimer = (LinearLayout) root.findViewById(R.id.ll_timer);
            if (llTimer == null) {
                missingId = "llTimer";
                break lookup;
            }
            LinearLayoutViewCustom lnTopContent = (LinearLayoutViewCustom) root.findViewById(R.id.ln_top_content);
            if (lnTopContent == null) {
                missingId = "lnTopContent";
                break lookup;
            }
            RelativeLayout rlBlurTimer = (RelativeLayout) root.findViewById(R.id.rl_blur_timer);
            if (rlBlurTimer == null) {
                missingId = "rlBlurTimer";
                break lookup;
            }
            RelativeLayout rlTopReply = (RelativeLayout) root.findViewById(R.id.rl_top_reply);
            if (rlTopReply == null) {
                missingId = "rlTopReply";
                break lookup;
            }
            RecyclerView rvReaction = (RecyclerView) root.findViewById(R.id.rv_reaction);
            if (rvReaction == null) {
                missingId = "rvReaction";
                break lookup;
            }
            CustomTextView tvAuthor = (CustomTextView) root.findViewById(R.id.tv_author);
            if (tvAuthor == null) {
                missingId = "tvAuthor";
                break lookup;
            }
            CustomTextView tvLike = (CustomTextView) root.findViewById(R.id.tv_like);
            if (tvLike == null) {
                missingId = "tvLike";
                break lookup;
            }
            CustomTextView tvLinkDesc = (CustomTextView) root.findViewById(R.id.tv_link_desc);
            if (tvLinkDesc == null) {
                missingId = "tvLinkDesc";
                break lookup;
            }
            CustomTextView tvLinkTitle = (CustomTextView) root.findViewById(R.id.tv_link_title);
            if (tvLinkTitle == null) {
                missingId = "tvLinkTitle";
                break lookup;
            }
            CustomTextView tvLinkUrl = (CustomTextView) root.findViewById(R.id.tv_link_url);
            if (tvLinkUrl == null) {
                missingId = "tvLinkUrl";
                break lookup;
            }
            CustomTextView tvTimer = (CustomTextView) root.findViewById(R.id.tv_timer);
            if (tvTimer == null) {
                missingId = "tvTimer";
                break lookup;
            }
            MentionTextView txtContentReply = (MentionTextView) root.findViewById(R.id.txt_content_reply);
            if (txtContentReply == null) {
                missingId = "txtContentReply";
                break lookup;
            }
            CustomTextView txtFirstDate = (CustomTextView) root.findViewById(R.id.txt_first_date);
            if (txtFirstDate == null) {
                missingId = "txtFirstDate";
                break lookup;
            }
            CustomTextView txtInfo = (CustomTextView) root.findViewById(R.id.txt_info);
            if (txtInfo == null) {
                missingId = "txtInfo";
                break lookup;
            }
            CustomTextView txtStateContent = (CustomTextView) root.findViewById(R.id.txt_state_content);
            if (txtStateContent == null) {
                missingId = "txtStateContent";
                break lookup;
            }
            MentionTextView txtTextContent = (MentionTextView) root.findViewById(R.id.txt_text_content);
            if (txtTextContent == null) {
                missingId = "txtTextContent";
                break lookup;
            }
            // Arguments go in the constructor's parameter order. frmChatContent arrives as
            // frameLayout and llReaction as linearLayout, so those two are stored under different
            // parameter names.
            return new ChatTextReplySendBinding((ConstraintLayout) root, frmChatContent, ibLike,
                    ibMessageStatus, imgLike, imgNameCard, ivCheckSelected, ivResend, ivThumbLink,
                    llReaction, llRootLink, llTimer, lnTopContent, rlBlurTimer, rlTopReply,
                    rvReaction, tvAuthor, tvLike, tvLinkDesc, tvLinkTitle, tvLinkUrl, tvTimer,
                    txtContentReply, txtFirstDate, txtInfo, txtStateContent, txtTextContent);
        }
        // The reported name is the field-style name assigned above, such as ivResend, not the
        // resource ID name iv_resend.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Does no lookups or null checks of its own. Many neighbouring parameters share a type, so
     * swapping two CustomTextView or AppCompatImageView arguments compiles but ties fields to
     * other views.
     */
    public ChatTextReplySendBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frameLayout, @NonNull AppCompatImageView ibLike,
            @NonNull AppCompatImageButton ibMessageStatus, @NonNull AppCompatImageView imgLike,
            @NonNull AppCompatImageView imgNameCard, @NonNull AppCompatImageView ivCheckSelected,
            @NonNull AppCompatImageView ivResend, @NonNull AppCompatImageView ivThumbLink,
            @NonNull LinearLayout linearLayout, @NonNull LinearLayout llRootLink,
            @NonNull LinearLayout llTimer, @NonNull LinearLayoutViewCustom lnTopContent,
            @NonNull RelativeLayout rlBlurTimer, @NonNull RelativeLayout rlTopReply,
            @NonNull RecyclerView rvReaction, @NonNull CustomTextView tvAuthor,
            @NonNull CustomTextView tvLike, @NonNull CustomTextView tvLinkDesc,
            @NonNull CustomTextView tvLinkTitle, @NonNull CustomTextView tvLinkUrl,
            @NonNull CustomTextView tvTimer,
            @NonNull MentionTextView txtContentReply, @NonNull CustomTextView txtFirstDate,
            @NonNull CustomTextView txtInfo, @NonNull CustomTextView txtStateContent,
            @NonNull MentionTextView txtTextContent) {
        this.rootView = rootView;
        // The frameLayout argument fills both frmChatContent and, further down, lnContent.
        this.frmChatContent = frameLayout;
        this.ibLike = ibLike;
        this.ibMessageStatus = ibMessageStatus;
        this.imgNameCard = imgNameCard;
        this.ivCheckSelected = ivCheckSelected;
        this.ivResend = ivResend;
        this.ivThumbLink = ivThumbLink;
        // The linearLayout argument fills llReaction here and reactionLayout below.
        this.llReaction = linearLayout;
        this.llRootLink = llRootLink;
        this.llTimer = llTimer;
        this.lnTopContent = lnTopContent;
        this.rlBlurTimer = rlBlurTimer;
        this.rlTopReply = rlTopReply;
        this.rvReaction = rvReaction;
        this.tvAuthor = tvAuthor;
        this.tvLike = tvLike;
        this.tvLinkTitle = tvLinkTitle;
        this.tvLinkUrl = tvLinkUrl;
        this.tvTimer = tvTimer;
        this.txtContentReply = txtContentReply;
        this.txtFirstDate = txtFirstDate;
        this.txtInfo = txtInfo;
        this.txtStateContent = txtStateContent;
        this.txtTextContent = txtTextContent;
        // From here on, each alias receives a view already stored above, so a change made through
        // either name shows through the other. authorText is tvAuthor, firstDateText is txtInfo,
        // infoText is txtStateContent, likeText is tvLike, linkDescText is tvLinkTitle,
        // linkTitleText is tvLinkUrl, and timerText is tvTimer.
        this.authorText = tvAuthor;
        this.blurTimerLayout = rlBlurTimer;
        // checkSelectedImage gets ivResend and resendImage gets ivThumbLink, so these names pick
        // their views by these assignments alone.
        this.checkSelectedImage = ivResend;
        this.ivSelect = ivCheckSelected;
        this.firstDateText = txtInfo;
        this.infoText = txtStateContent;
        this.likeIcon = ibLike;
        this.likeText = tvLike;
        this.linkDescText = tvLinkTitle;
        this.linkTitleText = tvLinkUrl;
        this.resendImage = ivThumbLink;
        this.messageStatusButton = ibMessageStatus;
        this.nameCardImage = imgNameCard;
        this.reactionLayout = linearLayout;
        this.reactionList = rvReaction;
        this.replyContentText = txtContentReply;
        this.rootLinkLayout = llRootLink;
        this.textContent = txtTextContent;
        // tvContent and textContent are both set from txtTextContent.
        this.tvContent = txtTextContent;
        this.timerLayout = llTimer;
        this.timerText = tvTimer;
        this.topContentLayout = lnTopContent;
        this.lnReply = rlTopReply;
        this.lnContent = frameLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Overrides getRoot with the narrower ConstraintLayout return type, so callers get the
        // root typed without a cast. It is the same object as rootView.
        return this.rootView;
    }
}
