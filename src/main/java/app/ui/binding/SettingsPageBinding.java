package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * rootView is typed as a plain View, so callers cannot assume any particular container class
 * behind getRoot().
 */
public final class SettingsPageBinding implements ViewBinding
{
    @NonNull
    public final View rootView;

    @NonNull
    public final CustomEditText searchInput;

    @NonNull
    public final AppCompatImageView clearIcon;

    @NonNull
    public final LinearLayout itemOne;

    @NonNull
    public final LinearLayout itemTwo;

    @NonNull
    public final LinearLayoutCompat itemThree;

    @NonNull
    public final LinearLayout itemFour;

    @NonNull
    public final LinearLayout itemFive;

    @NonNull
    public final LinearLayout itemSix;

    @NonNull
    public final LinearLayout itemSeven;

    @NonNull
    public final SettingItem settingItem;

    @NonNull
    public final AppCompatTextView versionText;

    @NonNull
    public final CustomTextView captionText;


    /**
     * textOne, textTwo and textThree are accepted but not kept. All other arguments are stored.
     */
    public SettingsPageBinding(
            @NonNull View root,
            @NonNull CustomEditText editText,
            @NonNull AppCompatImageView icon,
            @NonNull LinearLayout layoutOne,
            @NonNull LinearLayout layoutTwo,
            @NonNull LinearLayoutCompat layoutThree,
            @NonNull LinearLayout layoutFour,
            @NonNull LinearLayout layoutFive,
            @NonNull LinearLayout layoutSix,
            @NonNull LinearLayout layoutSeven,
            @NonNull SettingItem settingItem,
            @NonNull CustomTextView textOne,
            @NonNull CustomTextView textTwo,
            @NonNull CustomTextView textThree,
            @NonNull AppCompatTextView textFour,
            @NonNull CustomTextView captionText
    )
    {
        this.rootView = root;
        this.searchInput = editText;
        this.clearIcon = icon;
        // The seven item fields follow the layout arguments one to one. itemThree is a
        // LinearLayoutCompat and the rest are plain LinearLayout.
        this.itemOne = layoutOne;
        this.itemTwo = layoutTwo;
        this.itemThree = layoutThree;
        this.itemFour = layoutFour;
        this.itemFive = layoutFive;
        this.itemSix = layoutSix;
        this.itemSeven = layoutSeven;
        this.settingItem = settingItem;
        // versionText comes from textFour, the only AppCompatTextView argument. captionText is the
        // last argument.
        this.versionText = textFour;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }
}
