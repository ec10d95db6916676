/*
 * Base bottom sheet for subclasses that name a layout resource and a navigation-bar color. Its
 * constructor inflates the layout, sets it as content and styles the system bars for night or
 * light mode. It then keeps the sheet's BottomSheetBehavior, expands the sheet, binds ButterKnife
 * fields on the subclass and shows the dialog. Both abstract methods run during the base
 * constructor, before the subclass constructor body, so they must not rely on state that body
 * sets.
 */
package app.ui.bottomsheet;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.R;

import java.util.Objects;

public abstract class BindingBottomSheet extends BottomSheetDialog {
    public Context context;
    @LayoutRes
    public abstract int getLayoutRes();
    public abstract int getNavigationBarColorRes();
    /**
     * Behavior of the container that wraps the content view; assigned in the constructor once
     * setContentView has created that container.
     */
    public BottomSheetBehavior behavior;

    public BindingBottomSheet(@NonNull Context context) {
        super(context, R.style.CustomBottomSheetStyle);
        this.context = context;
        View view = getLayoutInflater().inflate(getLayoutRes(), null);
        //set the content view from the inflated layout
        this.setContentView(view);
        //the below code is to clear out the white background of the BottomSheetDialog
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean appThemeMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES;
        if (appThemeMode) {
            Objects.requireNonNull(this.getWindow()).setStatusBarColor(ContextCompat.getColor(this.context, R.color.transparent));
            // In night mode the subclass color goes on the navigation bar; in light mode it is
            // applied only on the pre-API-30 path below.
            Objects.requireNonNull(this.getWindow()).setNavigationBarColor(ContextCompat.getColor(this.context, getNavigationBarColorRes()));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Objects.requireNonNull(this.getWindow()).getDecorView().getWindowInsetsController().setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            } else {
                Objects.requireNonNull(this.getWindow()).getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setNavigationBarColor(ContextCompat.getColor(context, getNavigationBarColorRes()));
            }
        }

        // view.getParent() is non-null only because setContentView has already placed the view
        // inside the sheet container.
        behavior = BottomSheetBehavior.from((View) view.getParent());
        BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        // Binding runs after the layout is inflated and attached, so annotated subclass fields are
        // set before show and before the subclass constructor body runs.
        ButterKnife.bind(this, view);
        this.show();
    }

    /**
     * Does nothing when no view in the dialog has focus; otherwise hides the soft keyboard using
     * the focused view's window token.
     */
    public void hideKeyboard(View mainContainer) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
