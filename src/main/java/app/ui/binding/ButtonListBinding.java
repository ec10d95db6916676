/*
 * View binding over a LinearLayout root that holds a primary button, an image icon and a
 * RecyclerView list. The same three views are also reachable as ivBack, rvAutoLock and tvSave. The
 * bottomContainer, buttonLabel, buttonRingProgressBar and labelText arguments are accepted but not
 * kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ButtonListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    
    @NonNull
    public final CustomPrimaryButton button;
    
    @NonNull
    public final AppCompatImageView icon;
    
    @NonNull
    public final RecyclerView list;

    /**
     * The same views under the names of the auto-lock sheet: back icon, delay list, save button.
     */
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final RecyclerView rvAutoLock;
    @NonNull
    public final CustomPrimaryButton tvSave;
    
    public ButtonListBinding(
            @NonNull LinearLayout rootView,
            @NonNull View bottomContainer,
            @NonNull AppCompatImageView icon,
            @NonNull FrameLayout buttonLabel,
            @NonNull LinearLayout buttonRingProgressBar,
            @NonNull RecyclerView list,
            @NonNull CustomPrimaryButton button, 
            @NonNull CustomTextView labelText) {
        this.rootView = rootView;
        this.icon = icon;
        this.list = list;
        this.button = button;
        // The alias fields refer to the same objects as icon, list and button, so a change made
        // through either name shows on the same view.
        this.ivBack = icon;
        this.rvAutoLock = list;
        this.tvSave = button;
    }
    
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
