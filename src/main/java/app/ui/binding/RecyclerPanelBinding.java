/*
 * Holds final references to two image buttons' worth of controls, a CustomPrimaryButton, a
 * RecyclerView and a CustomTextView, all under a ConstraintLayout root that getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class RecyclerPanelBinding implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final CustomPrimaryButton submitButton;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final CustomTextView emptyText;


    public RecyclerPanelBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageButton buttonOne,
            @NonNull AppCompatImageButton buttonTwo,
            @NonNull LinearLayout layoutOne,
            @NonNull LinearLayout layoutTwo,
            @NonNull CustomPrimaryButton submit,
            @NonNull RecyclerView recyclerView,
            @NonNull CustomTextView text,
            @NonNull View divider,
            @Nullable Guideline guideStart,
            @Nullable Guideline guideEnd
    )
    {
        this.rootView = root;
        this.backButton = buttonTwo;
        this.submitButton = submit;
        this.list = recyclerView;
        this.emptyText = text;
    }

    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }
}
