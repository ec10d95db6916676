/*
 * Shows a tip dialog for the top-file attachment with a toggle image whose selected state mirrors
 * checked. The flag is loaded from the app settings and saved back to them. Continue saves the
 * flag, hands TOP_FILE to the subclass's selectAttachmentKind and then dismisses.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;

import app.database.AppHelper;
import app.util.AppState;
import app.ui.bottomsheet.BindingBottomSheet;

public abstract class TopFileTipDialog extends BindingBottomSheet {
  @BindView(R.id.tv_desc_tip) public AppCompatTextView tvDescTip;
  @BindView(R.id.btn_continue) public CustomPrimaryButton btnContinue;
  @BindView(R.id.iv_check) public AppCompatImageView ivCheck;
  public boolean checked = false;

  public TopFileTipDialog(Context context) {
    super(context);
    setCanceledOnTouchOutside(false);

    // The bound views are dereferenced here, so they must already be set once super(context)
    // returns.
    tvDescTip.setText(context.getResources().getText(R.string.desc_tip_topfile));
    try {
      // A settings failure is only logged, which leaves checked false and the image unselected.
      checked = AppHelper.getSettings().isTopFileTipChecked();
      ivCheck.setSelected(checked);
    } catch (Exception e) {
      e.printStackTrace();
    }

    ivCheck.setOnClickListener(v -> {
      checked = !checked;
      ivCheck.setSelected(checked);
    });
    // The save happens before the selection callback, so a failed save still lets the attachment
    // pick go on.
    btnContinue.setOnButtonClickListener(v -> {
      try {
        AppHelper.getSettings().setTopFileTipChecked(checked);
      } catch (Exception e) {
        e.printStackTrace();
      }
      selectAttachmentKind(AppState.AttachmentKind.TOP_FILE);

      dismiss();
    });
  }

  /**
   * Implemented by the chat screen's subclass: opens the picker for the given attachment kind.
   */
  public abstract void selectAttachmentKind(AppState.AttachmentKind kind);

  @Override
  public int getLayoutRes() {
    return R.layout.bottomsheet_topfile_tip;
  }

  @Override public int getNavigationBarColorRes() {
    return R.color.bg_dialog;
  }
}
