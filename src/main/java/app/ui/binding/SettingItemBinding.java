/*
 * Binds a settings row under a ConstraintLayout root: a SettingItem control, a title text and a
 * divider. The constructor also stores some of these views under extra field names.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SettingItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final SettingItem settingItem;

    @NonNull
    public final CustomTextView titleText;

    /** Other names callers use for the views above. */
    @NonNull
    public final SettingItem siAcceptMember;
    /**
     * tvDescriptionAcceptGroupMember holds the edtLastActiveTime argument; tvWaitingAccept is the
     * same view as titleText.
     */
    @NonNull
    public final CustomTextView tvDescriptionAcceptGroupMember, tvWaitingAccept;

    /**
     * siAcceptMember and settingItem refer to one SettingItem. The edtLastActiveTime argument is
     * reachable only as tvDescriptionAcceptGroupMember.
     */
    public SettingItemBinding(@NonNull ConstraintLayout rootView, @NonNull SettingItem settingItem,
            @NonNull CustomTextView edtLastActiveTime, @NonNull CustomTextView titleTextView,
            @NonNull View divider) {
        this.rootView = rootView;
        this.settingItem = settingItem;
        this.titleText = titleTextView;
        this.divider = divider;
        this.siAcceptMember = settingItem;
        this.tvDescriptionAcceptGroupMember = edtLastActiveTime;
        this.tvWaitingAccept = titleTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
