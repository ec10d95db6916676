/*
 * Binds a sheet for editing a name card, all under a ConstraintLayout root: a name input, an
 * avatar with a camera icon, back and save buttons, and title and subtitle texts. Two views are
 * also exposed under a second field name: btnEditName for saveButton and imgClearAliasName for
 * cameraButton. Each alias is the same object as its partner, and getRoot returns the root layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class EditNameCardSheetBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final CustomEditText nameInput;
    @NonNull
    public final ViewAvatar avatarView;
    @NonNull
    public final AppCompatImageView cameraButton;
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final CustomPrimaryButton saveButton;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView subtitleText;

  /**
   * The same view as saveButton.
   */
  @NonNull
  public final CustomPrimaryButton btnEditName;

  /**
   * The same view as cameraButton.
   */
  @NonNull
  public final AppCompatImageView imgClearAliasName;



    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    public EditNameCardSheetBinding(@NonNull ConstraintLayout rootLayout, @NonNull CustomTextView captionText, @NonNull CustomEditText nameInput, @NonNull FrameLayout photoFrame, @NonNull View dividerView, @NonNull ViewAvatar avatarView, @NonNull AppCompatImageView cameraButton, @NonNull AppCompatImageButton backButton, @NonNull LinearLayout footerLayout, @NonNull CustomPrimaryButton saveButton, @NonNull CustomTextView titleText, @NonNull CustomTextView subtitleText, @NonNull View spacerView, @Nullable Guideline startGuideline, @Nullable Guideline endGuideline) {
        this.rootLayout = rootLayout;
        this.nameInput = nameInput;
        this.avatarView = avatarView;
        this.cameraButton = cameraButton;
        this.backButton = backButton;
        this.saveButton = saveButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        // Both aliases copy the reference, not the view, so a listener or state set through
        // btnEditName or imgClearAliasName acts on saveButton or cameraButton.
        this.btnEditName = saveButton;
        this.imgClearAliasName = cameraButton;
    }
}
