/*
 * Holds the views of a contact search row: an avatar, two icons, an add-request area, name and
 * status texts, and a line. inflate builds R.layout.row_search_contacts and checks twelve child
 * IDs in a fixed order. The first null throws a NullPointerException naming it. The constructor
 * keeps seven of the views as fields, plus the root twice, and exposes three of them again under a
 * second name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SearchContactRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

    @NonNull
    public final ViewAvatar avatar;

    /**
     * trustIcon and verifiedIcon are the views found under R.id.iv_trusted and R.id.iv_verified.
     */
    @NonNull
    public final AppCompatImageView trustIcon;

    @NonNull
    public final AppCompatImageView verifiedIcon;

    @NonNull
    public final LinearLayout lnAddRequest;

    @NonNull
    public final CustomTextView aliasName;

    @NonNull
    public final CustomTextView relationStatus;

    @NonNull
    public final View lineView;

    /** Other names callers use for the views above. */
    @NonNull
    public final AppCompatImageView ivVerified;
    @NonNull
    public final CustomTextView tvRelationStatus;
    @NonNull
    public final View vLine;

    /**
     * topLayout, linearLayout8, contacts, rootLayout and tvAddRequest are not stored; their
     * lookups in inflate only enforce that the layout has them. trustIcon and verifiedIcon share a
     * type, as do tvAddRequest, aliasName and relationStatus, so swapping them compiles but
     * misbinds.
     */
    public SearchContactRowBinding(@NonNull ConstraintLayout rootView, @NonNull ViewAvatar avatar,
            @NonNull ConstraintLayout topLayout, @NonNull AppCompatImageView trustIcon,
            @NonNull AppCompatImageView verifiedIcon, @NonNull LinearLayout linearLayout8,
            @NonNull LinearLayout contacts, @NonNull LinearLayout lnAddRequest,
            @NonNull ConstraintLayout rootLayout, @NonNull CustomTextView tvAddRequest,
            @NonNull CustomTextView aliasName, @NonNull CustomTextView relationStatus,
            @NonNull View lineView) {
        this.rootView = rootView;
        this.root = rootView;
        this.avatar = avatar;
        this.trustIcon = trustIcon;
        this.verifiedIcon = verifiedIcon;
        this.lnAddRequest = lnAddRequest;
        this.aliasName = aliasName;
        this.relationStatus = relationStatus;
        this.lineView = lineView;
        // Each alias is assigned from the same argument as its primary field, so ivVerified,
        // tvRelationStatus and vLine are the same objects as verifiedIcon, relationStatus and
        // lineView.
        this.ivVerified = verifiedIcon;
        this.tvRelationStatus = relationStatus;
        this.vLine = lineView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static SearchContactRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout root itself and uses parent only
        // for layout parameters.
        View root = inflater.inflate(R.layout.row_search_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id names the view being looked up, so a missing one can be reported
        String id;
        // A labeled block. A null lookup breaks out to the throw, skipping the later lookups and
        // the return.
        missingId: {
            // id is set before each lookup so the throw can name it. For example, if iv_verified
            // is absent, the first three lookups pass, id is "ivVerified", and the message reads
            // "Missing required view with ID: ivVerified".
            id = "avContactAvatar";
            // A view with this ID of a different type makes the cast throw ClassCastException
            // instead of reaching the null check.
            ViewAvatar avatar = (ViewAvatar) root.findViewById(R.id.av_contact_avatar);
            if (avatar == null) {
                break missingId;
            }

            id = "ctlTop";
            ConstraintLayout topLayout = (ConstraintLayout) root.findViewById(R.id.ctl_top);
            if (topLayout == null) {
                break missingId;
            }

            id = "ivTrusted";
            AppCompatImageView trustIcon = (AppCompatImageView) root.findViewById(R.id.iv_trusted);
            if (trustIcon == null) {
                break missingId;
            }

            id = "ivVerified";
            AppCompatImageView verifiedIcon = (AppCompatImageView) root.findViewById(R.id.iv_verified);
            if (verifiedIcon == null) {
                break missingId;
            }

            id = "linearLayout8";
            LinearLayout linearLayout8 = (LinearLayout) root.findViewById(R.id.linearLayout8);
            if (linearLayout8 == null) {
                break missingId;
            }

            id = "llContacts";
            LinearLayout contacts = (LinearLayout) root.findViewById(R.id.ll_contacts);
            if (contacts == null) {
                break missingId;
            }

            id = "lnAddRequest";
            LinearLayout lnAddRequest = (LinearLayout) root.findViewById(R.id.ln_add_request);
            if (lnAddRequest == null) {
                break missingId;
            }

            id = "rlRoot";
            ConstraintLayout rootLayout = (ConstraintLayout) root.findViewById(R.id.rl_root);
            if (rootLayout == null) {
                break missingId;
            }

            id = "tvAddRequest";
            CustomTextView tvAddRequest = (CustomTextView) root.findViewById(R.id.tv_add_request);
            if (tvAddRequest == null) {
                break missingId;
            }

            id = "tvAliasName";
            CustomTextView aliasName = (CustomTextView) root.findViewById(R.id.tv_alias_name);
            if (aliasName == null) {
                break missingId;
            }

            id = "tvRelationStatus";
            CustomTextView relationStatus = (CustomTextView) root.findViewById(R.id.tv_relation_status);
            if (relationStatus == null) {
                break missingId;
            }

            id = "vLine";
            View lineView = root.findViewById(R.id.v_line);
            if (lineView == null) {
                break missingId;
            }

            // This line is reached only when all twelve lookups returned views, and the cast
            // requires the layout root to be a ConstraintLayout.
            return new SearchContactRowBinding((ConstraintLayout) root, avatar, topLayout,
                    trustIcon, verifiedIcon, linearLayout8, contacts, lnAddRequest, rootLayout,
                    tvAddRequest, aliasName, relationStatus, lineView);
        }
        // This line is reached only through a break, with id holding the first view that was null.
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
