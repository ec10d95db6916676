/*
 * Builds a contact-picking panel: a search box over a contact list, with a loading overlay and
 * error and search-state texts, backed by a ChooseCardAdapter. The constructor inflates the
 * layout, checks each required child, wires search, tap and scroll handlers, and attaches handler
 * objects to the adapter's event slots. Outside code drives it through showLoading, then
 * setContacts or clearContacts, and reads the outcome with getSelectedContacts. Query and
 * selection changes go back through callback, which stays null until setShareContactsCallBack; the
 * adapter is reached only through getShareContactAdapter.
 */
package com.galdarel.messenger.ui.customview.viewpicker.shareContacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.ui.binding.ImageBinding;
import app.ui.binding.ShareContactsBinding;
import app.util.Preconditions;
import app.ui.contacts.dto.ListEntry;
import app.ui.contacts.dto.ZeroEntry;
import app.ui.choosecard.adapter.ChooseCardAdapter;
import app.ui.choosecard.adapter.ContactSelectHandler;
import app.ui.choosecard.adapter.ContactTapHandler;
import app.ui.choosecard.adapter.NotifyCallbackAction;
import app.ui.choosecard.adapter.SearchChangeHandler;
import app.ui.choosecard.adapter.SearchSubmitHandler;
import app.ui.choosecard.adapter.SearchViewListener;
import app.ui.choosecard.adapter.ShowThenHideAction;
import app.ui.interaction.SimpleAnimationListener;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ShareContactsView extends RelativeLayout {
    /**
     * Holds the inflated root and its children; it is assigned only after every required view has
     * been found.
     */
    public final ShareContactsBinding binding;

    /**
     * Its factory builds a ChooseCardAdapter from this view's context; getShareContactAdapter
     * casts its value.
     */
    public final Lazy adapterLazy;

    /**
     * Hides the soft keyboard whenever the list's scroll state changes, so dragging the list
     * dismisses typing.
     */
    public final RecyclerView.OnScrollListener scrollListener;

    /**
     * Null until setShareContactsCallBack is called; every notification checks it and skips when
     * unset.
     */
    public ShareContactsListener callback;

    public interface ShareContactsListener {
        void onRefresh();

        void onQueryChanged(String query);

        void onSelectionChanged(boolean hasSelection);

        void onSearchCleared();

        void onSearchFailed(String message);

        void onContactClicked(String contactId);
    }

    public ShareContactsView(Context context) {
        super(context);
        // Only the factory is set up here; the adapter itself is first requested when the list is
        // wired further down.
        Function0 adapterFactory = new Function0() {
            @Override
            public Object invoke() {
                Context adapterContext = ShareContactsView.this.getContext();
                Intrinsics.checkNotNullExpressionValue(adapterContext, "context");
                return new ChooseCardAdapter(adapterContext);
            }
        };
        adapterLazy = Preconditions.lazy(adapterFactory);

        Intrinsics.checkNotNullParameter(context, "context");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent; it is added to this layout with MATCH_PARENT width and height
        // below.
        View contentView = inflater.inflate(R.layout.view_share_contact, null, false);
        String missingId;
        View freeSpace = contentView.findViewById(R.id.free_space);
        // Required children are checked in order, and the first one missing sets missingId and
        // falls through to the single throw at the end. Example: if rv_contacts is absent,
        // missingId becomes rvContacts and construction fails with that name.
        if (freeSpace != null) {
            View loadingLayout = contentView.findViewById(R.id.loading_layout);
            if (loadingLayout != null) {
                // img_refresh is searched inside the loading layout rather than the whole content,
                // and has its own throw.
                AppCompatImageView imgRefresh = (AppCompatImageView) loadingLayout.findViewById(R.id.img_refresh);
                if (imgRefresh == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("imgRefresh"));
                }
                // The loading layout must be a ConstraintLayout and the content root a
                // FrameLayout, or these casts throw.
                ConstraintLayout loadingRoot = (ConstraintLayout) loadingLayout;
                ImageBinding loadingBinding = new ImageBinding(loadingRoot, imgRefresh);

                RecyclerView rvContacts = (RecyclerView) contentView.findViewById(R.id.rv_contacts);
                if (rvContacts != null) {
                    SearchView svContact = (SearchView) contentView.findViewById(R.id.sv_contact);
                    if (svContact != null) {
                        CustomTextView tvErrorExceed = (CustomTextView) contentView.findViewById(R.id.tv_error_exceed);
                        if (tvErrorExceed != null) {
                            CustomTextView tvStateSearch = (CustomTextView) contentView.findViewById(R.id.tv_state_search);
                            if (tvStateSearch != null) {
                                FrameLayout layoutType = (FrameLayout) contentView;
                                ShareContactsBinding searchBinding = new ShareContactsBinding(layoutType, freeSpace, loadingBinding, rvContacts, svContact, tvErrorExceed, tvStateSearch);
                                Intrinsics.checkNotNullExpressionValue(searchBinding, "inflate(LayoutInflater.from(context))");
                                binding = searchBinding;
                                scrollListener = new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                                        super.onScrollStateChanged(recyclerView, newState);
                                        Context context = ShareContactsView.this.getContext();
                                        Intrinsics.checkNotNullExpressionValue(context, "context");
                                        Preconditions.hideKeyboard(context, ShareContactsView.this);
                                    }
                                };
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                addView(binding.root, params);
                                ShareContactsBinding shareBinding = binding;
                                // Tapping the background hides the keyboard and takes focus away
                                // from the search field.
                                shareBinding.root.setOnClickListener(v -> hideKeyboardOnSearchClick(context, this, shareBinding, v));
                                shareBinding.searchView.setListener(new SearchViewListener(this, shareBinding));
                                // Submitting a search hides the keyboard.
                                shareBinding.searchView.setSearchButtonClickedListener(query -> onSearchSubmitted(context, this, query));
                                RecyclerView contactList = shareBinding.list;
                                contactList.setLayoutManager(new LinearLayoutManager(context));
                                contactList.setAdapter(this.getShareContactAdapter());
                                // A 140 dp bottom padding with clipToPadding off lets the last
                                // rows scroll up above the bottom area instead of being clipped at
                                // the padding edge.
                                contactList.setPadding(0, 0, 0, Preconditions.dpToPx(context, 140));
                                contactList.setClipToPadding(false);
                                contactList.addOnScrollListener(scrollListener);
                                // Tapping the search-state text hides it, clears search focus and
                                // hides the keyboard.
                                shareBinding.emptyText.setOnClickListener(v -> onStateSearchClick(shareBinding, context, this, v));
                                ChooseCardAdapter shareContactAdapter = this.getShareContactAdapter();
                                // Each adapter event slot gets a handler object constructed with
                                // this view, so adapter events can reach this view and its
                                // callback.
                                shareContactAdapter.onContactRemoved = new ContactSelectHandler(this);
                                shareContactAdapter.onContactSelected = new ContactTapHandler(this);
                                shareContactAdapter.onPhoneBookTabSelected = new SearchSubmitHandler(this);
                                shareContactAdapter.onMessengerTabSelected = new SearchChangeHandler(this);
                                shareContactAdapter.onPermissionClicked = new NotifyCallbackAction(this);
                                shareContactAdapter.onLimitReached = new ShowThenHideAction(this);
                                // Returning here skips the throw below, which is reached only when
                                // a lookup failed.
                                return;
                            }
                            missingId = "tvStateSearch";
                        } else {
                            missingId = "tvErrorExceed";
                        }
                    } else {
                        missingId = "svContact";
                    }
                } else {
                    missingId = "rvContacts";
                }
            } else {
                missingId = "loadingLayout";
            }
        } else {
            missingId = "freeSpace";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Reports true when at least one contact is selected and false for an empty selection; nothing
     * happens while no callback is set.
     */
    public static final void notifySelectionChanged(ShareContactsView view) {
        ShareContactsListener listener = view.callback;
        if (listener != null) {
            listener.onSelectionChanged(!view.getShareContactAdapter().selectedContacts.isEmpty());
        }
    }

    /**
     * Hides the keyboard and clears focus from the search field's edit box.
     */
    public static final void hideKeyboardOnSearchClick(Context context, ShareContactsView view, ShareContactsBinding shareBinding, View clicked) {
        Preconditions.hideKeyboard(context, view);
        shareBinding.searchView.edtSearch.clearFocus();
    }

    public static final void onSearchSubmitted(Context context, ShareContactsView view, String query) {
        Preconditions.hideKeyboard(context, view);
    }

    /**
     * Hides the search-state text, clears search focus and hides the keyboard.
     */
    public static final void onStateSearchClick(ShareContactsBinding shareBinding, Context context, ShareContactsView view, View clicked) {
        CustomTextView stateSearch = shareBinding.emptyText;
        Preconditions.hide(stateSearch);
        shareBinding.searchView.clearFocus();
        Preconditions.hideKeyboard(context, view);
    }

    /**
     * Lets the adapter apply the selection first, so the reported flag reflects the selection
     * after the change.
     */
    public final void selectContact(Contacts contacts) {
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        this.getShareContactAdapter().selectContact(contacts);
        ShareContactsListener listener = this.callback;
        if (listener != null) {
            listener.onSelectionChanged(!this.getShareContactAdapter().selectedContacts.isEmpty());
        }
    }

    /**
     * Reports an empty query to the callback and sets the adapter back to tab 0; the search field
     * itself is not changed here.
     */
    public final void resetSearch() {
        ShareContactsListener listener = this.callback;
        if (listener != null) {
            listener.onQueryChanged("");
        }

        this.getShareContactAdapter().selectedTab = 0;
    }

    /**
     * Replaces the list with one ZeroEntry whose from is 1, shows the loading overlay and starts
     * spinning its icon.
     */
    public final void showLoading() {
        ImageBinding loading = binding.toolbar;
        ChooseCardAdapter adapter = this.getShareContactAdapter();
        ZeroEntry entry = new ZeroEntry();
        entry.from = 1;
        List entries = Preconditions.wrapInList(entry);
        adapter.setContacts(entries, true);

        ConstraintLayout loadingRoot = loading.rootView;
        Preconditions.show(loadingRoot);
        View icon = loading.image;
        // One full turn around the icon's center, pivoting at half its own width and height, each
        // turn taking 500 ms and repeating without end because the repeat count is -1.
        final RotateAnimation anim = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        anim.setDuration(500L);
        anim.setRepeatCount(-1);
        anim.setRepeatMode(-1);
        SimpleAnimationListener animationListener = new SimpleAnimationListener();
        anim.setAnimationListener(animationListener);

        icon.startAnimation(anim);
    }

    /**
     * Empties the selection and items, sets the tab back to 0, redraws the list and hides the
     * loading overlay.
     */
    public final void clearContacts() {
        binding.searchView.clearFocus();
        ChooseCardAdapter adapter = this.getShareContactAdapter();
        adapter.selectedContacts.clear();
        adapter.selectedTab = 0;
        adapter.items2.clear();
        adapter.notifyDataSetChanged();

        ConstraintLayout loadingRoot = binding.toolbar.rootView;
        Intrinsics.checkNotNullExpressionValue(loadingRoot, "binding.loadingLayout.root");
        Preconditions.hide((View) loadingRoot);
    }

    /**
     * Hides the loading overlay, hands the entries to the adapter with false where showLoading
     * passes true, then makes the list visible.
     */
    public final void setContacts(List<? extends ListEntry> contacts) {
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        ConstraintLayout loadingRoot = binding.toolbar.rootView;
        Intrinsics.checkNotNullExpressionValue(loadingRoot, "binding.loadingLayout.root");
        Preconditions.hide(loadingRoot);
        this.getShareContactAdapter().setContacts(contacts, false);
        RecyclerView contactList = binding.list;
        Intrinsics.checkNotNullExpressionValue(contactList, "binding.rvContacts");
        Preconditions.show(contactList);
    }

    /**
     * Returns the adapter's own list, so changes a caller makes to it change the adapter's
     * selection too.
     */
    public final ArrayList<Contacts> getSelectedContacts() {
        return this.getShareContactAdapter().selectedContacts;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public final void setShareContactsCallBack(ShareContactsListener shareContactCallBack) {
        Intrinsics.checkNotNullParameter(shareContactCallBack, "shareContactCallBack");
        this.callback = shareContactCallBack;
    }

    /**
     * Each call reads adapterLazy, whose factory builds the adapter from this view's context on
     * first access.
     */
    private final ChooseCardAdapter getShareContactAdapter() {
        return (ChooseCardAdapter) adapterLazy.getValue();
    }
}
