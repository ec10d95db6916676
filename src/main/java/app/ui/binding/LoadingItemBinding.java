/*
 * View binding for a loading row that keeps a FrameLayout root, an image and a text view, all
 * passed in and stored as given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoadingItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView icon;
    
    @NonNull
    public final TextView text;

    public LoadingItemBinding(@NonNull FrameLayout rootView,
                               @NonNull ImageView icon,
                               @NonNull TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
