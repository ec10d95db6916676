/*
 * Gives a chat row for text from another party, rooted in a RelativeLayout, typed access to its
 * custom linear container, its name and status texts and its avatar. The constructor takes the
 * row's views in layout order and sets each final field once. rootLayout and root hold the same
 * reference, so code written against either name works on one object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class BotChatOtherTextBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

  /**
   * The same view as rootLayout.
   */
  @NonNull
  public final RelativeLayout root;
    @NonNull
    public final LinearLayoutViewCustom customView;
    @NonNull
    public final CustomTextView nameText;
    @NonNull
    public final CustomTextView statusText;
    @NonNull
    public final ViewAvatar avatarView;



    /**
     * Returns rootLayout, which is the same object as root, so either one can serve as the row's
     * top view.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    /**
     * Several arguments share a type, such as the eleven CustomTextView parameters, so a call with
     * two of them swapped still compiles and binds the wrong view to nameText or statusText.
     */
    public BotChatOtherTextBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView icon, @NonNull AppCompatImageView actionIcon, @NonNull AppCompatImageView closeIcon, @NonNull AppCompatImageView menuIcon, @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout, @NonNull LinearLayout topLayout, @NonNull LinearLayout bottomLayout, @NonNull LinearLayout startLayout, @NonNull LinearLayout endLayout, @NonNull LinearLayoutViewCustom customView, @NonNull RelativeLayout innerLayout, @NonNull RelativeLayout outerLayout, @NonNull CustomTextView tagText1, @NonNull CustomTextView tagText2, @NonNull CustomTextView tagText3, @NonNull CustomTextView tagText4, @NonNull CustomTextView tagText5, @NonNull CustomTextView tagText6, @NonNull CustomTextView tagText7, @NonNull CustomTextView nameText, @NonNull CustomTextView tagText8, @NonNull CustomTextView tagText9, @NonNull CustomTextView statusText, @NonNull ViewAvatar avatarView) {
        this.rootLayout = rootLayout;
        // Assigning the same reference instead of looking the view up again keeps the two names
        // from ever diverging.
        this.root = rootLayout;
        this.customView = customView;
        this.nameText = nameText;
        this.statusText = statusText;
        this.avatarView = avatarView;
    }
}
