/*
 * Holds a LinearLayout root and two text views. The constructor only stores references, and
 * getRoot returns the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class LinearTextPairBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CustomTextView firstText;
    @NonNull
    public final CustomTextView secondText;

    /**
     * Only firstText and secondText become fields, and secondText is the fourth argument, after
     * extraView. All three text arguments share one type, so a misordered call still compiles and
     * binds the wrong view.
     */
    public LinearTextPairBinding(@NonNull LinearLayout rootView,
                                 @NonNull CustomTextView firstText,
                                 @NonNull CustomTextView extraView,
                                 @NonNull CustomTextView secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
