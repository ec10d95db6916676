package app.chat.kit.input;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ViewExtra;

/**
 * Binding of the panel under the chat input. The panel builds its children (emoji, gallery,
 * stickers) itself when first shown, so the binding holds only the panel.
 */
public final class ViewExtraBinding implements ViewBinding {
    @NonNull
    public final ViewExtra rootView;

    public ViewExtraBinding(@NonNull ViewExtra rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
