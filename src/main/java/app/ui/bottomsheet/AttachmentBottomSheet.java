/*
 * Builds and shows an attachment-picker bottom sheet entirely inside its constructor. It inflates
 * one layout and looks up seven required views in a fixed order. It wraps them in a
 * PollOptionBinding stored on the dialog and makes that binding's root the content. It then styles
 * the system bars for night or light mode, expands the sheet and shows it. The constructor
 * finishes only for objects that are UploadOptionDialog instances, and it throws a
 * NullPointerException naming the first required view the layout lacks.
 */
package app.ui.bottomsheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.ui.binding.PollOptionBinding;

import java.util.Objects;

public abstract class AttachmentBottomSheet extends BottomSheetDialog {
    public Context context;

    public AttachmentBottomSheet(@NonNull Context context) {
        super(context, R.style.CustomBottomSheetStyle);
        this.context = context;
        // The cast refers to this same object, so construction fails with ClassCastException
        // unless the runtime class is UploadOptionDialog or a subclass of it; the binding is
        // stored through that type.
        UploadOptionDialog dialog = ((UploadOptionDialog) this);
        View rootView = LayoutInflater.from(dialog.context).inflate(R.layout.bottomsheet_select_file_attachment, null, false);
        // missingId always holds the name of the lookup about to be tested, so when the nesting
        // falls through, the throw at the end reports the first view that was not found.
        String missingId = "customTextView5";
        CustomTextView customTextView5 = rootView.findViewById(R.id.customTextView5);
        if (customTextView5 != null) {
            missingId = "ivClose";
            AppCompatImageView ivClose = rootView.findViewById(R.id.iv_close);
            if (ivClose != null) {
                missingId = "line1";
                View line1 = rootView.findViewById(butterknife.R.id.line1);
                if (line1 != null) {
                    missingId = "line2";
                    View line2 = rootView.findViewById(R.id.line2);
                    if (line2 != null) {
                        missingId = "siChooseFile";
                        LinearLayout siChooseFile = rootView.findViewById(R.id.si_choose_file);
                        if (siChooseFile != null) {
                            missingId = "siPickPhoto";
                            LinearLayout siPickPhoto = rootView.findViewById(R.id.si_pick_photo);
                            if (siPickPhoto != null) {
                                missingId = "siTakePhoto";
                                LinearLayout siTakePhoto = rootView.findViewById(R.id.si_take_photo);
                                if (siTakePhoto != null) {
                                    // Reached only when all seven lookups returned non-null; the
                                    // root is cast to ConstraintLayout, so the layout's top
                                    // element must be one.
                                    dialog.binding = new PollOptionBinding((ConstraintLayout) rootView, customTextView5, ivClose,
                                            line1, line2, siChooseFile, siPickPhoto, siTakePhoto);
                                    View view = dialog.binding.root;
                                    this.setContentView(view);
                                    // A transparent window background lets the layout's own
                                    // background and shape show instead of the dialog window's
                                    // default fill.
                                    Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                    // Masking keeps only the night bits of uiMode; for example
                                    // uiMode 0x21 (normal screen, night yes) masked with 0x30
                                    // leaves 0x20, which equals UI_MODE_NIGHT_YES.
                                    int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                                    boolean appThemeMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES;
                                    if (appThemeMode) {
                                        Objects.requireNonNull(this.getWindow()).setStatusBarColor(ContextCompat.getColor(this.context, R.color.transparent));
                                        Objects.requireNonNull(this.getWindow()).setNavigationBarColor(ContextCompat.getColor(this.context, R.color.bg_dialog));
                                    } else {
                                        // Light mode on API 30 and later only asks the insets
                                        // controller for dark status-bar icons; the navigation bar
                                        // color is not changed on this path.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            Objects.requireNonNull(this.getWindow()).getDecorView().getWindowInsetsController().setSystemBarsAppearance(
                                                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                                                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                                        } else {
                                            // Before API 30 the legacy flags ask for dark icons on
                                            // both the status and navigation bars, and the
                                            // navigation bar also gets the dialog background
                                            // color.
                                            Objects.requireNonNull(this.getWindow()).getDecorView().setSystemUiVisibility(
                                                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                            getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.bg_dialog));
                                        }
                                    }
                                    BottomSheetBehavior.from((View) view.getParent());
                                    // design_bottom_sheet is the Material container holding the
                                    // content; forcing it expanded opens the sheet at full height
                                    // instead of its collapsed peek height.
                                    BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);

                                    // The dialog shows itself as soon as it is constructed; the
                                    // return skips the exception below.
                                    this.show();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message ends with the name in missingId,
        // such as "Missing required view with ID: ivClose".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
