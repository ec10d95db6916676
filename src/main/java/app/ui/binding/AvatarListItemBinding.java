/*
 * Holds direct references to the views of one list row (a ConstraintLayout root with an avatar,
 * three text views, three image views and a nested RecyclerView) so callers can update them
 * without repeated lookups. The constructor only stores the views it is given, so whoever builds
 * this object must already have found each view in the inflated layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class AvatarListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView leadingIcon;

    @NonNull
    public final AppCompatImageView trailingIcon;

    @NonNull
    public final AppCompatImageView statusIcon;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CustomTextView nameText;

    @NonNull
    public final CustomTextView timeText;

    @NonNull
    public final CustomTextView messageText;

    @NonNull
    public final ViewAvatar avatar;

    /**
     * Argument order matters: several parameters share a type, such as the three
     * AppCompatImageView icons and the three CustomTextView texts, so swapped arguments would
     * still compile but bind the wrong views.
     */
    public AvatarListItemBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatImageView leadingIcon,
            @NonNull AppCompatImageView trailingIcon,
            @NonNull AppCompatImageView statusIcon,
            @NonNull RecyclerView recyclerView,
            @NonNull CustomTextView nameText,
            @NonNull CustomTextView timeText,
            @NonNull CustomTextView messageText,
            @NonNull View divider,
            @NonNull ViewAvatar avatar) {
        this.rootLayout = rootLayout;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.statusIcon = statusIcon;
        this.recyclerView = recyclerView;
        this.nameText = nameText;
        this.timeText = timeText;
        this.messageText = messageText;
        this.avatar = avatar;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Part of the ViewBinding contract. The returned view is the outermost view of the row and
        // is the same object as rootLayout.
        return rootLayout;
    }
}
