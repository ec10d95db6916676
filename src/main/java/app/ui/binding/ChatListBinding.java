/*
 * View binding over a ConstraintLayout root that keeps only an image icon and a RecyclerView list.
 * The bottomContainer, buttonLabel and progressBar arguments are accepted and dropped.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ChatListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    
    @NonNull
    public final AppCompatImageView icon;
    
    @NonNull
    public final RecyclerView list;
    
    public ChatListBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bottomContainer,
            @NonNull CustomTextView buttonLabel,
            @NonNull AppCompatImageView icon,
            @NonNull View progressBar,
            @NonNull RecyclerView list) {
        // Only rootView, icon and list are stored; the other three arguments are used nowhere in
        // this class.
        this.rootView = rootView;
        this.icon = icon;
        this.list = list;
    }
    
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
