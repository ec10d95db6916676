/*
 * Gives callers typed references to a chat header's views so they need no repeated lookups. The
 * static bind method looks up thirteen views by resource id under an already-inflated root and
 * stops at the first one that is absent. If all are found, it passes them to the constructor. The
 * constructor stores each view and also points several alias fields at the same instances, so
 * topContainer, constraintRoot and contentLayout are one object. Nothing is kept beyond these
 * final references, and getRoot hands back the root given to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class AvatarItemBinding implements ViewBinding {
    /**
     * Kept as a plain View and never cast, so bind accepts any root whose subtree holds the
     * required ids.
     */
    @NonNull
    public final View rootView;

    /**
     * bind fills this from R.id.constraintLayout, and constraintRoot and contentLayout name the
     * same object.
     */
    @NonNull
    public final ConstraintLayout topContainer;
    /**
     * Filled from R.id.ctl_header_info and also exposed as contentPanel.
     */
    @NonNull
    public final ConstraintLayout bottomContainer;
    /**
     * Filled from R.id.iv_back; ivBack is the same instance.
     */
    @NonNull
    public final AppCompatImageView firstImage;
    /**
     * Filled from R.id.iv_more; ivMore is the same instance.
     */
    @NonNull
    public final AppCompatImageView secondImage;
    /**
     * Filled from R.id.iv_notify; the constructor also stores this instance in imgMute and f.
     */
    @NonNull
    public final AppCompatImageView thirdImage;
    /**
     * Filled from R.id.iv_trusted and also stored in g.
     */
    @NonNull
    public final AppCompatImageView fourthImage;
    /**
     * Filled from R.id.tv_author; titleView and tvTitle hold this same view.
     */
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView subtitleText;
    /**
     * Filled from R.id.v_badge and typed as plain View, so any view class at that id satisfies
     * bind.
     */
    @NonNull
    public final View divider;
    /**
     * Filled from R.id.va_avatar; avatarView refers to this same object.
     */
    @NonNull
    public final ViewAvatar avatar;
    /** The header's search and timer icons and the pending-request bar. */
    @NonNull
    public final AppCompatImageView ivSearch;
    @NonNull
    public final AppCompatImageView ivTimer;
    @NonNull
    public final LinearLayout layoutPending;

    /**
     * The chat header's names for the same views: avatar, title, back and more icons, the header
     * root and its info panel.
     */
    @NonNull
    public final ViewAvatar avatarView;

    /** Other names callers use for the views above. */
    @NonNull
    public final AppCompatImageView f, imgMute, g;
    @NonNull
    public final CustomTextView titleView, tvTitle;
    @NonNull
    public final AppCompatImageView ivBack, ivMore;
    @NonNull
    public final ConstraintLayout constraintRoot, contentLayout, contentPanel;

    public AvatarItemBinding(@NonNull View rootView,
                             @NonNull ConstraintLayout topContainer,
                             @NonNull ConstraintLayout bottomContainer,
                             @NonNull AppCompatImageView firstImage,
                             @NonNull AppCompatImageView secondImage,
                             @NonNull AppCompatImageView thirdImage,
                             @NonNull AppCompatImageView fourthImage,
                             @NonNull CustomTextView titleText,
                             @NonNull CustomTextView subtitleText,
                             @NonNull View divider,
                             @NonNull ViewAvatar avatar,
                             @NonNull AppCompatImageView ivSearch,
                             @NonNull AppCompatImageView ivTimer,
                             @NonNull LinearLayout layoutPending) {
        this.rootView = rootView;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.avatar = avatar;
        this.ivSearch = ivSearch;
        this.ivTimer = ivTimer;
        this.layoutPending = layoutPending;
        // Aliases reuse the parameters after the primary fields are set, so each alias is the same
        // view object, not a copy: hiding the view through ivBack also hides firstImage.
        this.avatarView = avatar;
        // Chained assignment sets tvTitle first, and titleView takes that same value.
        this.titleView = this.tvTitle = titleText;
        this.ivBack = firstImage;
        this.ivMore = secondImage;
        this.constraintRoot = this.contentLayout = topContainer;
        this.contentPanel = bottomContainer;
        this.f = thirdImage;
        this.imgMute = thirdImage;
        this.g = fourthImage;
    }

    /**
     * Binds the chat header of fragment_item_chat. Only the first view that cannot be found is
     * named in the exception.
     */
    @NonNull
    public static AvatarItemBinding bind(@NonNull View rootView) {
        // Left unassigned here; every failing branch writes it before breaking, which satisfies
        // Java's definite-assignment rule at the throw below.
        String missingId;
        // A break from this labeled block skips the return and lands on the throw, so the method
        // returns only when all thirteen lookups found a view.
        missingId: {
            // findViewById searches rootView's subtree and its generic result is cast on
            // assignment, so a view with this id but another class throws ClassCastException
            // instead of reaching the null check.
            ConstraintLayout constraintLayout = rootView.findViewById(R.id.constraintLayout);
            if (constraintLayout == null) {
                missingId = "constraintLayout";
                break missingId;
            }
            ConstraintLayout ctlHeaderInfo = rootView.findViewById(R.id.ctl_header_info);
            if (ctlHeaderInfo == null) {
                // The reported name is a camel-case label: a missing ctl_header_info is reported
                // as ctlHeaderInfo, not as the raw resource name.
                missingId = "ctlHeaderInfo";
                break missingId;
            }
            AppCompatImageView ivBack = rootView.findViewById(R.id.iv_back);
            if (ivBack == null) {
                missingId = "ivBack";
                break missingId;
            }
            AppCompatImageView ivMore = rootView.findViewById(R.id.iv_more);
            if (ivMore == null) {
                missingId = "ivMore";
                break missingId;
            }
            AppCompatImageView ivNotify = rootView.findViewById(R.id.iv_notify);
            if (ivNotify == null) {
                missingId = "ivNotify";
                break missingId;
            }
            AppCompatImageView ivTrusted = rootView.findViewById(R.id.iv_trusted);
            if (ivTrusted == null) {
                missingId = "ivTrusted";
                break missingId;
            }
            CustomTextView tvAuthor = rootView.findViewById(R.id.tv_author);
            if (tvAuthor == null) {
                missingId = "tvAuthor";
                break missingId;
            }
            CustomTextView tvStatus = rootView.findViewById(R.id.tv_status);
            if (tvStatus == null) {
                missingId = "tvStatus";
                break missingId;
            }
            View vBadge = rootView.findViewById(R.id.v_badge);
            if (vBadge == null) {
                missingId = "vBadge";
                break missingId;
            }
            ViewAvatar vaAvatar = rootView.findViewById(R.id.va_avatar);
            if (vaAvatar == null) {
                missingId = "vaAvatar";
                break missingId;
            }
            AppCompatImageView ivSearch = rootView.findViewById(R.id.iv_search);
            if (ivSearch == null) {
                missingId = "ivSearch";
                break missingId;
            }
            AppCompatImageView ivTimer = rootView.findViewById(R.id.iv_timer);
            if (ivTimer == null) {
                missingId = "ivTimer";
                break missingId;
            }
            LinearLayout layoutPending = rootView.findViewById(R.id.layout_pending);
            if (layoutPending == null) {
                missingId = "layoutPending";
                break missingId;
            }
            // The argument order fixes the mapping: ivNotify becomes thirdImage and vBadge becomes
            // divider. Reordering arguments of the same type would compile and silently swap
            // views.
            return new AvatarItemBinding(rootView, constraintLayout, ctlHeaderInfo, ivBack, ivMore, ivNotify, ivTrusted,
                    tvAuthor, tvStatus, vBadge, vaAvatar, ivSearch, ivTimer, layoutPending);
        }
        // Reached only through a break. For example, if iv_back is absent, the message ends with
        // ivBack and the ten later lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        // The same root passed to bind, unchanged.
        return rootView;
    }
}
