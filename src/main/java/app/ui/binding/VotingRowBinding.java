/*
 * Binds a voting row layout and offers a static inflate that creates it. inflate builds the row
 * layout, optionally attaches it to the parent, then looks up each child by id. It throws on the
 * first required child that is absent; the two guidelines are looked up but may be null. The
 * constructor copies the views into public final fields and sets ctlTopContent to the same view as
 * topContentView, and getRoot returns the constraint-layout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.customVotingView.CustomVotingView;

public final class VotingRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomPrimaryButton confirmButton;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final View topContentView;

  @NonNull
  public final CustomVotingView votingView;

  @NonNull
  public final AppCompatImageView pollIcon;

  @NonNull
  public final CustomTextView endTimeText;

  @NonNull
  public final CustomTextView pollStatusText;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final View leftDivider;

  /** Other names callers use for the views above. */
  @NonNull
  public final View ctlTopContent;

  public VotingRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomPrimaryButton confirmButton, @NonNull ConstraintLayout containerLayout,
      @NonNull ConstraintLayout headerLayout, @NonNull View topContentView,
      @NonNull CustomVotingView votingView, @Nullable Guideline leftGuideline,
      @Nullable Guideline rightGuideline, @NonNull AppCompatImageView pollIcon,
      @NonNull LinearLayout contentLayout, @NonNull CustomTextView endTimeText,
      @NonNull CustomTextView pollStatusText, @NonNull CustomTextView titleText,
      @NonNull View leftDivider, @NonNull View lineDivider) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.containerLayout = containerLayout;
    this.headerLayout = headerLayout;
    this.topContentView = topContentView;
    this.votingView = votingView;
    this.pollIcon = pollIcon;
    this.endTimeText = endTimeText;
    this.pollStatusText = pollStatusText;
    this.titleText = titleText;
    this.leftDivider = leftDivider;
    // Alias of topContentView, so the two names always point at the same view.
    this.ctlTopContent = topContentView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Preconditions: parent must be non-null whenever attachToParent is true, because parent.addView
   * is called on it directly. The row layout's root must also be a ConstraintLayout, or the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static VotingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the row itself rather than the
    // parent, while still using parent, when given, to build the row's layout params. Attaching is
    // then done by hand, so the binding's root is the row either way.
    View root = inflater.inflate(R.layout.row_voting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    String missingId;
    // Each failed lookup sets missingId and breaks out of this block, so the first missing
    // required view in lookup order is the one reported. For example, missing both iv_poll and
    // v_line yields a message naming ivPoll.
    missingId: {
      CustomPrimaryButton confirmButton = root.findViewById(R.id.btn_confirm);
      if (confirmButton == null) {
        missingId = "btnConfirm";
        break missingId;
      }

      ConstraintLayout containerLayout = root.findViewById(R.id.ctl_container);
      if (containerLayout == null) {
        missingId = "ctlContainer";
        break missingId;
      }

      ConstraintLayout headerLayout = root.findViewById(R.id.ctl_header);
      if (headerLayout == null) {
        missingId = "ctlHeader";
        break missingId;
      }

      View topContentView = root.findViewById(R.id.ctl_top_content);
      if (topContentView == null) {
        missingId = "ctlTopContent";
        break missingId;
      }

      CustomVotingView votingView = root.findViewById(R.id.cvv_voting);
      if (votingView == null) {
        missingId = "cvvVoting";
        break missingId;
      }

      // Both guidelines are optional: they get no null check, and the constructor takes them as
      // Nullable, so a layout without gl_left or gl_right still binds.
      Guideline leftGuideline = root.findViewById(R.id.gl_left);

      Guideline rightGuideline = root.findViewById(R.id.gl_right);

      AppCompatImageView pollIcon = root.findViewById(R.id.iv_poll);
      if (pollIcon == null) {
        missingId = "ivPoll";
        break missingId;
      }

      LinearLayout contentLayout = root.findViewById(R.id.ll_content);
      if (contentLayout == null) {
        missingId = "llContent";
        break missingId;
      }

      CustomTextView endTimeText = root.findViewById(R.id.tv_end_time);
      if (endTimeText == null) {
        missingId = "tvEndTime";
        break missingId;
      }

      CustomTextView pollStatusText = root.findViewById(R.id.tv_poll_status);
      if (pollStatusText == null) {
        missingId = "tvPollStatus";
        break missingId;
      }

      CustomTextView titleText = root.findViewById(R.id.tv_title);
      if (titleText == null) {
        missingId = "tvTitle";
        break missingId;
      }

      View leftDivider = root.findViewById(R.id.v_left);
      if (leftDivider == null) {
        missingId = "vLeft";
        break missingId;
      }

      View lineDivider = root.findViewById(R.id.v_line);
      if (lineDivider == null) {
        missingId = "vLine";
        break missingId;
      }

      // Every required lookup has succeeded by this point; leftGuideline and rightGuideline may
      // still be null, which the Nullable constructor parameters allow.
      return new VotingRowBinding((ConstraintLayout) root, confirmButton, containerLayout,
          headerLayout, topContentView, votingView, leftGuideline, rightGuideline, pollIcon,
          contentLayout, endTimeText, pollStatusText, titleText, leftDivider, lineDivider);
    }
    // Reached only through a break, so missingId always holds a name here. If attachToParent was
    // true, the row was already added to parent before the lookups, so a failed bind leaves it
    // attached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
