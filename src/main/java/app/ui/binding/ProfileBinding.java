/*
 * Keeps references to a profile screen whose root is a ConstraintLayout: label and text views,
 * four row containers, a divider view and an avatar. The constructor takes a long list of views
 * and stores the root and fourteen of them. Ten of those, plus the root, are also published under
 * a second name. Because every field is final and assigned from a parameter, a view and its alias
 * are always the same object. getRoot gives the root to code that sees only a ViewBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

public final class ProfileBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    /**
     * A plain View rather than a TextView; its alias backView is typed View as well, so only View
     * methods are available through either name.
     */
    @NonNull
    public final View dividerLine;

    @NonNull
    public final TextView sfTvPhone;

    /**
     * The four row containers firstRow to fourthRow have no second name; they are reachable only
     * through these fields.
     */
    @NonNull
    public final LinearLayoutCompat firstRow;

    @NonNull
    public final LinearLayoutCompat secondRow;

    @NonNull
    public final LinearLayoutCompat thirdRow;

    @NonNull
    public final LinearLayoutCompat fourthRow;

    @NonNull
    public final CustomTextView ctvLink;

    /**
     * Unlike the other text fields it is a MentionTextView; its alias mentionText keeps that type,
     * so its own methods are reachable through either name.
     */
    @NonNull
    public final MentionTextView ctvBio;

    @NonNull
    public final CustomTextView ctvStatus;

    @NonNull
    public final CustomTextView sfTvUserName1;

    @NonNull
    public final ViewAvatar avtContact;

  /**
   * The same view as sfTvPhone.
   */
  @NonNull
  public final TextView phoneText;

  /**
   * The same view as firstLabel.
   */
  @NonNull
  public final TextView nameText;

  /**
   * The same view as secondLabel.
   */
  @NonNull
  public final TextView divider;

  /**
   * The same view as thirdLabel.
   */
  @NonNull
  public final TextView usernameText;

  /**
   * The same view as ctvBio.
   */
  @NonNull
  public final MentionTextView mentionText;

  /**
   * The same view as ctvStatus.
   */
  @NonNull
  public final CustomTextView emailText;

  /**
   * The same view as dividerLine.
   */
  @NonNull
  public final View backView;

  /**
   * The same view as sfTvUserName1.
   */
  @NonNull
  public final CustomTextView linkText;

  /**
   * The same view as ctvLink.
   */
  @NonNull
  public final CustomTextView statusText;

  /**
   * The same view as avtContact.
   */
  @NonNull
  public final ViewAvatar avatar;

    /**
     * Both Guideline arguments may be null; every other argument is declared non-null. Stored
     * fields keep the references they receive, and nothing is looked up or copied.
     */
    public ProfileBinding(@NonNull ConstraintLayout rootView,
                          @NonNull TextView firstLabel,
                          @NonNull TextView secondLabel,
                          @NonNull TextView thirdLabel,
                          @NonNull FrameLayout frameContainer,
                          @Nullable Guideline sfGuideline,
                          @Nullable Guideline endGuideline,
                          @NonNull View topShadow,
                          @NonNull View bottomShadow,
                          @NonNull View dividerLine,
                          @NonNull ImageViewRoundedSelectable sfQrcode,
                          @NonNull AppCompatImageView ibBack,
                          @NonNull TextView sfTvPhone,
                          @NonNull LinearLayoutCompat rowContainer,
                          @NonNull LinearLayoutCompat firstRow,
                          @NonNull LinearLayoutCompat secondRow,
                          @NonNull LinearLayout firstSection,
                          @NonNull LinearLayout secondSection,
                          @NonNull LinearLayoutCompat thirdRow,
                          @NonNull LinearLayoutCompat fourthRow,
                          @NonNull LinearLayout sfLyDescription1,
                          @NonNull LinearLayout sfLyName,
                          @NonNull LinearLayout sfLyPhone,
                          @NonNull LinearLayout sfLyUserName1,
                          @NonNull RelativeLayout headerLayout,
                          @NonNull SettingItem stiLogout,
                          @NonNull SettingItem stiSignout,
                          @NonNull AppCompatImageView ibMore,
                          @NonNull CustomTextView ctvEmail,
                          @NonNull CustomTextView ctvLink,
                          @NonNull MentionTextView ctvBio,
                          @NonNull CustomTextView ctvStatus,
                          @NonNull CustomTextView sfTvDescription1,
                          @NonNull CustomTextView sfTvName,
                          @NonNull TextView tvInviteFriend,
                          @NonNull CustomTextView sfTvUserName1,
                          @NonNull ViewAvatar avtContact) {
        this.rootView = rootView;
        this.root = rootView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.dividerLine = dividerLine;
        this.sfTvPhone = sfTvPhone;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.ctvLink = ctvLink;
        this.ctvBio = ctvBio;
        this.ctvStatus = ctvStatus;
        this.sfTvUserName1 = sfTvUserName1;
        this.avtContact = avtContact;
        // Each alias is fixed by these assignments rather than by its name. emailText is
        // ctvStatus, statusText is ctvLink and linkText is sfTvUserName1, so
        // emailText.setText("a") changes the text shown by ctvStatus.
        this.phoneText = sfTvPhone;
        this.nameText = firstLabel;
        this.divider = secondLabel;
        this.usernameText = thirdLabel;
        this.mentionText = ctvBio;
        this.emailText = ctvStatus;
        this.backView = dividerLine;
        this.linkText = sfTvUserName1;
        this.statusText = ctvLink;
        this.avatar = avtContact;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same object as root, the ConstraintLayout passed first to the constructor.
        return rootView;
    }
}
