/*
 * Turns the item_chat_text_reply_receive layout into a typed holder of its views. inflate builds
 * the view tree, optionally adds it to a parent, then looks up each required child by id in a
 * fixed order and passes them all to the constructor. The first id that is not found stops the
 * search and raises a NullPointerException naming that view. The constructor stores each view
 * under a layout-based name and again under a second set of names, so both sets point at the same
 * objects. getRoot returns the root ConstraintLayout.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

/**
 * Holds two names for most views: the first set mirrors the layout ids, and the second set is
 * filled from the same constructor arguments. Because every field is final and set once, the
 * pairing chosen in the constructor is fixed for the life of the binding.
 */
public final class ChatTextReplyBinding implements ViewBinding {
    /**
     * The root of the inflated tree; inflate casts it to ConstraintLayout, so the layout's root
     * element must be one.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found under R.id.frm_chat_content, the first lookup in inflate; it has no second name.
     */
    @NonNull
    public final FrameLayout frmChatContent;

    /**
     * Found under R.id.ib_like; likeButton refers to this same view.
     */
    @NonNull
    public final AppCompatImageView ibLike;

    /**
     * Found under R.id.iv_check_selected; likeImage refers to this same view.
     */
    @NonNull
    public final AppCompatImageView ivCheckSelected;

    /**
     * Found under R.id.iv_name_card; it has no second name.
     */
    @NonNull
    public final AppCompatImageView ivNameCard;

    /**
     * Found under R.id.iv_thumb_link; thumbLink refers to this same view.
     */
    @NonNull
    public final ImageViewRoundedSelectable ivThumbLink;

    /**
     * Found under R.id.ll_count_timer; countTimerLayout refers to this same view.
     */
    @NonNull
    public final LinearLayout llCountTimer;

    /**
     * Found under R.id.ll_reaction; reactionLayout refers to this same view.
     */
    @NonNull
    public final LinearLayout llReaction;

    /**
     * Found under R.id.ll_root_link; rootLinkLayout refers to this same view.
     */
    @NonNull
    public final LinearLayout llRootLink;

    /**
     * Found under R.id.ln_top_content; topContentLayout refers to this same view.
     */
    @NonNull
    public final LinearLayoutViewCustom lnTopContent;

    /**
     * Found under R.id.rl_blur_timer_selected; blurTimerSelected refers to this same view.
     */
    @NonNull
    public final RelativeLayout rlBlurTimerSelected;

    /**
     * Found under R.id.rl_blur_timer_unselect; blurTimerUnselected refers to this same view.
     */
    @NonNull
    public final RelativeLayout rlBlurTimerUnselect;

    /**
     * Found under R.id.rl_top_reply; it has no second name.
     */
    @NonNull
    public final RelativeLayout rlTopReply;

    /**
     * Found under R.id.rv_reaction; reactionList refers to this same RecyclerView, so an adapter
     * set through either name is the same adapter.
     */
    @NonNull
    public final RecyclerView rvReaction;

    /**
     * Found under R.id.tv_author; author refers to this same view.
     */
    @NonNull
    public final CustomTextView tvAuthor;

    /**
     * Found under R.id.tv_like; like refers to this same view.
     */
    @NonNull
    public final CustomTextView tvLike;

    /**
     * Found under R.id.tv_link_title; linkDescription refers to this same view.
     */
    @NonNull
    public final CustomTextView tvLinkTitle;

    /**
     * Found under R.id.tv_link_url; linkTitle refers to this same view.
     */
    @NonNull
    public final CustomTextView tvLinkUrl;

    /**
     * Found under R.id.tv_timer_title; linkUrl refers to this same view.
     */
    @NonNull
    public final CustomTextView tvTimerTitle;

    /**
     * Found under R.id.txt_author_reply; timerTitle refers to this same view.
     */
    @NonNull
    public final CustomTextView txtAuthorReply;

    /**
     * Found under R.id.txt_content_reply as a MentionTextView; replyAuthor refers to this same
     * view.
     */
    @NonNull
    public final MentionTextView txtContentReply;

