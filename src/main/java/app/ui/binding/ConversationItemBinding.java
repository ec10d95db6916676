/*
 * View binding for one conversation row. It holds a ConstraintLayout root, an icon, a ViewAvatar
 * and title, subtitle and time text views. The itemInfo and labelText arguments are accepted but
 * not kept.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ConversationItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    
    @NonNull
    public final ViewAvatar avatar;
    
    @NonNull
    public final AppCompatImageView icon;
    
    @NonNull
    public final CustomTextView subtitleText;
    
    @NonNull
    public final CustomTextView timeText;
    
    @NonNull
    public final CustomTextView titleText;
    
    /**
     * Four arguments in a row are CustomTextView, and the compiler cannot catch a swap among them.
     * Their order is titleText, then the dropped labelText, then subtitleText, then timeText, with
     * avatar coming last.
     */
    public ConversationItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView icon,
            @NonNull LinearLayoutCompat itemInfo,
            @NonNull CustomTextView titleText,
            @NonNull CustomTextView labelText,
            @NonNull CustomTextView subtitleText,
            @NonNull CustomTextView timeText,
            @NonNull ViewAvatar avatar) {
        this.rootView = rootView;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.avatar = avatar;
    }
    
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
