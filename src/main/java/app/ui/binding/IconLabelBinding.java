/*
 * Holds a LinearLayout root with one AppCompatImageView and one AppCompatTextView, supplied by the
 * caller through the constructor; getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class IconLabelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final AppCompatTextView textView;

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * No lookups or null checks happen here, so the caller must pass views it has already found in
     * the layout.
     */
    public IconLabelBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }
}
