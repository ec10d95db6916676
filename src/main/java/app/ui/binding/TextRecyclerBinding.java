/*
 * Holds a ConstraintLayout root with a text view and a RecyclerView. The constructor keeps three
 * of its four arguments, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class TextRecyclerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final RecyclerView recyclerList;

    /**
     * titleText is the second argument and recyclerList the fourth. Both text arguments are
     * CustomTextView, so passing them in the other order compiles and binds the wrong view as
     * titleText.
     */
    public TextRecyclerBinding(@NonNull ConstraintLayout rootView,
                               @NonNull CustomTextView titleText,
                               @NonNull CustomTextView extraView,
                               @NonNull RecyclerView recyclerList) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.recyclerList = recyclerList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
