/*
 * Acts as a confirmation dialog owned by a recent-file menu dialog. On confirm, the owning
 * activity's presenter runs updateStatus with the activity's current type, filter mode and search
 * key; cancel has no effect.
 */
package app.chat.files;

import android.content.Context;

import app.chat.base.ConfirmDialog;

import com.galdarel.messenger.ui.morerecentfile.MoreRecentFileActivity;
import com.galdarel.messenger.ui.morerecentfile.RecentFileMenuDialog;

public class RecentFileLoadTask extends ConfirmDialog {

   public final RecentFileMenuDialog owner;

   public RecentFileLoadTask(RecentFileMenuDialog owner, Context context) {
      super(context);
      this.owner = owner;
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onConfirm() {
      MoreRecentFileActivity activity = this.owner.activity;
      // These values are read when the user confirms, so a filter or search change made while the
      // dialog was open is the one that gets used.
      activity.presenter.updateStatus(activity.type, activity.filterMode, activity.searchKey);
   }
}
