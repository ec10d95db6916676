package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Only settingItemF to settingItemK are exposed as setting fields; the root is a plain View.
 */
public final class SettingsBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    
    @NonNull
    public final LinearLayout leftList;
    
    @NonNull
    public final LinearLayout rightList;
    
    @NonNull
    public final View separatorTop;
    
    @NonNull
    public final View separatorBottom;
    
    @NonNull
    public final SettingItem settingItemF;
    
    @NonNull
    public final SettingItem settingItemG;
    
    @NonNull
    public final SettingItem settingItemH;
    
    @NonNull
    public final SettingItem settingItemI;
    
    @NonNull
    public final SettingItem settingItemJ;
    
    @NonNull
    public final SettingItem settingItemK;
    
    @NonNull
    public final CustomTextView versionText;
    
    @NonNull
    public final View footerTop;
    
    @NonNull
    public final View footerBottom;
    
    /**
     * All nine SettingItem parameters share one type, so the position of each one decides which
     * field receives it.
     */
    public SettingsBinding(
            @NonNull View rootView,
            @NonNull LinearLayout leftList,
            @NonNull LinearLayout rightList,
            @NonNull View separatorTop,
            @NonNull View separatorBottom,
            @NonNull SettingItem leadingItem,
            @NonNull SettingItem settingItemF,
            @NonNull SettingItem settingItemG,
            @NonNull SettingItem settingItemH,
            @NonNull SettingItem settingItemI,
            @NonNull SettingItem settingItemJ,
            @NonNull SettingItem settingItemK,
            @NonNull SettingItem trailingItem,
            @NonNull CustomTextView footerText,
            @NonNull View footerTop,
            @NonNull View footerBottom) {
        this.rootView = rootView;
        this.leftList = leftList;
        this.rightList = rightList;
        this.separatorTop = separatorTop;
        this.separatorBottom = separatorBottom;
        this.settingItemF = settingItemF;
        this.settingItemG = settingItemG;
        this.settingItemH = settingItemH;
        this.settingItemI = settingItemI;
        this.settingItemJ = settingItemJ;
        this.settingItemK = settingItemK;
        // The footerText argument is stored under the name versionText.
        this.versionText = footerText;
        this.footerTop = footerTop;
        this.footerBottom = footerBottom;
    }
    
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
