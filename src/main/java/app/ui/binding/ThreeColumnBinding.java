/*
 * Binds a ConstraintLayout that holds an inner ConstraintLayout and three LinearLayouts. Each
 * LinearLayout can be reached under its layout-style name and two aliases, and getRoot returns the
 * outer root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ThreeColumnBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout cl1;
    @NonNull
    public final LinearLayout llEnd;
    @NonNull
    public final LinearLayout llMiddle;
    @NonNull
    public final LinearLayout llStart;

    /** Other names callers use for the views above. */
    @NonNull
    public final ConstraintLayout rootLayout, contentLayout;
    /**
     * leftLayout and layoutDelete are both llEnd, centerLayout and layoutForward are both
     * llMiddle, and rightLayout and layoutCopy are both llStart. Setting a click listener through
     * one alias replaces one set through another on the same view.
     */
    @NonNull
    public final LinearLayout leftLayout, centerLayout, rightLayout, layoutDelete, layoutForward, layoutCopy;

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * llEnd, llMiddle and llStart share a type, so their argument order alone decides what every
     * alias refers to. The trailing View argument is stored in no field.
     */
    public ThreeColumnBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cl1, @NonNull LinearLayout llEnd, @NonNull LinearLayout llMiddle, @NonNull LinearLayout llStart, @NonNull View v1) {
        this.rootView = rootView;
        this.cl1 = cl1;
        this.llEnd = llEnd;
        this.llMiddle = llMiddle;
        this.llStart = llStart;
        this.rootLayout = rootView;
        this.contentLayout = cl1;
        this.leftLayout = llEnd;
        this.centerLayout = llMiddle;
        this.rightLayout = llStart;
        this.layoutDelete = llEnd;
        this.layoutForward = llMiddle;
        this.layoutCopy = llStart;
    }
}
