/*
 * Holds the views of a sheet layout with a back icon, a list, a save button and a title. inflate
 * builds R.layout.bottom_sheet_ring_stone_layout and looks up its children in order, requiring
 * five of them and reading two guidelines as possibly null. The first required view that is
 * missing throws a NullPointerException naming it. The constructor stores four views, and each one
 * again under a second name.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class RingStoneSheetBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Same object as backIcon.
     */
    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final RecyclerView rvTimeNotification;

    @NonNull
    public final CustomPrimaryButton tvSave;

    @NonNull
    public final CustomTextView tvTitle;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomPrimaryButton saveButton;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final RecyclerView notificationRecycler;
    @NonNull
    public final AppCompatImageView backIcon;

    /**
     * divider, gl25, gl75 and llHeader are accepted but not stored. The divider and header lookups
     * in inflate still make their presence required.
     */
    public RingStoneSheetBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @Nullable Guideline gl25, @Nullable Guideline gl75, @NonNull AppCompatImageView ivBack,
            @NonNull LinearLayout llHeader, @NonNull RecyclerView rvTimeNotification,
            @NonNull CustomPrimaryButton tvSave, @NonNull CustomTextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.rvTimeNotification = rvTimeNotification;
        this.tvSave = tvSave;
        this.tvTitle = tvTitle;
        this.saveButton = tvSave;
        this.titleText = tvTitle;
        this.notificationRecycler = rvTimeNotification;
        this.backIcon = ivBack;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RingStoneSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null for addView. Inflating with
        // attachToRoot false returns the layout root, with parent used only for layout parameters.
        View root = inflater.inflate(R.layout.bottom_sheet_ring_stone_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id names the view being looked up, so a missing one can be reported
        String id;
        missingId: {
            // The divider is checked first, so a layout without it reports "divider" before any
            // later view is tried.
            id = "divider";
            View divider = root.findViewById(R.id.divider);
            if (divider == null) {
                break missingId;
            }

            // the guidelines are optional
            Guideline gl25 = (Guideline) root.findViewById(R.id.gl_25);
            // If a view with this ID has another type, the cast throws ClassCastException; if it
            // is absent, the result is just null.
            Guideline gl75 = (Guideline) root.findViewById(R.id.gl_75);

            id = "ivBack";
            AppCompatImageView ivBack = (AppCompatImageView) root.findViewById(R.id.iv_back);
            if (ivBack == null) {
                break missingId;
            }

            id = "llHeader";
            LinearLayout llHeader = (LinearLayout) root.findViewById(R.id.ll_header);
            if (llHeader == null) {
                break missingId;
            }

            id = "rvTimeNotification";
            RecyclerView rvTimeNotification = (RecyclerView) root.findViewById(R.id.rv_time_notification);
            if (rvTimeNotification == null) {
                break missingId;
            }

            // For example, if tv_save is absent, the first five checks pass and the message reads
            // "Missing required view with ID: tvSave".
            id = "tvSave";
            CustomPrimaryButton tvSave = (CustomPrimaryButton) root.findViewById(R.id.tv_save);
            if (tvSave == null) {
                break missingId;
            }

            id = "tvTitle";
            CustomTextView tvTitle = (CustomTextView) root.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            // This line is reached only when every required lookup succeeded, and the layout root
            // must be a ConstraintLayout for this cast.
            return new RingStoneSheetBinding((ConstraintLayout) root, divider, gl25, gl75,
                    ivBack, llHeader, rvTimeNotification, tvSave, tvTitle);
        }
        // This line is reached only through a break, with id naming the first required view that
        // was null.
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
