/*
 * Binds a two-line info row: a root of any View type, a LinearLayout container, and primary and
 * secondary texts. getRoot returns the root exactly as it was given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class InfoRowBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final CustomTextView primaryText;
    @NonNull
    public final CustomTextView secondaryText;

    /**
     * The root is typed as plain View, so any view class can be passed; the container is a
     * separate argument and need not be the root.
     */
    public InfoRowBinding(@NonNull View rootView, @NonNull LinearLayout container,
                           @NonNull CustomTextView primaryText, @NonNull CustomTextView secondaryText) {
        this.rootView = rootView;
        this.container = container;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
