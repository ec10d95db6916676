/*
 * Wraps the root view of one layout as a ViewBinding. rootView and root are two final fields
 * holding that same root, and getRoot returns it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ProfileDetailBinding implements ViewBinding
{
    @NonNull
    public final View rootView;

  @NonNull
  public final View root;

    public ProfileDetailBinding(
            @NonNull View root,
            @Nullable ViewAvatar avatar1,
            @Nullable ConstraintLayout layoutOne,
            @NonNull FrameLayout layoutTwo,
            @Nullable LinearLayout layoutThree,
            @Nullable FrameLayout layoutFour,
            @Nullable View divider,
            @Nullable AppCompatImageView imageView,
            @Nullable ImageFilterView imageFilter,
            @Nullable RelativeLayout layoutFive,
            @Nullable RelativeLayout layoutSix,
            @Nullable SettingItem itemOne,
            @Nullable SettingItem itemTwo,
            @Nullable SettingItem itemThree,
            @Nullable CustomTextView textOne,
            @Nullable CustomTextView textTwo,
            @Nullable CustomTextView textThree
    )
    {
        this.rootView = root;
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }
}
