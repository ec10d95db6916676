/*
 * Binds an edit field block: a linear root with header and body constraint layouts, a
 * CustomEditText for input, clear and search icons, label, value and hint texts, and an avatar.
 * The constructor copies each view reference into a final field, and getRoot returns the linear
 * root, so a holder of this binding reaches each of these views without findViewById.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class EditFieldBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ConstraintLayout bodyLayout;
    /**
     * A CustomEditText whose text is read and written through this reference; the binding itself
     * keeps no copy of the text.
     */
    @NonNull
    public final CustomEditText inputField;
    @NonNull
    public final AppCompatImageView clearButton;
    @NonNull
    public final AppCompatImageView searchButton;
    @NonNull
    public final CustomTextView labelText;
    @NonNull
    public final CustomTextView valueText;
    @NonNull
    public final CustomTextView hintText;
    @NonNull
    public final ViewAvatar avatarView;


    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    /**
     * Parameters follow the layout's view order. labelText, valueText and hintText are all
     * CustomTextView, and clearButton and searchButton are both AppCompatImageView, so swapped
     * arguments compile but bind the wrong view.
     */
    public EditFieldBinding(@NonNull LinearLayout rootLayout, @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout bodyLayout, @NonNull CustomEditText inputField, @NonNull AppCompatImageView iconView, @NonNull AppCompatImageView clearButton, @NonNull AppCompatImageView searchButton, @NonNull LinearLayout footerLayout, @NonNull CustomTextView labelText, @NonNull CustomTextView valueText, @NonNull CustomTextView hintText, @NonNull CustomTextView subtitleText, @NonNull ViewAvatar avatarView) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.inputField = inputField;
        this.clearButton = clearButton;
        this.searchButton = searchButton;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.avatarView = avatarView;
    }
}
