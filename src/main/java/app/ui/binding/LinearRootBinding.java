/*
 * Wraps a layout whose only bound view is its LinearLayout root; getRoot returns that same view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearRootBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;



    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    public LinearRootBinding(@NonNull LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }
}
