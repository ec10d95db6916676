/*
 * Handles the save sheet's callbacks for the detail activity. An empty name shows a short toast. A
 * named save shows the activity's loading dialog, calls DetailPageActivity.savePdf with the name
 * and closes the sheet.
 */
package app.pdf.detailpage;

import android.widget.Toast;

import com.galdarel.messenger.ui.customview.pdfcreator.ui.detailpage.DetailPageActivity;

import app.pdf.detailpage.sheet.SaveSheet;

/**
 * Callbacks of the save sheet on the detail page.
 */
public final class SaveSheetHandler implements SaveSheet.SaveSheetCallback {
    @Override
    public void onNameRequired() {
        Toast.makeText(activity, "Bạn cần đặt tên cho tệp", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSave(String name) {
        activity.loadingDialog.show();
        DetailPageActivity.savePdf(activity, name);
        saveSheet.dismiss();
    }

    @Override
    public void onSaveAndSend(String name) {
        // The flag is set before savePdf runs, so the activity can tell this save apart from a
        // plain one. Otherwise both paths are the same.
        activity.sendAfterSave = true;
        activity.loadingDialog.show();
        DetailPageActivity.savePdf(activity, name);
        saveSheet.dismiss();
    }

    public final DetailPageActivity activity;
    public final SaveSheet saveSheet;

    public SaveSheetHandler(DetailPageActivity activity, SaveSheet saveSheet) {
        this.activity = activity;
        this.saveSheet = saveSheet;
    }
}
