/*
 * Holds typed references to a search list layout under a ConstraintLayout root: a custom
 * SearchView, a results RecyclerView, tab and panel layouts, a privacy row and two text views. The
 * caller supplies every view to the constructor, and getRoot returns the root. No alias fields
 * exist, so each stored view has exactly one name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SearchListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Typed as AppCompatImageView. The constructor also receives a plain ImageView named
     * logoImageView, which is a separate parameter and not this field.
     */
    @NonNull
    public final AppCompatImageView logoAppCompatImageView;
    /**
     * The three LinearLayoutCompat tabs are adjacent constructor parameters of one type, so only
     * their order decides which field gets which view.
     */
    @NonNull
    public final LinearLayoutCompat linHashTag;
    @NonNull
    public final LinearLayoutCompat linMediaTab;
    @NonNull
    public final LinearLayoutCompat linNumberTab;
    @NonNull
    public final LinearLayout llPrivacy;
    @NonNull
    public final RelativeLayout ncPrivateChat;
    @NonNull
    public final RecyclerView rvlistsearch;
    @NonNull
    public final LinearLayout viewBottomPanelSearch;
    @NonNull
    public final LinearLayout viewFilterTabs;
    /**
     * Typed as the app's own customview SearchView class from the imports, not the platform
     * android.widget.SearchView.
     */
    @NonNull
    public final SearchView viewSearchCommunityChat;
    /**
     * widgetDarkText and widgetLightText share a type and sit next to each other in the
     * constructor, so swapping the arguments compiles but exchanges the two views.
     */
    @NonNull
    public final CustomTextView widgetDarkText;
    @NonNull
    public final CustomTextView widgetLightText;

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Positional and without null checks: every argument must be an already-found view in this
     * order. The arguments clParent, flSearch and logoImageView go into no field.
     */
    public SearchListBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clParent, @NonNull FrameLayout flSearch, @NonNull AppCompatImageView logoAppCompatImageView, @NonNull ImageView logoImageView, @NonNull LinearLayoutCompat linHashTag, @NonNull LinearLayoutCompat linMediaTab, @NonNull LinearLayoutCompat linNumberTab, @NonNull LinearLayout llPrivacy, @NonNull RelativeLayout ncPrivateChat, @NonNull RecyclerView rvlistsearch, @NonNull LinearLayout viewBottomPanelSearch, @NonNull LinearLayout viewFilterTabs, @NonNull SearchView viewSearchCommunityChat, @NonNull CustomTextView widgetDarkText, @NonNull CustomTextView widgetLightText) {
        this.rootView = rootView;
        this.logoAppCompatImageView = logoAppCompatImageView;
        this.linHashTag = linHashTag;
        this.linMediaTab = linMediaTab;
        this.linNumberTab = linNumberTab;
        this.llPrivacy = llPrivacy;
        this.ncPrivateChat = ncPrivateChat;
        this.rvlistsearch = rvlistsearch;
        this.viewBottomPanelSearch = viewBottomPanelSearch;
        this.viewFilterTabs = viewFilterTabs;
        this.viewSearchCommunityChat = viewSearchCommunityChat;
        this.widgetDarkText = widgetDarkText;
        this.widgetLightText = widgetLightText;
    }
}
