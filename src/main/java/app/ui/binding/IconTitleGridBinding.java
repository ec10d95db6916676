/*
 * Holds a root view and four ViewIConWithTitle items passed to the constructor, and returns that
 * root from getRoot. The root is typed as plain View, so any view type can serve as the outermost
 * view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewIConWithTitle;

public final class IconTitleGridBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ViewIConWithTitle firstItem;

    @NonNull
    public final ViewIConWithTitle secondItem;

    @NonNull
    public final ViewIConWithTitle thirdItem;

    @NonNull
    public final ViewIConWithTitle fourthItem;

    /**
     * All four items share one type, so the order of arguments alone decides which view becomes
     * firstItem through fourthItem.
     */
    public IconTitleGridBinding(@NonNull View rootView, @NonNull ViewIConWithTitle firstItem,
            @NonNull ViewIConWithTitle secondItem,
            @NonNull ViewIConWithTitle thirdItem,
            @NonNull ViewIConWithTitle fourthItem) {
        this.rootView = rootView;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
