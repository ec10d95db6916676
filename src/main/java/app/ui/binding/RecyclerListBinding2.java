/*
 * Holds a LinearLayout root and the RecyclerView inside it, each under one name with no aliases.
 * getRoot returns the root for code that handles bindings through the ViewBinding interface, and
 * the constructor stores both references without looking anything up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerListBinding2 implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerListBinding2(@NonNull LinearLayout rootView,
                                @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