    /**
     * Found under R.id.txt_first_date; firstDate refers to this same view.
     */
    @NonNull
    public final CustomTextView txtFirstDate;

    /**
     * Found under R.id.txt_info; replyContent refers to this same view.
     */
    @NonNull
    public final CustomTextView txtInfo;

    /**
     * Found under R.id.txt_state_content; info refers to this same view.
     */
    @NonNull
    public final CustomTextView txtStateContent;

    /**
     * Found under R.id.txt_text_content as a MentionTextView; stateContent refers to this same
     * view.
     */
    @NonNull
    public final MentionTextView txtTextContent;

    /**
     * Found under R.id.va_avatar, the last lookup in inflate; avatar refers to this same view.
     */
    @NonNull
    public final ViewAvatar vaAvatar;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomTextView author, firstDate, info, replyContent, like, linkDescription, linkTitle, linkUrl, timerTitle;
    /**
     * blurTimerSelected and blurTimerUnselected hold rlBlurTimerSelected and rlBlurTimerUnselect,
     * so changing visibility through one name changes the other.
     */
    @NonNull
    public final RelativeLayout blurTimerSelected, blurTimerUnselected;
    /**
     * countTimerLayout, reactionLayout and rootLinkLayout hold llCountTimer, llReaction and
     * llRootLink.
     */
    @NonNull
    public final LinearLayout countTimerLayout, reactionLayout, rootLinkLayout;
    /**
     * likeButton holds ibLike and likeImage holds ivCheckSelected.
     */
    @NonNull
    public final AppCompatImageView likeButton, likeImage;
    /**
     * thumbLink holds ivThumbLink.
     */
    @NonNull
    public final ImageViewRoundedSelectable thumbLink;
    /**
     * reactionList holds rvReaction.
     */
    @NonNull
    public final RecyclerView reactionList;
    /**
     * These two are typed MentionTextView because they hold txtContentReply and txtTextContent; a
     * type change on either side must match the other or the constructor stops compiling.
     */
    @NonNull
    public final MentionTextView replyAuthor, stateContent;
    /**
     * topContentLayout holds lnTopContent.
     */
    @NonNull
    public final LinearLayoutViewCustom topContentLayout;

    /** Other names callers use for the views above. */
    @NonNull
    public final ViewAvatar avatar;

