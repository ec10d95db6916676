/*
 * Base bottom sheet whose subclasses supply the content view and the navigation-bar color. The
 * constructor builds the content through createView and makes the window background transparent.
 * It then styles the system bars for night or light mode, expands the sheet and shows it. Both
 * abstract methods run before the subclass constructor body, so anything they assign is ready when
 * that body starts, and they must not need state that body sets.
 */
package app.ui.bottomsheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowInsetsController;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.R;

import java.util.Objects;

public abstract class ThemedBottomSheet extends BottomSheetDialog {
    public Context context;

    public abstract View createView();

    public abstract int getNavigationBarColorRes();

    public ThemedBottomSheet(@NonNull Context context) {
        super(context, R.style.CustomBottomSheetStyle);
        this.context = context;
        createView();
        setContentView(createView());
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

        // The sheet is forced to the expanded state just before show, so it opens at full height
        // rather than at its peek height.
        BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        this.show();
    }
}
