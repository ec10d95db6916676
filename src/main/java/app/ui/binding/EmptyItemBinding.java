/*
 * Keeps a reference to a layout's root ConstraintLayout and returns it from getRoot, which is all
 * ViewBinding requires.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class EmptyItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public EmptyItemBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llVlContentEmpty, @NonNull final CustomTextView tvNotFound,
                            @NonNull final View vHeight) {
        // rootView is the only state; getRoot returns this object each call.
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

}
