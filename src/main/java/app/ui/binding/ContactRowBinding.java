package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * One contact row: avatar, trust and verified icons, name and divider inside a ConstraintLayout
 * root.
 */
public final class ContactRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ViewAvatar contactAvatar;

    @NonNull
    public final AppCompatImageView contactTrust;

    @NonNull
    public final AppCompatImageView contactVerified;

    @NonNull
    public final CustomTextView contactName;

    @NonNull
    public final View divider;

    /**
     * contactTrust and contactVerified share a type, so swapping them still compiles but binds
     * each field to the other icon.
     */
    public ContactRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewAvatar contactAvatar, @NonNull AppCompatImageView contactTrust,
            @NonNull AppCompatImageView contactVerified, @NonNull CustomTextView contactName,
            @NonNull View divider) {
        this.rootView = rootView;
        this.contactAvatar = contactAvatar;
        this.contactTrust = contactTrust;
        this.contactVerified = contactVerified;
        this.contactName = contactName;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