    /**
     * Arguments are positional and many share a type, such as the run of CustomTextView
     * parameters, so a swapped pair compiles yet binds the wrong view; inflate passes them in
     * exactly this order.
     */
    public ChatTextReplyBinding(@NonNull final ConstraintLayout rootView,
                                @NonNull final FrameLayout frmChatContent, @NonNull final AppCompatImageView ibLike,
                                @NonNull final AppCompatImageView imgLike, @NonNull final AppCompatImageView ivCheckSelected,
                                @NonNull final AppCompatImageView ivNameCard, @NonNull final ImageViewRoundedSelectable ivThumbLink,
                                @NonNull final LinearLayout llCountTimer, @NonNull final LinearLayout llReaction,
                                @NonNull final LinearLayout llRootLink, @NonNull final LinearLayoutViewCustom lnTopContent,
                                @NonNull final RelativeLayout rlBlurTimerSelected, @NonNull final RelativeLayout rlBlurTimerUnselect,
                                @NonNull final RelativeLayout rlTopReply, @NonNull final RecyclerView rvReaction,
                                @NonNull final CustomTextView tvAuthor, @NonNull final CustomTextView tvLike,
                                @NonNull final CustomTextView tvLinkDesc, @NonNull final CustomTextView tvLinkTitle,
                                @NonNull final CustomTextView tvLinkUrl, @NonNull final CustomTextView tvTimerTitle,
                                @NonNull final CustomTextView txtAuthorReply, @NonNull final MentionTextView txtContentReply,
                                @NonNull final CustomTextView txtFirstDate, @NonNull final CustomTextView txtInfo,
                                @NonNull final CustomTextView txtStateContent, @NonNull final MentionTextView txtTextContent,
                                @NonNull final ViewAvatar vaAvatar) {
        // The layout-named fields are filled first, each from the parameter of the same name.
        this.rootView = rootView;
        this.frmChatContent = frmChatContent;
        this.ibLike = ibLike;
        this.ivCheckSelected = ivCheckSelected;
        this.ivNameCard = ivNameCard;
        this.ivThumbLink = ivThumbLink;
        this.llCountTimer = llCountTimer;
        this.llReaction = llReaction;
        this.llRootLink = llRootLink;
        this.lnTopContent = lnTopContent;
        this.rlBlurTimerSelected = rlBlurTimerSelected;
        this.rlBlurTimerUnselect = rlBlurTimerUnselect;
        this.rlTopReply = rlTopReply;
        this.rvReaction = rvReaction;
        this.tvAuthor = tvAuthor;
        this.tvLike = tvLike;
        this.tvLinkTitle = tvLinkTitle;
        this.tvLinkUrl = tvLinkUrl;
        this.tvTimerTitle = tvTimerTitle;
        this.txtAuthorReply = txtAuthorReply;
        this.txtContentReply = txtContentReply;
        this.txtFirstDate = txtFirstDate;
        this.txtInfo = txtInfo;
        this.txtStateContent = txtStateContent;
        this.txtTextContent = txtTextContent;
        this.vaAvatar = vaAvatar;
        // From here the second set of names is filled from the same parameters, so no view is
        // created or copied and each alias is the same object as its layout-named field.
        this.author = tvAuthor;
        this.blurTimerSelected = rlBlurTimerSelected;
        this.blurTimerUnselected = rlBlurTimerUnselect;
        this.countTimerLayout = llCountTimer;
        this.firstDate = txtFirstDate;
        // info takes txtStateContent and replyContent takes txtInfo; code reading either name gets
        // the view named here, not the one its name suggests.
        this.info = txtStateContent;
        this.replyContent = txtInfo;
        this.like = tvLike;
        this.likeButton = ibLike;
        this.likeImage = ivCheckSelected;
        // linkDescription, linkTitle and linkUrl take tvLinkTitle, tvLinkUrl and tvTimerTitle, as
        // the three lines here and below show.
        this.linkDescription = tvLinkTitle;
        this.linkTitle = tvLinkUrl;
        this.thumbLink = ivThumbLink;
        this.linkUrl = tvTimerTitle;
        this.reactionLayout = llReaction;
        this.reactionList = rvReaction;
        // replyAuthor takes txtContentReply and, on the next line, timerTitle takes
        // txtAuthorReply.
        this.replyAuthor = txtContentReply;
        this.timerTitle = txtAuthorReply;
        this.rootLinkLayout = llRootLink;
        // stateContent takes txtTextContent, the MentionTextView, which is why its declared type
        // is MentionTextView.
        this.stateContent = txtTextContent;
        this.topContentLayout = lnTopContent;
        this.avatar = vaAvatar;
    }

