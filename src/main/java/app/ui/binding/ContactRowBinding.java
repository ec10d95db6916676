package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * One contact row: avatar, trust and verified icons, name and viewLine inside a ConstraintLayout
 * root.
 */
public final class ContactRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

    @NonNull
    public final ViewAvatar contactAvatar;

    @NonNull
    public final AppCompatImageView ivOffNotify;

    @NonNull
    public final AppCompatImageView ivVerified;

    @NonNull
    public final CustomTextView contactName;

    @NonNull
    public final View viewLine;

    /** Other names callers use for the views above. */
    @NonNull
    public final ViewAvatar avatar;
    @NonNull
    public final CustomTextView nameText;
    @NonNull
    public final AppCompatImageView secondIcon;

    /**
     * ivOffNotify and ivVerified share a type, so swapping them still compiles but binds
     * each field to the other icon.
     */
    public ContactRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewAvatar contactAvatar, @NonNull AppCompatImageView ivOffNotify,
            @NonNull AppCompatImageView ivVerified, @NonNull CustomTextView contactName,
            @NonNull View viewLine) {
        this.rootView = rootView;
        this.root = rootView;
        this.contactAvatar = contactAvatar;
        this.ivOffNotify = ivOffNotify;
        this.ivVerified = ivVerified;
        this.contactName = contactName;
        this.viewLine = viewLine;
        this.avatar = contactAvatar;
        this.nameText = contactName;
        this.secondIcon = ivVerified;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
