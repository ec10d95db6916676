/*
 * Inflates the item_chat_media_receive layout and exposes its views as typed final fields. inflate
 * builds the view tree and optionally attaches it to the parent. It then looks up twenty-three
 * views in a fixed order inside a labeled block; the first absent view ends the lookups with a
 * NullPointerException naming it, and otherwise all are handed to the constructor. The constructor
 * stores each view and points three alias fields at the same instances, so lnImage, rvReaction and
 * tvTimerTitle are not separate views.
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
 * View binding for <code>item_chat_media_receive.xml</code>.
 */
public final class ItemChatMediaReceiveBinding implements ViewBinding {
    /**
     * Cast from the inflated View in inflate, so the layout's root element must be a
     * ConstraintLayout or a subclass.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout emptyContentFrame;
    @NonNull
    public final FrameLayout chatContentFrame;
    /**
     * Filled from R.id.ib_like, an AppCompatImageView like the three fields after it, so their
     * order in the constructor call decides which view each field gets.
     */
    @NonNull
    public final AppCompatImageView likeButton;
    @NonNull
    public final AppCompatImageView defaultImage;
    @NonNull
    public final AppCompatImageView likeImage;
    @NonNull
    public final AppCompatImageView checkSelectedImage;
    /**
     * Filled from R.id.iv_content, so the layout element at that id must be an
     * ImageViewRoundedSelectable.
     */
    @NonNull
    public final ImageViewRoundedSelectable contentImage;
    @NonNull
    public final LinearLayout countTimerLayout;
    @NonNull
    public final LinearLayout reactionLayout;
    /**
     * Filled from R.id.ln_image; lnImage is the same object.
     */
    @NonNull
    public final LinearLayoutViewCustom imageLayout;
    @NonNull
    public final RelativeLayout blurTimerSelectedLayout;
    /**
     * Filled from R.id.rl_blur_timer_unselect, and reported as rlBlurTimerUnselect when it is
     * missing.
     */
    @NonNull
    public final RelativeLayout blurTimerUnselectedLayout;
    @NonNull
    public final RecyclerView contentList;
    /**
     * Filled from R.id.rv_reaction; rvReaction is the same RecyclerView.
     */
    @NonNull
    public final RecyclerView reactionList;
    @NonNull
    public final CustomTextView authorText;
    /**
     * Typed as a plain TextView, unlike the other text fields, so any TextView subclass at
     * R.id.tv_deleted is accepted.
     */
    @NonNull
    public final TextView deletedText;
    /**
     * Filled from R.id.tv_desc_media and must be a MentionTextView there, or the cast in inflate
     * fails.
     */
    @NonNull
    public final MentionTextView descriptionText;
    @NonNull
    public final CustomTextView likeText;
    /**
     * Filled from R.id.tv_timer_title; tvTimerTitle holds the same instance.
     */
    @NonNull
    public final CustomTextView timerTitleText;
    @NonNull
    public final CustomTextView firstDateText;
    @NonNull
    public final CustomTextView infoText;
    @NonNull
    public final CustomTextView stateContentText;
    @NonNull
    public final ViewAvatar avatar;

    /** Other names callers use for the views above. */
    @NonNull
    public final LinearLayoutViewCustom lnImage;
    /**
     * Same object as reactionList, so an adapter set through either name is set on one
     * RecyclerView.
     */
    @NonNull
    public final RecyclerView rvReaction;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomTextView tvTimerTitle;

