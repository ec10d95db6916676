/*
 * Binds a search screen with a ConstraintLayout root, a SearchView, a RecyclerView and a text view
 * stored as emptyText. Each reference is final and set once in the constructor, and getRoot
 * returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SearchListBinding5 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final CustomTextView emptyText;


    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    /**
     * Arguments are in layout order: the header view and footer layout come before listView and
     * searchView in the call.
     */
    public SearchListBinding5(@NonNull ConstraintLayout rootLayout, @NonNull View headerView, @NonNull LinearLayout footerLayout, @NonNull RecyclerView listView, @NonNull SearchView searchView, @NonNull CustomTextView emptyText) {
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.searchView = searchView;
        this.emptyText = emptyText;
    }
}
