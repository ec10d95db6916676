/*
 * Wraps a single FrameLayout so it can be used wherever a ViewBinding is expected. getRoot returns
 * that frame, and the class holds no references to children.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SingleFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public SingleFrameBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
