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
 * Binding for an avatar profile view with a lock icon, photo and name.
 */
public final class AvatarProfileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ViewAvatar avatar;

    @NonNull
    public final AppCompatImageView lock;

    @NonNull
    public final CustomTextView nameText;

    @NonNull
    public final ImageView photo;

    /**
     * rootView and root are both ConstraintLayout. getRoot returns the first argument, so their
     * order decides which view callers receive as root.
     */
    public AvatarProfileBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView lock,
            @NonNull ImageView photo, @NonNull ConstraintLayout root, @NonNull CustomTextView nameText,
            @NonNull ViewAvatar avatar) {
        this.rootView = rootView;
        this.lock = lock;
        this.photo = photo;
        this.nameText = nameText;
        this.avatar = avatar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
