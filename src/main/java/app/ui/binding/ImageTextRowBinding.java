/*
 * Holds a LinearLayout root, one image view and one text view. The constructor stores them as
 * given, with no lookup or check, and getRoot returns the layout so it can be attached elsewhere.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ImageTextRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final AppCompatTextView textView;

    /**
     * The caller must supply views already found in the layout; nothing here verifies that
     * imageView and textView sit under rootView.
     */
    public ImageTextRowBinding(@NonNull LinearLayout rootView,
                               @NonNull AppCompatImageView imageView,
                               @NonNull AppCompatTextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
