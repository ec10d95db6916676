/*
 * Pairs a ConstraintLayout root with one FrameLayout child, both stored exactly as passed. getRoot
 * returns the root typed as View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FrameContainerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Nothing is looked up or checked here; callers pass views already found.
     */
    public FrameContainerBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frameLayout) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}
