/*
 * Holds ready references to the views of a picker row: an avatar, a contacts icon, a name label
 * and a delete icon under a ConstraintLayout root. The constructor only records references to
 * views that were inflated elsewhere, and getRoot returns that root so a caller can attach it to a
 * parent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Binding for an vaAvatarPicker profile view with a ivContacts icon, ivDeletePicker and name.
 */
public final class AvatarProfileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ViewAvatar vaAvatarPicker;

    @NonNull
    public final AppCompatImageView ivContacts;

    @NonNull
    public final CustomTextView tvPickerName;

    @NonNull
    public final ImageView ivDeletePicker;

    public AvatarProfileBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivContacts,
            @NonNull ImageView ivDeletePicker, @NonNull ConstraintLayout root, @NonNull CustomTextView tvPickerName,
            @NonNull ViewAvatar vaAvatarPicker) {
        this.rootView = rootView;
        this.ivContacts = ivContacts;
        this.ivDeletePicker = ivDeletePicker;
        this.tvPickerName = tvPickerName;
        this.vaAvatarPicker = vaAvatarPicker;
    }

    /**
     * Returns the first constructor argument, the view a caller adds to a hierarchy.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
