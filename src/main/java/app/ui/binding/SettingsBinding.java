/*
 * View binding for a settings screen with a plain View root, two LinearLayout groups, six
 * SettingItem rows, divider views and one text view. The constructor takes sixteen views and drops
 * leadingItem and trailingItem. The text view passed as tvDisableNotifyTo is kept under two names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Only stMedia to stUnfriend are exposed as setting fields; the root is a plain View.
 */
public final class SettingsBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    
    @NonNull
    public final LinearLayout lnLayoutFriend;
    
    @NonNull
    public final LinearLayout lnNotification;
    
    @NonNull
    public final View notiViewLine;
    
    @NonNull
    public final View shareContactViewLine;
    
    @NonNull
    public final SettingItem stMedia;
    
    @NonNull
    public final SettingItem stMessagesPined;
    
    @NonNull
    public final SettingItem stNotification;
    
    @NonNull
    public final SettingItem stSearch;
    
    @NonNull
    public final SettingItem stShareContact;
    
    @NonNull
    public final SettingItem stUnfriend;
    
    @NonNull
    public final CustomTextView versionText;
    
    @NonNull
    public final View unfriendViewLine;
    
    @NonNull
    public final View viewLineNotification;

  @NonNull
  public final CustomTextView tvDisableNotifyTo;
    
    /**
     * Eight SettingItem arguments come in a row, and the compiler cannot catch one placed in the
     * wrong position. The first and last of them, leadingItem and trailingItem, are discarded.
     */
    public SettingsBinding(
            @NonNull View rootView,
            @NonNull LinearLayout lnLayoutFriend,
            @NonNull LinearLayout lnNotification,
            @NonNull View notiViewLine,
            @NonNull View shareContactViewLine,
            @NonNull SettingItem leadingItem,
            @NonNull SettingItem stMedia,
            @NonNull SettingItem stMessagesPined,
            @NonNull SettingItem stNotification,
            @NonNull SettingItem stSearch,
            @NonNull SettingItem stShareContact,
            @NonNull SettingItem stUnfriend,
            @NonNull SettingItem trailingItem,
            @NonNull CustomTextView tvDisableNotifyTo,
            @NonNull View unfriendViewLine,
            @NonNull View viewLineNotification) {
        this.rootView = rootView;
        this.lnLayoutFriend = lnLayoutFriend;
        this.lnNotification = lnNotification;
        this.notiViewLine = notiViewLine;
        this.shareContactViewLine = shareContactViewLine;
        this.stMedia = stMedia;
        this.stMessagesPined = stMessagesPined;
        this.stNotification = stNotification;
        this.stSearch = stSearch;
        this.stShareContact = stShareContact;
        this.stUnfriend = stUnfriend;
        // The tvDisableNotifyTo argument is stored under the name versionText.
        this.versionText = tvDisableNotifyTo;
        this.unfriendViewLine = unfriendViewLine;
        this.viewLineNotification = viewLineNotification;
        // After this assignment versionText and tvDisableNotifyTo are the same view, so text set
        // through either replaces text set through the other.
        this.tvDisableNotifyTo = tvDisableNotifyTo;
    }
    
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
