/*
 * Holds the views of an input bar laid out in a LinearLayout: a primary button, an edit field, an
 * image button, an image, a footer layout and a title text. The constructor stores each view it is
 * given, and getRoot returns the LinearLayout passed first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ChatInputBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final CustomPrimaryButton primaryButton;

    @NonNull
    public final CustomEditText inputField;

    @NonNull
    public final AppCompatImageButton actionButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final CustomTextView titleText;

    /**
     * The root and the footer are both LinearLayout, so swapping those two arguments still
     * compiles but binds the wrong views.
     */
    public ChatInputBarBinding(@NonNull LinearLayout rootLayout, @NonNull CustomPrimaryButton primaryButton,
            @NonNull CustomEditText inputField, @NonNull AppCompatImageButton actionButton,
            @NonNull ImageView imageView, @NonNull LinearLayout footerLayout, @NonNull CustomTextView titleText) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.inputField = inputField;
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the outermost view of the bar, the same object as rootLayout.
        return rootLayout;
    }
}