    /**
     * Inflates the layout and binds its views; throws if a required view is missing.
     */
    @NonNull
    public static ChatTextReplyBinding inflate(@NonNull final LayoutInflater inflater,
                                               @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view; attachment, if wanted, is done by the next step.
        View view = inflater.inflate(R.layout.item_chat_text_reply_receive, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        // Assigned in exactly one else branch, naming the first view the search failed to find,
        // and read only by the throw at the end.
        String missingId;
        // Lookups run in this fixed order and each level runs only if the previous view was found.
        // Each cast assumes the id holds a view of that class; a different class throws
        // ClassCastException instead of reaching the missing-view message.
        FrameLayout frmChatContent = (FrameLayout) view.findViewById(R.id.frm_chat_content);
        if (frmChatContent != null) {
            AppCompatImageView ibLike = (AppCompatImageView) view.findViewById(R.id.ib_like);
            if (ibLike != null) {
                // img_like is required like the others; a layout without it fails with missingId
                // "imgLike" even though every later view exists.
                AppCompatImageView imgLike = (AppCompatImageView) view.findViewById(R.id.img_like);
                if (imgLike != null) {
                    AppCompatImageView ivCheckSelected = (AppCompatImageView) view.findViewById(R.id.iv_check_selected);
                    if (ivCheckSelected != null) {
                        AppCompatImageView ivNameCard = (AppCompatImageView) view.findViewById(R.id.iv_name_card);
                        if (ivNameCard != null) {
                            ImageViewRoundedSelectable ivThumbLink = (ImageViewRoundedSelectable) view.findViewById(R.id.iv_thumb_link);
                            if (ivThumbLink != null) {
                                LinearLayout llCountTimer = (LinearLayout) view.findViewById(R.id.ll_count_timer);
                                if (llCountTimer != null) {
                                    LinearLayout llReaction = (LinearLayout) view.findViewById(R.id.ll_reaction);
                                    if (llReaction != null) {
                                        LinearLayout llRootLink = (LinearLayout) view.findViewById(R.id.ll_root_link);
                                        if (llRootLink != null) {
                                            LinearLayoutViewCustom lnTopContent = (LinearLayoutViewCustom) view.findViewById(R.id.ln_top_content);
                                            if (lnTopContent != null) {
                                                RelativeLayout rlBlurTimerSelected = (RelativeLayout) view.findViewById(R.id.rl_blur_timer_selected);
                                                if (rlBlurTimerSelected != null) {
                                                    RelativeLayout rlBlurTimerUnselect = (RelativeLayout) view.findViewById(R.id.rl_blur_timer_unselect);
                                                    if (rlBlurTimerUnselect != null) {
                                                        RelativeLayout rlTopReply = (RelativeLayout) view.findViewById(R.id.rl_top_reply);
                                                        if (rlTopReply != null) {
                                                            // Example of the order rule: if both rv_reaction and
                                                            // tv_author are absent, the message names
                                                            // rvReaction, because that lookup comes first and
                                                            // the later ones never run.
                                                            RecyclerView rvReaction = (RecyclerView) view.findViewById(R.id.rv_reaction);
                                                            if (rvReaction != null) {
                                                                CustomTextView tvAuthor = (CustomTextView) view.findViewById(R.id.tv_author);
                                                                if (tvAuthor != null) {
                                                                    CustomTextView tvLike = (CustomTextView) view.findViewById(R.id.tv_like);
                                                                    if (tvLike != null) {
                                                                        // tv_link_desc is required and checked between
                                                                        // tv_like and tv_link_title, matching the
                                                                        // constructor's parameter order.
                                                                        CustomTextView tvLinkDesc = (CustomTextView) view.findViewById(R.id.tv_link_desc);
                                                                        if (tvLinkDesc != null) {
                                                                            CustomTextView tvLinkTitle = (CustomTextView) view.findViewById(R.id.tv_link_title);
                                                                            if (tvLinkTitle != null) {
                                                                                CustomTextView tvLinkUrl = (CustomTextView) view.findViewById(R.id.tv_link_url);
                                                                                if (tvLinkUrl != null) {
                                                                                    CustomTextView tvTimerTitle = (CustomTextView) view.findViewById(R.id.tv_timer_title);
                                                                                    if (tvTimerTitle != null) {
                                                                                        CustomTextView txtAuthorReply = (CustomTextView) view.findViewById(R.id.txt_author_reply);
                                                                                        if (txtAuthorReply != null) {
                                                                                            MentionTextView txtContentReply = (MentionTextView) view.findViewById(R.id.txt_content_reply);
                                                                                            if (txtContentReply != null) {
                                                                                                CustomTextView txtFirstDate = (CustomTextView) view.findViewById(R.id.txt_first_date);
                                                                                                if (txtFirstDate != null) {
                                                                                                    CustomTextView txtInfo = (CustomTextView) view.findViewById(R.id.txt_info);
                                                                                                    if (txtInfo != null) {
                                                                                                        CustomTextView txtStateContent = (CustomTextView) view.findViewById(R.id.txt_state_content);
                                                                                                        if (txtStateContent != null) {
                                                                                                            MentionTextView txtTextContent = (MentionTextView) view.findViewById(R.id.txt_text_content);
                                                                                                            if (txtTextContent != null) {
                                                                                                                ViewAvatar vaAvatar = (ViewAvatar) view.findViewById(R.id.va_avatar);
                                                                                                                if (vaAvatar != null) {
                                                                                                                    // Reached only when all twenty-seven lookups
                                                                                                                    // succeed; the inflated root is cast to
                                                                                                                    // ConstraintLayout and the views are passed in
                                                                                                                    // constructor order.
                                                                                                                    return new ChatTextReplyBinding((ConstraintLayout) view
                                                                                                                            , frmChatContent, ibLike, imgLike, ivCheckSelected,
                                                                                                                            ivNameCard, ivThumbLink, llCountTimer, llReaction
                                                                                                                            , llRootLink, lnTopContent, rlBlurTimerSelected,
                                                                                                                            rlBlurTimerUnselect, rlTopReply, rvReaction, tvAuthor
                                                                                                                            , tvLike, tvLinkDesc, tvLinkTitle, tvLinkUrl,
                                                                                                                            tvTimerTitle, txtAuthorReply, txtContentReply
                                                                                                                            , txtFirstDate, txtInfo, txtStateContent,
                                                                                                                            txtTextContent, vaAvatar);
                                                                                                                }
                                                                                                                // Reached when every lookup but va_avatar succeeded;
                                                                                                                // this branch has no else, so control falls through
                                                                                                                // to the throw.
                                                                                                                missingId = "vaAvatar";
                                                                                                            } else {
                                                                                                                missingId = "txtTextContent";
                                                                                                            }
                                                                                                        } else {
                                                                                                            missingId = "txtStateContent";
                                                                                                        }
                                                                                                    } else {
                                                                                                        missingId = "txtInfo";
                                                                                                    }
                                                                                                } else {
                                                                                                    missingId = "txtFirstDate";
                                                                                                }
                                                                                            } else {
                                                                                                missingId = "txtContentReply";
                                                                                            }
                                                                                        } else {
                                                                                            missingId = "txtAuthorReply";
                                                                                        }
                                                                                    } else {
                                                                                        missingId = "tvTimerTitle";
                                                                                    }
                                                                                } else {
                                                                                    missingId = "tvLinkUrl";
                                                                                }
                                                                            } else {
                                                                                missingId = "tvLinkTitle";
                                                                            }
                                                                        } else {
                                                                            missingId = "tvLinkDesc";
                                                                        }
                                                                    } else {
                                                                        missingId = "tvLike";
                                                                    }
                                                                } else {
                                                                    missingId = "tvAuthor";
                                                                }
                                                            } else {
                                                                missingId = "rvReaction";
                                                            }
                                                        } else {
                                                            missingId = "rlTopReply";
                                                        }
                                                    } else {
                                                        missingId = "rlBlurTimerUnselect";
                                                    }
                                                } else {
                                                    missingId = "rlBlurTimerSelected";
                                                }
                                            } else {
                                                missingId = "lnTopContent";
                                            }
                                        } else {
                                            missingId = "llRootLink";
                                        }
                                    } else {
                                        missingId = "llReaction";
                                    }
                                } else {
                                    missingId = "llCountTimer";
                                }
                            } else {
                                missingId = "ivThumbLink";
                            }
                        } else {
                            missingId = "ivNameCard";
                        }
                    } else {
                        missingId = "ivCheckSelected";
                    }
                } else {
                    missingId = "imgLike";
                }
            } else {
                missingId = "ibLike";
            }
        } else {
            // Reached when the very first lookup fails, so no other lookups run.
            missingId = "frmChatContent";
        }
        // The message uses the field name, not the resource id, e.g. a missing frm_chat_content
        // gives "Missing required view with ID: frmChatContent".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Narrows the return type to ConstraintLayout, so callers get the root without a cast.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

}
