package app.common.ui.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard for an input field.
 */
public final class KeyboardHelper {

    /** Kotlin-style access: KeyboardHelper.Companion.showKeyboard(...). */
    public static final Companion Companion = new Companion();

    private KeyboardHelper() {
    }

    /** Focuses the view and opens the keyboard on it once the view is attached. */
    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        view.post(() -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /** Closes the keyboard opened for the view's window. */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public void showKeyboard(Context context, View view) {
            KeyboardHelper.showKeyboard(context, view);
        }

        public void hideKeyboard(Context context, View view) {
            KeyboardHelper.hideKeyboard(context, view);
        }
    }
}
