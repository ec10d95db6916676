/*
 * Notification dialog tied to a poll detail screen. It passes the context, title and content on to
 * NotificationDialog, and confirming it finishes the activity.
 */
package app.poll.detail;

import android.content.Context;

import com.galdarel.messenger.ui.pollDetail.PollDetailActivity;

import app.chat.base.NotificationDialog;

public class PollDetailBottomSheetBase extends NotificationDialog {

   public final PollDetailActivity activity;

   public PollDetailBottomSheetBase(PollDetailActivity activity, Context context, String title, String content) {
      super(context, title, content);
      this.activity = activity;
   }

   @Override
   public void onConfirm() {
      activity.finish();
   }
}
