/*
 * One-argument Kotlin callback that marks the stored time value as selected in the time-save
 * sheet. A value that is not positive falls back to 86400. The value is then looked up in the
 * sheet's listTime array, and the resulting index becomes initialIndex. The adapter that matches
 * the sheet's saveType then selects that row and redraws it. listTime and that adapter must be
 * initialized first, or an uninitialized-property exception is thrown.
 */
package app.ui.timesave;

import app.profile.timesave.TimeSaveAdapter;
import app.ui.profile.settings.list.NotificationSettingAdapter;
import app.ui.util.AppUtils;

import com.galdarel.messenger.ui.bottemsheetdialog.timeSave.TimeSaveBottomSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TimeSelectedHandler extends Lambda implements Function1 {
   public final TimeSaveBottomSheet sheet;

   @Override
   public Object invoke(Object o) {
      Integer mTime = (Integer)o;
      // A null argument throws here, before the fallback is applied.
      Intrinsics.checkNotNullExpressionValue(mTime, "mTime");
      mTime = 86400;
      // For example, 0 or -5 keeps 86400, while 3600 replaces it with 3600.
      if (((Integer)o).intValue() > 0) {
         mTime = (Integer)o;
      }

      int[] timeList = this.sheet.listTime;
      if (timeList == null) {
         Intrinsics.throwUninitializedPropertyAccessException("listTime");
         throw null;
      }

      Intrinsics.checkNotNullExpressionValue(mTime, "mTime");
      int index = AppUtils.indexOfInt(timeList, mTime);
      this.sheet.initialIndex = index;
      int saveType = this.sheet.saveType;
      // A saveType that matches neither constant only updates initialIndex and selects no adapter
      // row.
      if (saveType == TimeSaveBottomSheet.SaveType.SAVE_MESSAGE.value) {
         TimeSaveAdapter adapter = this.sheet.timeSaveMessageAdapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeSaveMessageAdapter");
            throw null;
         }

         adapter.selectedPosition = index;
         // Only the newly selected row is notified to redraw.
         adapter.notifyItemChanged(index);
      } else if (saveType == TimeSaveBottomSheet.SaveType.SAVE_FILE.value) {
         NotificationSettingAdapter adapter = this.sheet.timeSaveFileAdapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeSaveFileAdapter");
            throw null;
         }

         adapter.selectedPosition = index;
         adapter.notifyItemChanged(index);
      }

      // Function1 must return a value, so the Kotlin Unit singleton is returned.
      return Unit.INSTANCE;
   }

   public TimeSelectedHandler(TimeSaveBottomSheet sheet) {
      // The arity 1 passed to Lambda matches the single argument invoke takes.
      super(1);
      this.sheet = sheet;
   }
}
