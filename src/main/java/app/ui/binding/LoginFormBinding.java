/*
 * Holds typed references to a RelativeLayout-rooted form: two edit texts, three images, two
 * LinearLayouts, three text views and a primary button. The constructor stores each under its
 * layout-based name and again under a second name drawn from the same argument; getRoot returns
 * the RelativeLayout root. Nothing here inflates or looks up views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class LoginFormBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CustomEditText edtEmail;

    @NonNull
    public final CustomEditText edtPassword;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final ImageView ivLoginImageTop;

    @NonNull
    public final ImageView ivLoginIndicator;

    @NonNull
    public final LinearLayout llActionFooter;

    @NonNull
    public final LinearLayout llExtraContent;

    @NonNull
    public final CustomTextView tvAction;

    @NonNull
    public final CustomPrimaryButton tvLogin;

    @NonNull
    public final CustomTextView tvRetry;

    @NonNull
    public final CustomTextView tvStorage;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomEditText usernameInput, passwordInput;
    /**
     * clearUsernameIcon holds ivLogo, iconImage holds ivLoginImageTop and helpImage holds
     * ivLoginIndicator; above, usernameInput holds edtEmail and passwordInput holds edtPassword.
     */
    @NonNull
    public final ImageView clearUsernameIcon, iconImage, helpImage;
    /**
     * fieldLayout holds llActionFooter and buttonLayout holds llExtraContent.
     */
    @NonNull
    public final LinearLayout fieldLayout, buttonLayout;
    /**
     * footerText holds tvRetry, titleText holds tvAction and linkText holds tvStorage.
     */
    @NonNull
    public final CustomTextView footerText, titleText, linkText;
    /**
     * submitButton holds tvLogin, which despite its prefix is a CustomPrimaryButton.
     */
    @NonNull
    public final CustomPrimaryButton submitButton;

    public LoginFormBinding(@NonNull final RelativeLayout rootView,
                            @NonNull final CustomEditText edtEmail, @NonNull final CustomEditText edtPassword,
                            @NonNull final ImageView ivLogo, @NonNull final ImageView ivLoginImageTop,
                            @NonNull final ImageView ivLoginIndicator, @NonNull final LinearLayout llActionFooter,
                            @NonNull final LinearLayout llExtraContent, @Nullable final RelativeLayout relativeLayout,
                            @NonNull final RelativeLayout rlLoginForm, @NonNull final CustomTextView tvAction,
                            @NonNull final CustomTextView tvActionMsg, @NonNull final CustomPrimaryButton tvLogin,
                            @NonNull final CustomTextView tvRetry, @NonNull final CustomTextView tvStorage) {
        this.rootView = rootView;
        this.edtEmail = edtEmail;
        this.edtPassword = edtPassword;
        this.ivLogo = ivLogo;
        this.ivLoginImageTop = ivLoginImageTop;
        this.ivLoginIndicator = ivLoginIndicator;
        this.llActionFooter = llActionFooter;
        this.llExtraContent = llExtraContent;
        this.tvAction = tvAction;
        this.tvLogin = tvLogin;
        this.tvRetry = tvRetry;
        this.tvStorage = tvStorage;
        // Aliases are assigned from the same parameters as the fields above, so setting text
        // through usernameInput also changes edtEmail.
        this.usernameInput = edtEmail;
        this.passwordInput = edtPassword;
        this.clearUsernameIcon = ivLogo;
        this.iconImage = ivLoginImageTop;
        this.helpImage = ivLoginIndicator;
        this.fieldLayout = llActionFooter;
        this.buttonLayout = llExtraContent;
        this.footerText = tvRetry;
        this.titleText = tvAction;
        this.submitButton = tvLogin;
        this.linkText = tvStorage;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

}
