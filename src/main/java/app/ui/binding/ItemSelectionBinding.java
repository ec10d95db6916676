/*
 * Binds a selectable row under a ConstraintLayout root and keeps references to its close button
 * and CheckBox.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemSelectionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageButton closeButton;
    /**
     * A standard CheckBox; its checked state lives on the view, so reading it through this field
     * reflects the current state.
     */
    @NonNull
    public final CheckBox checkBox;


    /**
     * Returns the ConstraintLayout root given to the constructor.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    public ItemSelectionBinding(@NonNull ConstraintLayout rootLayout, @NonNull View leadingView, @NonNull AppCompatImageButton closeButton, @NonNull CheckBox checkBox, @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView hintText) {
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.checkBox = checkBox;
    }
}
