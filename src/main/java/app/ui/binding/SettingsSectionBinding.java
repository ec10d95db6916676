package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Unlike most holders here, the root is a LinearLayout, so getRoot returns that rather than a
 * ConstraintLayout. Every constructor argument is stored.
 */
public final class SettingsSectionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivBgStack;

    @NonNull
    public final FrameLayout frAckPush;

    @NonNull
    public final SettingItem itemEnableRegister;

    @NonNull
    public final SettingItem itemLogPush;

    @NonNull
    public final SettingItem itemPushDebug;

    @NonNull
    public final SettingItem itemTryEnablePush;

    @NonNull
    public final CustomTextView settingTitle;

    /**
     * The four SettingItem arguments share a type, so their position alone decides which field
     * each one fills.
     */
    public SettingsSectionBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView ivBgStack, @NonNull FrameLayout frAckPush,
            @NonNull SettingItem itemEnableRegister, @NonNull SettingItem itemLogPush,
            @NonNull SettingItem itemPushDebug, @NonNull SettingItem itemTryEnablePush,
            @NonNull CustomTextView settingTitle) {
        this.rootView = rootView;
        this.ivBgStack = ivBgStack;
        this.frAckPush = frAckPush;
        this.itemEnableRegister = itemEnableRegister;
        this.itemLogPush = itemLogPush;
        this.itemPushDebug = itemPushDebug;
        this.itemTryEnablePush = itemTryEnablePush;
        this.settingTitle = settingTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}
