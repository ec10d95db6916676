/*
 * Reacts to a row choice in the time-save sheet. It shows the save button only when the chosen
 * index differs from the sheet's initialIndex, and records the choice in selectedIndex. The
 * sheet's binding must be initialized before any selection, or an uninitialized-property exception
 * is thrown.
 */
package app.ui.timesave;

import android.view.View;
import app.profile.timesave.TimeSaveAdapter;
import app.ui.binding.RingStoneSheetBinding;

import com.galdarel.messenger.ui.bottemsheetdialog.timeSave.TimeSaveBottomSheet;

import kotlin.jvm.internal.Intrinsics;

public final class TimeSelectListener implements TimeSaveAdapter.OnOptionSelectedListener {
   public final TimeSaveBottomSheet sheet;

   @Override
   public void onOptionSelected(int currentIndex) {
      RingStoneSheetBinding binding = this.sheet.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }

      int visibility;
      // For example, with initialIndex 2, picking 3 shows the button, and picking 2 again hides
      // it.
      if (this.sheet.initialIndex != currentIndex) {
         // INVISIBLE, not GONE, so the hidden button keeps its layout space.
         visibility = View.VISIBLE;
      } else {
         visibility = View.INVISIBLE;
      }

      binding.saveButton.setVisibility(visibility);
      // Recorded even when it equals the initial index, so selectedIndex always reflects the
      // latest choice.
      this.sheet.selectedIndex = currentIndex;
   }

   public TimeSelectListener(TimeSaveBottomSheet sheet) {
      this.sheet = sheet;
   }
}
