/*
 * Inflates and binds the chat name-card item layout. The layout has a ConstraintLayout root with a
 * content frame, like and status controls, a check and a resend icon, like, date, info and state
 * texts, a reaction row and list, and a nested share-contact card wrapped in a
 * ProfileHeaderBinding. The static inflate method inflates the layout, attaches it on request,
 * then looks up every required view by ID and throws on the first one missing. It builds the
 * nested card binding before finishing the outer lookups, then hands everything to the
 * constructor. Several views are stored under two field names, so either name reaches the same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class NameCardSendBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout contentFrame;

    /**
     * Same view as ibLike; both come from R.id.ib_like.
     */
    @NonNull
    public final AppCompatImageView likeIcon;

    /**
     * Found under R.id.ib_message_status.
     */
    @NonNull
    public final AppCompatImageButton statusButton;

    /**
     * Same view as ivResend; both come from R.id.iv_resend.
     */
    @NonNull
    public final AppCompatImageView resendIcon;

    @NonNull
    public final CustomTextView likeText;

    @NonNull
    public final CustomTextView dateText;

    @NonNull
    public final CustomTextView infoText;

    @NonNull
    public final CustomTextView stateText;

    /**
     * Found under R.id.iv_check_selected.
     */
    @NonNull
    public final AppCompatImageView checkIcon;

    @NonNull
    public final LinearLayout reactionLayout;

    @NonNull
    public final RecyclerView reactionList;

    /**
     * Nested card binding built in inflate from views found inside the card. It is the same object
     * as llShareContactMessage.
     */
    @NonNull
    public final ProfileHeaderBinding shareContact;

    /** Other names callers use for the views above. */
    @NonNull
    public final AppCompatImageView ibLike, ivResend, likeBadge;
    /**
     * Same object as shareContact.
     */
    @NonNull
    public final ProfileHeaderBinding llShareContactMessage;
    /**
     * Same view as stateText; both come from the last constructor argument.
     */
    @NonNull
    public final CustomTextView txtStateContent;

    /**
     * Stores each argument by position. likeView is reachable only through likeBadge, and
     * errorView through both resendIcon and ivResend. Many arguments share a type, so a caller
     * outside inflate that swaps two of them compiles but binds the wrong views.
     */
    public NameCardSendBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout contentContainer, @NonNull AppCompatImageView likeButton,
            @NonNull AppCompatImageButton statusButton, @NonNull AppCompatImageView likeView,
            @NonNull AppCompatImageView checkView, @NonNull AppCompatImageView errorView,
            @NonNull LinearLayout favoriteLayout, @NonNull ProfileHeaderBinding shareContactMessage,
            @NonNull RecyclerView reactionCommentRv, @NonNull CustomTextView likeCountView,
            @NonNull CustomTextView groupNameView, @NonNull CustomTextView groupSurnameView,
            @NonNull CustomTextView textView01) {
        this.rootView = rootView;
        this.contentFrame = contentContainer;
        this.likeIcon = likeButton;
        this.statusButton = statusButton;
        this.resendIcon = errorView;
        this.likeText = likeCountView;
        this.dateText = groupNameView;
        this.infoText = groupSurnameView;
        this.stateText = textView01;
        this.checkIcon = checkView;
        this.reactionLayout = favoriteLayout;
        this.shareContact = shareContactMessage;
        this.reactionList = reactionCommentRv;
        this.ibLike = likeButton;
        this.ivResend = errorView;
        this.likeBadge = likeView;
        this.llShareContactMessage = shareContactMessage;
        this.txtStateContent = textView01;
    }

    /**
     * The covariant return type lets callers use the root as a ConstraintLayout without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Must be called with views already able to inflate this layout. It returns a binding whose
     * every field is non-null, or throws before any binding exists.
     */
    @NonNull
    public static NameCardSendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with attachToRoot false, so root only supplies layout params, and the view is
        // added by hand below. When attachToRoot is true, root must be non-null, or addView throws
        // NullPointerException.
        View view = inflater.inflate(R.layout.item_chat_name_card_send, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        // id is reassigned before each lookup; it only carries the current resource ID into
        // findViewById.
        int id;
        id = R.id.frm_chat_content;
        // findViewById searches the inflated view and its descendants. A null result aborts the
        // whole bind with a NullPointerException naming the view, so a layout edit that drops or
        // renames an ID fails here rather than at first use.
        FrameLayout frmChatContent = view.findViewById(id);
        if (frmChatContent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("frmChatContent"));
        }
        id = R.id.ib_like;
        AppCompatImageView ibLike = view.findViewById(id);
        if (ibLike == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("ibLike"));
        }
        id = R.id.ib_message_status;
        AppCompatImageButton ibMessageStatus = view.findViewById(id);
        if (ibMessageStatus == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("ibMessageStatus"));
        }
        id = R.id.img_like;
        AppCompatImageView imgLike = view.findViewById(id);
        if (imgLike == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("imgLike"));
        }
        id = R.id.iv_check_selected;
        AppCompatImageView ivCheckSelected = view.findViewById(id);
        if (ivCheckSelected == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("ivCheckSelected"));
        }
        id = R.id.iv_resend;
        AppCompatImageView ivResend = view.findViewById(id);
        if (ivResend == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("ivResend"));
        }
        id = R.id.ll_reaction;
        LinearLayout llReaction = view.findViewById(id);
        if (llReaction == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("llReaction"));
        }
        id = R.id.ll_share_contact_message;
        // Typed as plain View here. It is cast to LinearLayoutViewCustom only when the nested
        // binding is built, so that cast fails if the layout uses any other class for this view.
        View llShareContactMessage = view.findViewById(id);
        if (llShareContactMessage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("llShareContactMessage"));
        }
        // Views of the nested share-contact card
        id = R.id.btn_add_friend;
        // Nested lookups search only inside the card, so an ID such as divider resolves to the
        // card's own view even if the outer layout reused it.
        AppCompatTextView btnAddFriend = llShareContactMessage.findViewById(id);
        if (btnAddFriend == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("btnAddFriend"));
        }
        id = R.id.btn_add_to_phone_book;
        AppCompatTextView btnAddToPhoneBook = llShareContactMessage.findViewById(id);
        if (btnAddToPhoneBook == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("btnAddToPhoneBook"));
        }
        id = R.id.btn_make_call;
        AppCompatTextView btnMakeCall = llShareContactMessage.findViewById(id);
        if (btnMakeCall == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("btnMakeCall"));
        }
        id = R.id.btn_messaging;
        AppCompatTextView btnMessaging = llShareContactMessage.findViewById(id);
        if (btnMessaging == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("btnMessaging"));
        }
        id = R.id.ct_function;
        ConstraintLayout ctFunction = llShareContactMessage.findViewById(id);
        if (ctFunction == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("ctFunction"));
        }
        id = R.id.ct_top_name_card_content;
        ConstraintLayout ctTopNameCardContent = llShareContactMessage.findViewById(id);
        if (ctTopNameCardContent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("ctTopNameCardContent"));
        }
        id = R.id.divider;
        View divider = llShareContactMessage.findViewById(id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("divider"));
        }
        id = R.id.fl_avatar_name_card;
        FrameLayout flAvatarNameCard = llShareContactMessage.findViewById(id);
        if (flAvatarNameCard == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("flAvatarNameCard"));
        }
        id = R.id.img_avatar;
        AppCompatImageView imgAvatar = llShareContactMessage.findViewById(id);
        if (imgAvatar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("imgAvatar"));
        }
        id = R.id.img_background;
        AppCompatImageView imgBackground = llShareContactMessage.findViewById(id);
        if (imgBackground == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("imgBackground"));
        }
        id = R.id.tv_alias;
        CustomTextView tvAlias = llShareContactMessage.findViewById(id);
        if (tvAlias == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvAlias"));
        }
        id = R.id.tv_first_char_alias;
        CustomTextView tvFirstCharAlias = llShareContactMessage.findViewById(id);
        if (tvFirstCharAlias == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvFirstCharAlias"));
        }
        id = R.id.tv_phone_number;
        CustomTextView tvPhoneNumber = llShareContactMessage.findViewById(id);
        if (tvPhoneNumber == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvPhoneNumber"));
        }
        id = R.id.vGuideline50;
        Guideline vGuideline50 = llShareContactMessage.findViewById(id);
        if (vGuideline50 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("vGuideline50"));
        }
        // Passes the card root and its 14 child views positionally to the nested binding. This
        // happens before the outer lookups resume, so a missing outer view after this point still
        // discards the finished card binding.
        ProfileHeaderBinding aidToAddMessage = new ProfileHeaderBinding((LinearLayoutViewCustom) llShareContactMessage,
                btnAddFriend, btnAddToPhoneBook, btnMakeCall, btnMessaging, ctFunction,
                ctTopNameCardContent, divider, flAvatarNameCard, imgAvatar,
                imgBackground, tvAlias, tvFirstCharAlias, tvPhoneNumber,
                vGuideline50);
        // Lookups return to the outer view for the remaining item views.
        id = R.id.rv_reaction;
        RecyclerView rvReaction = view.findViewById(id);
        if (rvReaction == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("rvReaction"));
        }
        // For example, a layout without R.id.tv_like passes every check up to here and then throws
        // "Missing required view with ID: tvLike".
        id = R.id.tv_like;
        CustomTextView tvLike = view.findViewById(id);
        if (tvLike == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvLike"));
        }
        id = R.id.txt_first_date;
        CustomTextView txtFirstDate = view.findViewById(id);
        if (txtFirstDate == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("txtFirstDate"));
        }
        id = R.id.txt_info;
        CustomTextView txtInfo = view.findViewById(id);
        if (txtInfo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("txtInfo"));
        }
        id = R.id.txt_state_content;
        CustomTextView txtStateContent = view.findViewById(id);
        if (txtStateContent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("txtStateContent"));
        }
        // The cast requires the layout's top view to be a ConstraintLayout. If attachToRoot was
        // true, the view is already inside root when this binding is returned.
        return new NameCardSendBinding((ConstraintLayout) view, frmChatContent, ibLike, ibMessageStatus, imgLike, ivCheckSelected, ivResend, llReaction, aidToAddMessage, rvReaction, tvLike, txtFirstDate, txtInfo, txtStateContent);
    }
}
