/*
 * Click holder that only dismisses its bottom-sheet dialog; the fragment argument to the
 * constructor is accepted but not stored.
 */
package e.i.a.o.gallery.album;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.ui.media.gallery.GalleryFragment;

import app.pin.widget.view.BaseAdapterHolder;

public class DismissClickListener extends BaseAdapterHolder {
    public final BottomSheetDialog dialog;

    public DismissClickListener(GalleryFragment fragment, BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View v) {
        dialog.dismiss();
    }
}
