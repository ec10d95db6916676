package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Wraps a RelativeLayout root. The FrameLayout container given to the constructor is not kept.
 */
public final class RelativeContainerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    public RelativeContainerBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout container) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
