/*
 * Binds a single card item: an avatar with title and subtitle texts on a ConstraintLayout root.
 * All four views are stored as final fields, so the binding stays fixed to one card view tree.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SingleBusinessCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ViewAvatar avatarView;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView subtitleText;



    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    /**
     * titleText and subtitleText share the CustomTextView type, so a swapped call compiles and
     * shows each text in the other's place.
     */
    public SingleBusinessCardBinding(@NonNull ConstraintLayout rootLayout, @NonNull ViewAvatar avatarView, @NonNull CustomTextView titleText, @NonNull CustomTextView subtitleText) {
        this.rootLayout = rootLayout;
        this.avatarView = avatarView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
