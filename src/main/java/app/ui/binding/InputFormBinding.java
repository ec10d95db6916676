/*
 * Keeps references to the views of an input form with a RelativeLayout root: a submit button, an
 * edit field, three image views and two text views. The constructor takes the views it needs as
 * arguments and does no lookup of its own. Each kept view is stored once under its layout-style
 * name and again under a second name, so both names always reach the same object. getRoot hands
 * the RelativeLayout to code that sees only a ViewBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class InputFormBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final RelativeLayout root;

    @NonNull
    public final CustomPrimaryButton btnSubmit;

    @NonNull
    public final CustomEditText customEdittext;

    @NonNull
    public final ImageView ibClose;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivReSend;

    @NonNull
    public final CustomTextView tvErr;

    @NonNull
    public final CustomTextView tvHint;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomPrimaryButton submitButton;
    @NonNull
    public final CustomEditText inputEdit;
    @NonNull
    public final ImageView firstIcon, secondIcon, thirdIcon;
    @NonNull
    public final CustomTextView hintText, titleText;

    /**
     * Every argument is declared non-null; each field stores the reference it is given, so later
     * changes made through a field affect the view in the live layout.
     */
    public InputFormBinding(@NonNull RelativeLayout rootView,
                            @NonNull CustomPrimaryButton btnSubmit,
                            @NonNull CustomEditText customEdittext,
                            @NonNull FrameLayout frameIcon,
                            @NonNull FrameLayout frameIconReSend,
                            @NonNull ImageView ibClose,
                            @NonNull ImageView ivIcon,
                            @NonNull ImageView ivReSend,
                            @NonNull ImageView ivErr,
                            @NonNull RelativeLayout lyStyle,
                            @NonNull RelativeLayout rlErr,
                            @NonNull RelativeLayout rlHint,
                            @NonNull CustomTextView tvErr,
                            @NonNull CustomTextView tvHint,
                            @NonNull CustomTextView tvTitle) {
        this.rootView = rootView;
        this.root = rootView;
        this.btnSubmit = btnSubmit;
        this.customEdittext = customEdittext;
        this.ibClose = ibClose;
        this.ivIcon = ivIcon;
        this.ivReSend = ivReSend;
        this.tvErr = tvErr;
        this.tvHint = tvHint;
        // The second names follow these assignments, not their wording: firstIcon, secondIcon and
        // thirdIcon are ibClose, ivIcon and ivReSend in that order. hintText is tvHint and
        // titleText is tvErr, so titleText.setText("x") changes the text shown by tvErr.
        this.submitButton = btnSubmit;
        this.inputEdit = customEdittext;
        this.firstIcon = ibClose;
        this.secondIcon = ivIcon;
        this.thirdIcon = ivReSend;
        this.hintText = tvHint;
        this.titleText = tvErr;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same object as root, so attaching or measuring the form through the
        // ViewBinding interface uses the RelativeLayout passed in.
        return rootView;
    }
}
