/*
 * Holds an avatar and three text views of a notification row under a ConstraintLayout root, all
 * assigned once in the constructor. Each of the three text views also has a second field name,
 * documented above its field, that refers to the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;

public final class LocalNotificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewAvatar avatar;

  @NonNull
  public final TextView explainText;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final TextView sendTimeText;

  /**
   * The same view as sendTimeText.
   */
  @NonNull
  public final TextView timeText;

  /**
   * The same view as replyText.
   */
  @NonNull
  public final TextView subtitleText;

  /**
   * The same view as explainText.
   */
  @NonNull
  public final TextView nameText;

  /**
   * Only the four Guideline parameters are nullable, so a caller may pass null for any of them;
   * every other argument is expected non-null.
   */
  public LocalNotificationBinding(@NonNull ConstraintLayout rootView, @NonNull ViewAvatar avatar,
      @NonNull LinearLayout content, @NonNull TextView explainText, @NonNull TextView replyText,
      @NonNull TextView sendDateText, @NonNull TextView sendTimeText,
      @Nullable Guideline firstGuideline, @Nullable Guideline secondGuideline,
      @Nullable Guideline thirdGuideline, @Nullable Guideline fourthGuideline) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.explainText = explainText;
    this.replyText = replyText;
    this.sendTimeText = sendTimeText;
    // Each alias is assigned from the same parameter as its primary field. Both names therefore
    // hold one object, and the order of these lines does not matter.
    this.timeText = sendTimeText;
    this.subtitleText = replyText;
    this.nameText = explainText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
