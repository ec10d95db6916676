/*
 * Wraps a layout whose root is a ConstraintLayout. The constructor accepts an image, a guideline
 * and a text view but keeps only the root, so callers reach those children through getRoot.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class EmptyStateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public EmptyStateBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imgEmptyMessage,
                              @NonNull Guideline vTgGuideline, @NonNull CustomTextView txtAreaNoLogin) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}
