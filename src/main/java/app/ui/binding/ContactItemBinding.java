/*
 * View binding for one contact row. It holds a ConstraintLayout root, a ViewAvatar, an image icon
 * and two text views for name and status, and it stores every constructor argument. The root and
 * rootView fields refer to the same layout, and getRoot returns it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ContactItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;
    
    @NonNull
    public final ViewAvatar avatar;
    
    @NonNull
    public final AppCompatImageView icon;
    
    @NonNull
    public final CustomTextView nameText;
    
    @NonNull
    public final CustomTextView statusText;
    
    public ContactItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ViewAvatar avatar,
            @NonNull AppCompatImageView icon,
            @NonNull CustomTextView nameText,
            @NonNull CustomTextView statusText) {
        // Each view is taken as given; nothing here checks that the arguments belong to the same
        // layout.
        this.rootView = rootView;
        this.root = rootView;
        this.avatar = avatar;
        this.icon = icon;
        this.nameText = nameText;
        this.statusText = statusText;
    }
    
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
