/*
 * Bottom sheet that asks for a file name and offers two actions, save and save-and-send.
 * createView inflates the layout and builds the binding. The constructor then wires two buttons to
 * static click handlers, which read the typed name and pass it to the callback. A non-empty name
 * goes to onSave or onSaveAndSend, and an empty one goes to onNameRequired. If no callback is set,
 * a click does nothing.
 */
package app.pdf.detailpage.sheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;

import app.ui.binding.SaveSheetBinding;
import app.ui.bottomsheet.ThemedBottomSheet;

/**
 * 保存文件命名dialog
 */
public final class SaveSheet extends ThemedBottomSheet {
   public SaveSheetBinding binding;
   /**
    * Set by the owner after the sheet is built. It may stay null, and each click handler checks
    * it.
    */
   public SaveSheetCallback callback;

   @Override
   public View createView() {
      View rootView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_save, null, false);
      CustomEditText fileNameInput = (CustomEditText) rootView.findViewById(R.id.edt_file_name);
      String missingViewName;
      // The required views are checked in layout order. The first one missing is named in the
      // NullPointerException thrown below; for example, a missing save button reports "save".
      if (fileNameInput != null) {
         AppCompatButton saveButton = (AppCompatButton) rootView.findViewById(R.id.save);
         if (saveButton != null) {
            CustomPrimaryButton saveSendButton = (CustomPrimaryButton) rootView.findViewById(R.id.save_send);
            if (saveSendButton != null) {
               SaveSheetBinding binding = new SaveSheetBinding((LinearLayout) rootView, fileNameInput, saveButton, saveSendButton);
               this.binding = binding;
               LinearLayout root = binding.root;
               return root;
            }
            missingViewName = "saveSend";
         } else {
            missingViewName = "save";
         }
      } else {
         missingViewName = "edtFileName";
      }
      throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
   }

   // An empty file name only asks the callback to prompt for one
   public static final void onSaveClicked(SaveSheet sheet, View view) {
      // The text is read once for the check and again for the call. Any character counts as a
      // name, even a single space.
      if (String.valueOf(sheet.binding.input.getText()).length() != 0) {
         SaveSheetCallback callback = sheet.callback;
         if (callback != null) {
            callback.onSave(String.valueOf(sheet.binding.input.getText()));
         }
      } else {
         SaveSheetCallback callback = sheet.callback;
         if (callback != null) {
            callback.onNameRequired();
         }
      }
   }

   /**
    * Uses the same rule as onSaveClicked, but a valid name goes to onSaveAndSend.
    */
   public static final void onSaveSendClicked(SaveSheet sheet, View view) {
      if (String.valueOf(sheet.binding.input.getText()).length() != 0) {
         SaveSheetCallback callback = sheet.callback;
         if (callback != null) {
            callback.onSaveAndSend(String.valueOf(sheet.binding.input.getText()));
         }
      } else {
         SaveSheetCallback callback = sheet.callback;
         if (callback != null) {
            callback.onNameRequired();
         }
      }
   }

   @Override
   public int getNavigationBarColorRes() {
      return R.color.bg_dialog;
   }

   /**
    * pdf保存/保存并发送 回调
    */
   public interface SaveSheetCallback {
      /**
       * Receives a non-empty file name for a plain save.
       */
      void onSave(String name);

      /**
       * Receives a non-empty file name for a save followed by sending.
       */
      void onSaveAndSend(String name);

      /**
       * Called instead of either save method when the name field is empty.
       */
      void onNameRequired();
   }

   public SaveSheet(Context context) {
      super(context);
      // binding is used right after super(context), so createView must already have run inside the
      // superclass constructor, or this throws NullPointerException. The binding's cancelButton
      // triggers the plain save and confirmButton triggers save-and-send.
      this.binding.cancelButton.setOnClickListener((view) -> {
          onSaveClicked(this, view);
      });
      this.binding.confirmButton.setOnClickListener((view) -> {
          onSaveSendClicked(this, view);
      });
   }
}
