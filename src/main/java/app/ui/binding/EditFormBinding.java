/*
 * Holds final references to the views of one layout rooted in a LinearLayout: a
 * CustomPrimaryButton, three CustomEditText inputs, an image button, four image views and a
 * CustomTextView. The constructor sets every field once, so the binding never changes after
 * creation, and getRoot hands back the LinearLayout as the ViewBinding contract expects.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class EditFormBinding implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CustomPrimaryButton submitButton;

    @NonNull
    public final CustomEditText firstInput;

    @NonNull
    public final CustomEditText secondInput;

    @NonNull
    public final CustomEditText thirdInput;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final AppCompatImageView iconOne;

    @NonNull
    public final AppCompatImageView iconTwo;

    @NonNull
    public final AppCompatImageView iconThree;

    @NonNull
    public final AppCompatImageView iconFour;

    @NonNull
    public final CustomTextView helperText;


    /**
     * Arguments bind by position, not by name: inputOne to inputThree fill firstInput to
     * thirdInput, and imageOne to imageFour fill iconOne to iconFour. Swapping two arguments of
     * the same type still compiles but swaps the fields. No field holds layoutOne, so the
     * ConstraintLayout passed here is not reachable from the binding.
     */
    public EditFormBinding(
            @NonNull LinearLayout root,
            @NonNull CustomPrimaryButton buttonOne,
            @NonNull ConstraintLayout layoutOne,
            @NonNull CustomEditText inputOne,
            @NonNull CustomEditText inputTwo,
            @NonNull CustomEditText inputThree,
            @NonNull AppCompatImageButton button,
            @NonNull AppCompatImageView imageOne,
            @NonNull AppCompatImageView imageTwo,
            @NonNull AppCompatImageView imageThree,
            @NonNull AppCompatImageView imageFour,
            @NonNull CustomTextView text
    )
    {
        this.rootView = root;
        this.submitButton = buttonOne;
        this.firstInput = inputOne;
        this.secondInput = inputTwo;
        this.thirdInput = inputThree;
        this.backButton = button;
        this.iconOne = imageOne;
        this.iconTwo = imageTwo;
        this.iconThree = imageThree;
        this.iconFour = imageFour;
        this.helperText = text;
    }

    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }
}