    /**
     * Stores twenty-four views as given, without lookups or null checks; inflate is the path that
     * ensures every argument came from the tree under rootView.
     */
    public ItemChatMediaReceiveBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull FrameLayout emptyContentFrame,
                                       @NonNull FrameLayout chatContentFrame,
                                       @NonNull AppCompatImageView likeButton,
                                       @NonNull AppCompatImageView defaultImage,
                                       @NonNull AppCompatImageView likeImage,
                                       @NonNull AppCompatImageView checkSelectedImage,
                                       @NonNull ImageViewRoundedSelectable contentImage,
                                       @NonNull LinearLayout countTimerLayout,
                                       @NonNull LinearLayout reactionLayout,
                                       @NonNull LinearLayoutViewCustom imageLayout,
                                       @NonNull RelativeLayout blurTimerSelectedLayout,
                                       @NonNull RelativeLayout blurTimerUnselectedLayout,
                                       @NonNull RecyclerView contentList,
                                       @NonNull RecyclerView reactionList,
                                       @NonNull CustomTextView authorText,
                                       @NonNull TextView deletedText,
                                       @NonNull MentionTextView descriptionText,
                                       @NonNull CustomTextView likeText,
                                       @NonNull CustomTextView timerTitleText,
                                       @NonNull CustomTextView firstDateText,
                                       @NonNull CustomTextView infoText,
                                       @NonNull CustomTextView stateContentText,
                                       @NonNull ViewAvatar avatar) {
        this.rootView = rootView;
        this.emptyContentFrame = emptyContentFrame;
        this.chatContentFrame = chatContentFrame;
        this.likeButton = likeButton;
        this.defaultImage = defaultImage;
        this.likeImage = likeImage;
        this.checkSelectedImage = checkSelectedImage;
        this.contentImage = contentImage;
        this.countTimerLayout = countTimerLayout;
        this.reactionLayout = reactionLayout;
        this.imageLayout = imageLayout;
        this.blurTimerSelectedLayout = blurTimerSelectedLayout;
        this.blurTimerUnselectedLayout = blurTimerUnselectedLayout;
        this.contentList = contentList;
        this.reactionList = reactionList;
        this.authorText = authorText;
        this.deletedText = deletedText;
        this.descriptionText = descriptionText;
        this.likeText = likeText;
        this.timerTitleText = timerTitleText;
        this.firstDateText = firstDateText;
        this.infoText = infoText;
        this.stateContentText = stateContentText;
        this.avatar = avatar;
        // Aliases are filled from the parameters after the primary fields, so each alias is the
        // same reference, not a copy.
        this.lnImage = imageLayout;
        this.rvReaction = reactionList;
        this.tvTimerTitle = timerTitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The ConstraintLayout root, whether or not inflate attached it to the parent.
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, since addView is called on it
     * otherwise.
     */
    @NonNull
    public static ItemChatMediaReceiveBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflating with attachToRoot false lets parent, when given, supply layout parameters for
        // root while the call still returns root itself rather than the parent; attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.item_chat_media_receive, parent, false);
        if (attachToParent) {
            // Attachment happens before any lookup, so if a required view is absent the exception
            // is thrown after root has already been added to parent.
            parent.addView(root);
        }
        // The label is written before each lookup, so at a break it already names the view that
        // just failed. The first write comes before any break, which keeps the variable definitely
        // assigned at the throw.
        String missingId;
        // A break leaves this block past the return, so the throw runs only when a lookup returned
        // null.
        missingId:
        {
            missingId = "flEmptyContent";
            // root.findViewById searches root's subtree, and the assignment casts the generic
            // result, so a different class at this id throws ClassCastException rather than the
            // missing-view error.
            FrameLayout emptyContentFrame = root.findViewById(R.id.fl_empty_content);
            if (emptyContentFrame == null) {
                break missingId;
            }

            missingId = "frmChatContent";
            FrameLayout chatContentFrame = root.findViewById(R.id.frm_chat_content);
            if (chatContentFrame == null) {
                break missingId;
            }

            missingId = "ibLike";
            AppCompatImageView likeButton = root.findViewById(R.id.ib_like);
            if (likeButton == null) {
                break missingId;
            }

            missingId = "imgDefault";
            AppCompatImageView defaultImage = root.findViewById(R.id.img_default);
            if (defaultImage == null) {
                break missingId;
            }

            missingId = "imgLike";
            AppCompatImageView likeImage = root.findViewById(R.id.img_like);
            if (likeImage == null) {
                break missingId;
            }

            missingId = "ivCheckSelected";
            AppCompatImageView checkSelectedImage = root.findViewById(R.id.iv_check_selected);
            if (checkSelectedImage == null) {
                break missingId;
            }

            missingId = "ivContent";
            ImageViewRoundedSelectable contentImage = root.findViewById(R.id.iv_content);
            if (contentImage == null) {
                break missingId;
            }

            missingId = "llCountTimer";
            LinearLayout countTimerLayout = root.findViewById(R.id.ll_count_timer);
            if (countTimerLayout == null) {
                break missingId;
            }

            missingId = "llReaction";
            LinearLayout reactionLayout = root.findViewById(R.id.ll_reaction);
            if (reactionLayout == null) {
                break missingId;
            }

            missingId = "lnImage";
            LinearLayoutViewCustom imageLayout = root.findViewById(R.id.ln_image);
            if (imageLayout == null) {
                break missingId;
            }

            missingId = "rlBlurTimerSelected";
            RelativeLayout blurTimerSelectedLayout = root.findViewById(R.id.rl_blur_timer_selected);
            if (blurTimerSelectedLayout == null) {
                break missingId;
            }

            missingId = "rlBlurTimerUnselect";
            RelativeLayout blurTimerUnselectedLayout = root.findViewById(R.id.rl_blur_timer_unselect);
            if (blurTimerUnselectedLayout == null) {
                break missingId;
            }

            missingId = "rvContent";
            RecyclerView contentList = root.findViewById(R.id.rv_content);
            if (contentList == null) {
                break missingId;
            }

            missingId = "rvReaction";
            RecyclerView reactionList = root.findViewById(R.id.rv_reaction);
            if (reactionList == null) {
                break missingId;
            }

            missingId = "tvAuthor";
            CustomTextView authorText = root.findViewById(R.id.tv_author);
            if (authorText == null) {
                break missingId;
            }

            missingId = "tvDeleted";
            TextView deletedText = root.findViewById(R.id.tv_deleted);
            if (deletedText == null) {
                break missingId;
            }

            missingId = "tvDescMedia";
            MentionTextView descriptionText = root.findViewById(R.id.tv_desc_media);
            if (descriptionText == null) {
                break missingId;
            }

            missingId = "tvLike";
            CustomTextView likeText = root.findViewById(R.id.tv_like);
            if (likeText == null) {
                break missingId;
            }

            missingId = "tvTimerTitle";
            CustomTextView timerTitleText = root.findViewById(R.id.tv_timer_title);
            if (timerTitleText == null) {
                break missingId;
            }

            missingId = "txtFirstDate";
            CustomTextView firstDateText = root.findViewById(R.id.txt_first_date);
            if (firstDateText == null) {
                break missingId;
            }

            missingId = "txtInfo";
            CustomTextView infoText = root.findViewById(R.id.txt_info);
            if (infoText == null) {
                break missingId;
            }

            missingId = "txtStateContent";
            CustomTextView stateContentText = root.findViewById(R.id.txt_state_content);
            if (stateContentText == null) {
                break missingId;
            }

            missingId = "vaAvatar";
            ViewAvatar avatar = root.findViewById(R.id.va_avatar);
            if (avatar == null) {
                break missingId;
            }

            // The argument order must match the constructor exactly. Swapping two of the six
            // CustomTextView or four AppCompatImageView arguments would compile and silently
            // mislabel views.
            return new ItemChatMediaReceiveBinding((ConstraintLayout) root,
                    emptyContentFrame,
                    chatContentFrame,
                    likeButton,
                    defaultImage,
                    likeImage,
                    checkSelectedImage,
                    contentImage,
                    countTimerLayout,
                    reactionLayout,
                    imageLayout,
                    blurTimerSelectedLayout,
                    blurTimerUnselectedLayout,
                    contentList,
                    reactionList,
                    authorText,
                    deletedText,
                    descriptionText,
                    likeText,
                    timerTitleText,
                    firstDateText,
                    infoText,
                    stateContentText,
                    avatar);
        }
        // For example, if tv_like is absent, missingId was last set to tvLike, so the message ends
        // with tvLike and the lookups from tv_timer_title onward are skipped.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
