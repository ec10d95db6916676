/*
 * Holds final references to the views of one ConstraintLayout-rooted layout: a
 * HorizontalScrollView with a LinearLayout, six CustomTabItem views, a SearchView, a RecyclerView,
 * a CustomTextView and an overlay view. The constructor sets every field once, and getRoot returns
 * the ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.customTabItem.CustomTabItem;

public final class TabSearchBinding implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final HorizontalScrollView tabScroll;

    @NonNull
    public final LinearLayout tabContainer;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final SearchView searchBar;

    @NonNull
    public final CustomTabItem tabAll;

    @NonNull
    public final CustomTabItem tabBot;

    @NonNull
    public final CustomTabItem tabContacts;

    @NonNull
    public final CustomTabItem tabFile;

    @NonNull
    public final CustomTabItem tabGroup;

    @NonNull
    public final CustomTabItem tabMessage;

    @NonNull
    public final CustomTextView emptyText;

    /** The overlay line (v_line), shown while a search is running. */
    @NonNull
    public final View loadingView;

    /**
     * field is accepted but not kept; overlay is loadingView. The six CustomTabItem arguments map in order to
     * tabAll through tabMessage, so reordering them changes which tab each field refers to.
     */
    public TabSearchBinding(
            @NonNull ConstraintLayout root,
            @NonNull HorizontalScrollView scrollView,
            @NonNull LinearLayout layout,
            @NonNull LinearLayout field,
            @NonNull RecyclerView recyclerView,
            @NonNull SearchView searchView,
            @NonNull CustomTabItem tabAll,
            @NonNull CustomTabItem tabBot,
            @NonNull CustomTabItem tabContacts,
            @NonNull CustomTabItem tabFile,
            @NonNull CustomTabItem tabGroup,
            @NonNull CustomTabItem tabMessage,
            @NonNull CustomTextView textView,
            @NonNull View overlay
    )
    {
        this.rootView = root;
        this.tabScroll = scrollView;
        // tabContainer takes layout, the first of the two LinearLayout arguments, so swapping
        // layout and field changes which view it names.
        this.tabContainer = layout;
        this.list = recyclerView;
        this.searchBar = searchView;
        this.tabAll = tabAll;
        this.tabBot = tabBot;
        this.tabContacts = tabContacts;
        this.tabFile = tabFile;
        this.tabGroup = tabGroup;
        this.tabMessage = tabMessage;
        // emptyText takes textView, the only CustomTextView argument.
        this.emptyText = textView;
        this.loadingView = overlay;
    }

    @Override
    @NonNull
    public View getRoot()
    {
        // Returns the ConstraintLayout passed first, not the scroll view or the overlay.
        return rootView;
    }
}
