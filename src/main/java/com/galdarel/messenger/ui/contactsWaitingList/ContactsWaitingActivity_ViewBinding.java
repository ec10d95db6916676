/*
 * Connects ContactsWaitingActivity's view fields to its layout and installs two debounced click
 * handlers. The back icon closes the screen, with a slide-out animation on tablets, and the search
 * state text cancels the search on the current page. unbind reverses this by nulling the fields
 * and removing both listeners, and it throws if called twice.
 */
package com.galdarel.messenger.ui.contactsWaitingList;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.contactsWaitingList.contactsList.ContactsListFragment;
import com.galdarel.messenger.ui.customview.SearchView;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

import app.contacts.presenter.ContactsPresenterContract;
import app.contacts.presenter.ContactsView;
import app.ui.util.DeviceUtils;

public class ContactsWaitingActivity_ViewBinding implements Unbinder {
  public ContactsWaitingActivity target;

  public View ivBackView;

  public View tvStateSearchView;

  @UiThread
  public ContactsWaitingActivity_ViewBinding(ContactsWaitingActivity target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws when the id is missing or the view has another type, so the
    // layout must contain each id looked up here, including those kept only in locals.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayoutCompat.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The raw view is kept so unbind can remove its listener after the field is nulled.
    ivBackView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        ContactsWaitingActivity activity = target;
        // finish runs first; on tablets the exit animation becomes a slide out to the bottom, with
        // no enter animation.
        activity.finish();
        if (DeviceUtils.isTablet(activity)) {
          activity.overridePendingTransition(0, R.anim.slide_out_bottom);
        }
      }
    });
    TextView tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    RecyclerView rvContactsWaiting = Utils.findRequiredViewAsType(source, R.id.rv_contacts_waiting, "field 'rvContactsWaiting'", RecyclerView.class);
    target.tlMain = Utils.findRequiredViewAsType(source, R.id.tl_main, "field 'tlMain'", TabLayout.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager2.class);
    target.svContacts = Utils.findRequiredViewAsType(source, R.id.sv_contact, "field 'svContacts'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.tv_state_search, "field 'tvStateSearch' and method 'onCancelClick'");
    target.tvStateSearch = Utils.castView(view, R.id.tv_state_search, "field 'tvStateSearch'", TextView.class);
    tvStateSearchView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        ContactsWaitingActivity activity = target;
        // Focus moves from the search field to the state text before the keyboard is hidden.
        activity.svContacts.clearFocus();
        activity.tvStateSearch.requestFocus();
        DeviceUtils.hideSoftKeyboard(activity);
        // Uses the same page lookup as the event handler; the keyword is cleared and the list
        // reloaded only when the fragment's presenter exists.
        ContactsListFragment fragment = activity.pages.get(activity.vpMain.getCurrentItem()).fragment;
        ContactsPresenterContract<ContactsView> fragmentPresenter = fragment.presenter;
        if (fragmentPresenter != null) {
          fragment.searchKeyword = "";
          fragmentPresenter.loadContacts(fragment.contactsWaitingType);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsWaitingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.rlHeader = null;
    target.ivBack = null;
    target.tlMain = null;
    target.vpMain = null;
    target.svContacts = null;
    target.tvStateSearch = null;

    // Listeners are removed through the kept views because the target fields are already null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvStateSearchView.setOnClickListener(null);
    tvStateSearchView = null;
  }
}
