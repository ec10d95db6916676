/*
 * Binds an input screen rooted in a RelativeLayout. It holds a title, an input field with an icon,
 * a top row, a submit button, and a panel of two RuleView items. The constructor copies references
 * into final fields, and getRoot returns the root, which the root field also holds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.RuleView;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class PasswordRulesBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final RelativeLayout root;

    @NonNull
    public final CustomEditText input;

    @NonNull
    public final RuleView firstRule;

    @NonNull
    public final RuleView secondRule;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final CustomPrimaryButton submitButton;

    @NonNull
    public final RelativeLayout rowLayout;

    @NonNull
    public final RelativeLayout rulesLayout;

    @NonNull
    public final AppCompatImageView iconView;

    public PasswordRulesBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView titleView,
            @NonNull CustomEditText inputView, @NonNull AppCompatImageView iconView,
            @Nullable AppCompatImageView backButton, @NonNull RelativeLayout topBar,
            @NonNull CustomPrimaryButton actionButton, @Nullable RelativeLayout wrapper,
            @NonNull RelativeLayout rulesLayout, @NonNull RuleView firstRule,
            @NonNull RuleView secondRule, @Nullable CustomTextView subtitleText) {
        this.rootView = rootView;
        // Both root fields receive the one rootView argument.
        this.root = rootView;
        this.titleText = titleView;
        this.input = inputView;
        this.iconView = iconView;
        this.rowLayout = topBar;
        this.submitButton = actionButton;
        this.rulesLayout = rulesLayout;
        this.firstRule = firstRule;
        this.secondRule = secondRule;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
