/*
 * Shows a conversation's media and files as two tabs over a ViewPager2, each tab being a
 * TabMediaFileFragment. onCreate reads the conversation id and dock side put into the intent by
 * createIntent, picks the theme, checks and binds the views, builds and attaches the presenter,
 * then creates the two fragments and links the TabLayout and pager listeners. onEventBus takes
 * Bundle events and either reloads one tab, finishes the activity or passes file status to each
 * tab's presenter. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.galdarel.messenger.ui.contactDetails.allMediaFiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.tabFile.TabMediaFileFragment;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.scheduler.SchedulerProvider;
import app.ui.binding.TabbedPagerBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.ui.util.DeviceUtils;
import app.database.LocalStore;
import app.mediafiles.BaseMediaFileContract;
import app.mediafiles.BaseMediaFilePresenter;
import app.mediafiles.BaseMediaFileView;
import app.mediafiles.MediaFilesPagerAdapter;
import app.mediafiles.PageChangeListener;
import app.mediafiles.TabSelectionListener;
import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AllMediaFileActivity extends BaseActivity implements BaseMediaFileView {
    @Inject
    public BaseMediaFileContract<BaseMediaFileView> presenter;

    public TabbedPagerBinding binding;

    /**
     * Index 0 is the media tab (type 0) and index 1 is the file tab (type 1); onEventBus picks a
     * tab by these indexes, so the order must match the tabs added in onCreate.
     */
    public List<TabMediaFileFragment> fragments;

    /**
     * Null when the intent has no extras; null then takes the non-BOTTOM branch for both the theme
     * and the tablet exit animation.
     */
    public AppState.DockSide openFrom;

    /**
     * Stays -1 without extras; incoming messages are matched against it in onEventBus.
     */
    public long conversationId = -1L;

    /**
     * The keys written here must match the ones read in onCreate; openFrom is stored as a
     * Serializable and cast back to AppState.DockSide there.
     */
    public static Intent createIntent(Context context, long conversationId, int type, AppState.DockSide openFrom) {
        Intent intent = new Intent(context, AllMediaFileActivity.class);

        Bundle args = new Bundle();
        args.putLong("ARG_CONVERSATION_ID", conversationId);
        args.putInt("ARG_TYPE", type);
        args.putSerializable("arg_extra_is_from", openFrom);

        intent.putExtras(args);
        return intent;
    }

    /**
     * Static route to updateTabSelection for callers that hold the activity as an argument.
     */
    public static void setTabSelected(AllMediaFileActivity activity, View tabView, boolean selected) {
        activity.updateTabSelection(tabView, selected);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before setTheme because the theme depends on openFrom.
        if (getIntent().getExtras() != null) {
            this.conversationId = getIntent().getExtras().getLong("ARG_CONVERSATION_ID", -1L);
            this.openFrom = (AppState.DockSide) getIntent().getExtras().getSerializable("arg_extra_is_from");
        }

        // setTheme runs before setContentView so the inflated views use it; BOTTOM gets the blur
        // variant.
        setTheme(openFrom == AppState.DockSide.BOTTOM ? R.style.Theme_AppCompat_Transparent_Blur_NoActionBar : R.style.Theme_AppCompat_Transparent_NoActionBar);

        // Bind the layout's views; every one of them is required.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_all_media_files, null, false);
        FrameLayout flFragment = rootView.findViewById(R.id.fl_fragment);
        if (flFragment == null) {
            throw new NullPointerException("Missing required view with ID: flFragment");
        }
        AppCompatImageView ivBack = rootView.findViewById(R.id.iv_back);
        if (ivBack == null) {
            throw new NullPointerException("Missing required view with ID: ivBack");
        }
        LinearLayout llContent = rootView.findViewById(R.id.ll_content);
        if (llContent == null) {
            throw new NullPointerException("Missing required view with ID: llContent");
        }
        RelativeLayout rlHeader = rootView.findViewById(R.id.rl_header);
        if (rlHeader == null) {
            throw new NullPointerException("Missing required view with ID: rlHeader");
        }
        RelativeLayout rlRoot = rootView.findViewById(R.id.rl_root);
        if (rlRoot == null) {
            throw new NullPointerException("Missing required view with ID: rlRoot");
        }
        RecyclerView rvAllImages = rootView.findViewById(R.id.rv_all_images);
        if (rvAllImages == null) {
            throw new NullPointerException("Missing required view with ID: rvAllImages");
        }
        TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
        if (tabLayout == null) {
            throw new NullPointerException("Missing required view with ID: tabLayout");
        }
        CustomTextView tvTitle = rootView.findViewById(R.id.tv_title);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: tvTitle");
        }
        ViewPager2 viewpager = rootView.findViewById(R.id.viewpager);
        if (viewpager == null) {
            throw new NullPointerException("Missing required view with ID: viewpager");
        }
        // Later code reaches these views only through binding (toolbarLayout, contentLayout,
        // iconView, viewPager, tabLayout).
        binding = new TabbedPagerBinding((RelativeLayout) rootView, flFragment, ivBack, llContent, rlHeader, rlRoot,
                rvAllImages, tabLayout, tvTitle, viewpager);
        setContentView(binding.getRoot());

        restoreStatusBarColor();

        // On phones the status bar takes the header color; on tablets it is made transparent
        // further down instead.
        if (!DeviceUtils.isTablet(this))
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));

        // Build the presenter from the activity component.
        ActivityComponentImpl component = (ActivityComponentImpl) this.activityComponent;
        LocalStore localStore = component.appComponent.localStore();
        MessengerApi messengerApi = component.appComponent.messengerApi();
        Preconditions.checkComponentValue(messengerApi);
        SchedulerProvider schedulerProvider = component.appComponent.schedulerProvider();
        Preconditions.checkComponentValue(schedulerProvider);
        BaseMediaFilePresenter<BaseMediaFileView> mediaFilePresenter =
                new BaseMediaFilePresenter<>(schedulerProvider, localStore, messengerApi);
        Preconditions.checkProvidedValue(mediaFilePresenter);
        presenter = mediaFilePresenter;
        unbinder = ButterKnife.bind(this);
        // Attach comes after the presenter is assigned; the matching detachView is in onDestroy.
        presenter.attachView(this);

        setTabletSize(binding.toolbarLayout);
        // Tablets get rounded backgrounds on the header and content layouts.
        if (DeviceUtils.isTablet(this)) {
            binding.toolbarLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_dialog_radius));
            binding.contentLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_header_radius_top));
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        fragments = new ArrayList<>();
        // The media tab is built through newInstance, while the file tab below has its arguments
        // set by hand with media type 1 and the same conversation id.
        fragments.add(TabMediaFileFragment.newInstance(0, conversationId));
        Bundle fileArgs = new Bundle();
        fileArgs.putInt("arg_media_type", 1);
        fileArgs.putLong("arg_conversation_id", conversationId);
        TabMediaFileFragment fileFragment = new TabMediaFileFragment();
        fileFragment.setArguments(fileArgs);
        fragments.add(fileFragment);

        MediaFilesPagerAdapter filesPagerAdapter = new MediaFilesPagerAdapter(this, fragments);
        binding.viewPager.setAdapter(filesPagerAdapter);

        // The first tab is added already selected, before any listener exists.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(createTabView(this, getString(R.string.tab_media))), true);
        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(createTabView(this, getString(R.string.tab_file))));

        // Because the tab was selected before the listener was added, its title is colored here by
        // hand, or it would keep the unselected color.
        TabLayout.Tab tab = binding.tabLayout.getTabAt(0);
        if (tab != null && tab.getCustomView() != null)
            updateTabSelection(tab.getCustomView(), true);

        // Both listeners receive this activity.
        binding.tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
        binding.viewPager.registerOnPageChangeCallback(new PageChangeListener(this));

        // Back closes the screen; on tablets the exit slides down when opened from BOTTOM and
        // slides right otherwise.
        binding.iconView.setOnClickListener(v -> {
            onBackPressed();
            if (DeviceUtils.isTablet(this))
                overridePendingTransition(0, openFrom == AppState.DockSide.BOTTOM ? R.anim.slide_out_bottom : R.anim.slide_out_right_tablet);
        });
    }

    @Override
    public int getFragmentContainerId() {
        // Returns 0, as fragments here live in the ViewPager2 adapter.
        return 0;
    }

    @Override
    public int getHeaderColor() {
        // In dark mode the header is transparent; otherwise the base class decides.
        return isDarkMode() ? ContextCompat.getColor(this, R.color.transparent) : super.getHeaderColor();
    }

    public final View createTabView(Activity activity, String title) {
        // The tab view is inflated with no parent; only its tv_title text is set.
        View tabView = LayoutInflater.from(activity).inflate(R.layout.tab_contact_request, null);
        TextView tvTitle = tabView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        return tabView;
    }

    public final void updateTabSelection(View tabView, boolean selected) {
        TextView tvTitle = tabView.findViewById(R.id.tv_title);
        // Selected and unselected tabs differ only in title color.
        int titleColor = selected ? R.color.file_tab_selected_color : R.color.file_tab_normal_color;
        tvTitle.setTextColor(ContextCompat.getColor(this, titleColor));
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results that are not OK return before super, so the base class only sees OK results.
        if (resultCode != RESULT_OK) {
            return;
        }

        // For request 1205 the returned data is handled as a new intent.
        if (requestCode == 1205) {
            onNewIntent(data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEventBus(TaggedValue event) {
        // Only Bundle values are handled, and super.onEventBus is called only for them.
        if (!(event.value instanceof Bundle)) {
            return;
        }
        Bundle bundle = (Bundle) event.value;
        super.onEventBus(event);
        if (bundle == null || presenter == null) {
            return;
        }
        // The event kind is an int in the bundle; unknown kinds do nothing.
        switch (bundle.getInt("B2HSS")) {
            case 1: {
                if (!(event.value instanceof Bundle)) {
                    return;
                }
                // The message is ignored unless it belongs to this conversation.
                Messages message = (Messages) bundle.getParcelable("1W4HO");
                if (message == null) {
                    return;
                }
                if (message.convId != conversationId) {
                    return;
                }
                int messageType = message.type;
                TabMediaFileFragment fragment;
                // Message types 2 and 3 reload fragments[0], the media tab; any other type reloads
                // fragments[1]. For example, type 3 with a matching convId reloads the media tab,
                // and type 5 reloads the file tab.
                if (messageType != 2 && messageType != 3) {
                    if (messageType == 4 && messageType == 10) {
                        return;
                    }
                    fragment = fragments.get(1);
                } else {
                    fragment = fragments.get(0);
                }
                fragment.reloadData();
                break;
            }
            // Each of these event kinds closes the screen.
            case 24:
            case 32:
            case 33:
            case 34: {
                finish();
                break;
            }
            case 11: {
                RecentFile file = bundle.getParcelable("CE81Q");
                if (presenter == null || file == null) {
                    return;
                }
                int fileStatus = file.fileStatus;
                // Every tab whose presenter is non-null gets the file, its status and the whole
                // bundle; tabs whose presenter is still null are skipped.
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i).presenter != null) {
                        fragments.get(i).presenter.updateFile(file, fileStatus, bundle);
                    }
                }
                break;
            }
            case 26: {
                if (!(event.value instanceof Bundle)) {
                    return;
                }
                // The screen closes only when this id is non-empty and equals the current user id
                // from AppState.
                String gid = bundle.getString("CNZ41");
                if (TextUtils.isEmpty(gid)) {
                    return;
                }
                if (!gid.equals(AppState.getUid())) {
                    return;
                }
                finish();
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the base class tears down the activity.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
