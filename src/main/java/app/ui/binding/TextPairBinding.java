/*
 * Binds a LinearLayout that holds a title and a subtitle CustomTextView, with getRoot returning
 * the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class TextPairBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView subtitleText;



    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    /**
     * Both texts share one type, so the first text argument is stored as titleText and the second
     * as subtitleText.
     */
    public TextPairBinding(@NonNull LinearLayout rootLayout, @NonNull CustomTextView titleText, @NonNull CustomTextView subtitleText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
