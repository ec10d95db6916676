/*
 * Confirmation dialog tied to the unlock activity: confirming empties the activity binding's
 * inputEdit field, while title and content pass unchanged to NotificationDialog.
 */
package e.i.a.o.t0.unclock;

import com.galdarel.messenger.ui.scanDocument.unclock.DocumentUnClockActivity;

import app.ui.binding.DocumentUnlockBinding;
import app.chat.base.NotificationDialog;

public final class UnlockFieldClearer extends NotificationDialog {
   public final DocumentUnClockActivity activity;


   @Override
   public void onConfirm() {
      DocumentUnlockBinding binding = this.activity.binding;
      binding.inputEdit.setText("");
   }

   public UnlockFieldClearer(DocumentUnClockActivity activity, String title, String content) {
      super(activity, title, content);
      this.activity = activity;
   }
}
