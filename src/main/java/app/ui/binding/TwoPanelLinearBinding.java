package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a LinearLayout root with a secondary LinearLayout. The split view passed in is required
 * but not kept.
 */
public final class TwoPanelLinearBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout secondaryLayout;

    public TwoPanelLinearBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout secondaryLayout, @NonNull View splitView) {
        this.rootView = rootView;
        this.secondaryLayout = secondaryLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
