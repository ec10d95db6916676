/*
 * Builds a dialog with a checkbox tied to the scan-document setting and a close button. The
 * constructor inflates the layout, checks that each required view exists, wraps them in
 * ItemSelectionBinding and replaces dialog with a new themed Dialog holding that view. Each
 * checkbox change is written to settings at once. The dialog is not shown here, so callers must
 * show it.
 */
package app.chat.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

import app.database.AppHelper;
import app.ui.binding.ItemSelectionBinding;

public final class ScanSettingDialog extends BaseDialog {

    public ItemSelectionBinding binding;



    public ScanSettingDialog(Context context) {
        super(context);

        // Inflated directly here, although getLayoutId names the same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_scan_document_setting_layout, null, false);
        View divider = view.findViewById(R.id.divider);
        String missingId;
        // The nested checks run divider, close button, checkbox, description, settings text; the
        // first one missing is named in the NullPointerException at the end.
        if (divider != null) {
            AppCompatImageButton imgClose = view.findViewById(R.id.img_close);
            if (imgClose != null) {
                CheckBox ivChecked = view.findViewById(R.id.iv_checked);
                if (ivChecked != null) {
                    AppCompatTextView tvDesc = view.findViewById(R.id.tv_desc);
                    if (tvDesc != null) {
                        AppCompatTextView tvSettings = view.findViewById(R.id.tv_settings);
                        if (tvSettings != null) {
                            this.binding = new ItemSelectionBinding((ConstraintLayout) view, divider, imgClose,
                                    ivChecked, tvDesc, tvSettings);
                            // Assigned after super(context), so this Dialog replaces whatever
                            // dialog held before.
                            dialog = new Dialog(context, R.style.DialogTheme);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(this.binding.rootLayout);

                            // Each window change below does its own null check.
                            Window it = dialog.getWindow();
                            if (it != null) {
                                it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            }

                            Window it1 = dialog.getWindow();
                            if (it1 != null) {
                                // Transparent, so only the layout's own
                                // background is drawn.
                                it1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }

                            Window it2 = dialog.getWindow();
                            if (it2 != null) {
                                // The navigation bar is coloured black.
                                it2.setNavigationBarColor(ContextCompat.getColor(context, R.color.colorBlack));
                            }

                            // The checkbox state is set before the listener is attached, so
                            // loading the saved value does not write it back.
                            boolean scanDocumentEnabled = AppHelper.getSettings().isScanDocumentEnabled();
                            binding.checkBox.setChecked(scanDocumentEnabled);
                            binding.checkBox.setOnCheckedChangeListener(ScanSettingDialog::onSettingChecked);

                            binding.closeButton.setOnClickListener(v -> onCloseClicked(this, v));
                            return;
                        }
                        missingId = "tvSettings";
                    } else {
                        missingId = "tvDesc";
                    }
                } else {
                    missingId = "ivChecked";
                }
            } else {
                missingId = "imgClose";
            }
        } else {
            missingId = "divider";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    /**
     * Static so it can be passed as a method reference; each toggle is saved immediately, with no
     * confirm step.
     */
    public static final void onSettingChecked(CompoundButton buttonView, boolean isChecked) {
        AppHelper.getSettings().setScanDocumentEnabled(isChecked);
    }

    /**
     * Only dismisses the dialog, because the setting has already been saved on each toggle.
     */
    public static final void onCloseClicked(ScanSettingDialog scanDialog, View it) {
        scanDialog.dialog.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_scan_document_setting_layout;
    }
}
