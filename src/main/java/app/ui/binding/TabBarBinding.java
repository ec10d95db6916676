/*
 * Holds a LinearLayout root and two custom tab items, each under one name. The constructor only
 * stores the references it is given, and getRoot returns the root so code holding only a
 * ViewBinding can attach the bar.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.customTabItem.CustomTabItem;

public final class TabBarBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CustomTabItem firstTab;

    @NonNull
    public final CustomTabItem secondTab;

    /**
     * The tabs are stored in argument order, so swapping the arguments swaps which item firstTab
     * and secondTab refer to.
     */
    public TabBarBinding(@NonNull LinearLayout rootView,
                         @NonNull CustomTabItem firstTab,
                         @NonNull CustomTabItem secondTab) {
        this.rootView = rootView;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
