/*
 * Shows the "More" tab: an account header with avatars, alias and username, a four-column grid of
 * utility shortcuts, several setting rows and a day/night toggle. onCreateView looks up every view
 * to build the binding, creates the AccountPresenter by hand from the activity component and
 * attaches this fragment to it. onViewCreated and initViews then fill the utilityItems list and
 * wire the adapter and listeners. Account and conversation data come back through presenter
 * callbacks such as showAccount, updateAccount, showConversation and showAccountReady. Several
 * navigation targets either place a fragment in the detail pane when DeviceUtils.isTabletMode is
 * set or start a separate activity otherwise. modeSetting, isNightMode and modeChanged carry the
 * theme choice between initViews, toggleNightMode and onDestroyView.
 */
package com.galdarel.messenger.ui.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.ui.display.util.DisplayUtils;

import com.android.library.ui.ballon.Balloon;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.botfeedback.BotFeedBackActivity;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.ProfileActivity;
import com.galdarel.messenger.ui.recentFile.RecentFileActivity;
import com.galdarel.messenger.ui.recentFile.RecentFileFragment;
import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;
import com.galdarel.messenger.ui.securityAndPrivate.loginhistory.LoginHistoryActivity;
import com.galdarel.messenger.ui.securityAndPrivate.loginhistory.LoginHistoryFragment;
import com.galdarel.messenger.ui.updateProfile.UpdateProfileActivity;
import com.galdarel.messenger.ui.updateProfile.UpdateProfileFragment;
import com.galdarel.messenger.ui.viewAbout.ViewAboutActivity;
import com.galdarel.messenger.ui.viewAbout.ViewAboutFragment;

import app.data.state.AccountListener;
import app.ui.binding.MoreScreenBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.log.Logger;
import app.home.AccountPresenter;
import app.home.AccountPresenterView;
import app.home.AccountView;
import app.home.AppBarStateListener;
import app.home.UtilitiesAdapter;
import app.home.UtilitiesData;
import app.home.UtilitiesType;
import e.i.a.o.s.edge.Edge;
import app.util.AppState;
import app.util.Preconditions;

import java.util.ArrayList;

import javax.inject.Inject;

public class MoreFragment extends BaseFragment implements AccountView, AccountListener {

    /**
     * Although marked for injection, this field is overwritten in onCreateView with a presenter
     * built directly from the activity component.
     */
    @Inject
    public AccountPresenterView<AccountView> presenter;

    public UtilitiesAdapter utilityAdapter;
    /**
     * Holds the first account passed to showAccount, or the one restored from the "account" key in
     * saved state. showAccount only fills it while it is null.
     */
    public Account currentAccount = null;
    public Balloon tooltipBalloon;
    /**
     * Stays -1 until initViews reads presenter.getMode(). In the switch there, 1 means night, 2
     * means day and 3 follows the system setting.
     */
    public int modeSetting = -1;

    public MoreScreenBinding binding;
    public ArrayList<UtilitiesData> utilityItems = new ArrayList<>();
    /**
     * Set by toggleNightMode so that the next onDestroyView leaves AppState.isSwipeEnabled true.
     * onDestroyView then resets it to false.
     */
    public boolean modeChanged = false;
    /**
     * The theme this screen believes is active. It decides which way toggleNightMode switches.
     */
    public boolean isNightMode;
    /**
     * Kept so that showAccount can remove the listener it added on an earlier call before adding a
     * new one.
     */
    private AppBarStateListener appBarStateListener;

    public static MoreFragment newInstance() {
        Bundle args = new Bundle();
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it; the container only supplies layout
        // parameters.
        View view = inflater.inflate(R.layout.fragment_more_layout, container, false);

        // Every view of the layout is required; the first missing one is reported
        AppBarLayout appBar = view.findViewById(R.id.abl_group_detail);
        if (appBar == null) {
            throw missingView("ablGroupDetail");
        }
        ViewAvatar avatar = view.findViewById(R.id.avatar);
        if (avatar == null) {
            throw missingView("avatar");
        }
        CollapsingToolbarLayout collapsingToolbar = view.findViewById(R.id.clt_tab_more);
        if (collapsingToolbar == null) {
            throw missingView("cltTabMore");
        }
        ConstraintLayout contentLayout = view.findViewById(R.id.ct_account_info);
        if (contentLayout == null) {
            throw missingView("ctAccountInfo");
        }
        CustomTextView titleText = view.findViewById(R.id.edt_alias);
        if (titleText == null) {
            throw missingView("edtAlias");
        }
        FrameLayout toolbarFrame = view.findViewById(R.id.fl_toolbar);
        if (toolbarFrame == null) {
            throw missingView("flToolbar");
        }
        FrameLayout appBarFrame = view.findViewById(R.id.fr_appbar);
        if (appBarFrame == null) {
            throw missingView("frAppbar");
        }
        AppCompatImageView coverImage = view.findViewById(R.id.iv_large_mode);
        if (coverImage == null) {
            throw missingView("ivLargeMode");
        }
        ImageFilterView backgroundImage = view.findViewById(R.id.iv_large_trusted);
        if (backgroundImage == null) {
            throw missingView("ivLargeTrusted");
        }
        AppCompatImageView badgeImage = view.findViewById(R.id.iv_mode);
        if (badgeImage == null) {
            throw missingView("ivMode");
        }
        ImageFilterView photoImage = view.findViewById(R.id.iv_trusted);
        if (photoImage == null) {
            throw missingView("ivTrusted");
        }
        ViewAvatar largeAvatar = view.findViewById(R.id.large_avatar);
        if (largeAvatar == null) {
            throw missingView("largeAvatar");
        }
        LinearLayout secondLayout = view.findViewById(R.id.ll_2);
        if (secondLayout == null) {
            throw missingView("ll2");
        }
        LinearLayout scrollLayout = view.findViewById(R.id.ll_scroll);
        if (scrollLayout == null) {
            throw missingView("llScroll");
        }
        ConstraintLayout infoLayout = view.findViewById(R.id.main_linearlayout_title);
        if (infoLayout == null) {
            throw missingView("mainLinearlayoutTitle");
        }
        Toolbar toolbar = view.findViewById(R.id.main_toolbar);
        if (toolbar == null) {
            throw missingView("mainToolbar");
        }
        RelativeLayout groupDetailLayout = view.findViewById(R.id.rl_group_detail);
        if (groupDetailLayout == null) {
            throw missingView("rlGroupDetail");
        }
        RecyclerView recyclerView = view.findViewById(R.id.rv_utilities);
        if (recyclerView == null) {
            throw missingView("rvUtilities");
        }
        SettingItem notifySetting = view.findViewById(R.id.st_about_signet);
        if (notifySetting == null) {
            throw missingView("stAboutExampleApp");
        }
        SettingItem privacySetting = view.findViewById(R.id.st_login_history);
        if (privacySetting == null) {
            throw missingView("stLoginHistory");
        }
        SettingItem securitySetting = view.findViewById(R.id.st_send_support);
        if (securitySetting == null) {
            throw missingView("stSendSupport");
        }
        SettingItem languageSetting = view.findViewById(R.id.st_settings);
        if (languageSetting == null) {
            throw missingView("stSettings");
        }
        NestedScrollView scrollView = view.findViewById(R.id.sv_profile);
        if (scrollView == null) {
            throw missingView("svProfile");
        }
        CustomTextView nameText = view.findViewById(R.id.tv_large_alias);
        if (nameText == null) {
            throw missingView("tvLargeAlias");
        }
        CustomTextView statusText = view.findViewById(R.id.tv_large_sipid);
        if (statusText == null) {
            throw missingView("tvLargeSipid");
        }
        CustomTextView utilitiesTitle = view.findViewById(R.id.tv_utilities_title);
        if (utilitiesTitle == null) {
            throw missingView("tvUtilitiesTitle");
        }
        View backDrop = view.findViewById(R.id.v_back_drop);
        if (backDrop == null) {
            throw missingView("vBackDrop");
        }
        View lineOne = view.findViewById(R.id.v_line_1);
        if (lineOne == null) {
            throw missingView("vLine1");
        }
        View lineTwo = view.findViewById(R.id.v_line_2);
        if (lineTwo == null) {
            throw missingView("vLine2");
        }
        // The root view is cast to ConstraintLayout, so the layout's root must be one or this line
        // throws ClassCastException.
        binding = new MoreScreenBinding((ConstraintLayout) view, appBar, avatar, collapsingToolbar,
                contentLayout, titleText, toolbarFrame, appBarFrame, coverImage,
                backgroundImage, badgeImage, photoImage, largeAvatar, secondLayout,
                scrollLayout, infoLayout, toolbar, groupDetailLayout,
                recyclerView, notifySetting, privacySetting, securitySetting, languageSetting, scrollView,
                nameText, statusText, utilitiesTitle, backDrop, lineOne,
                lineTwo);

        // The cast is needed to reach activityModule and appComponent, which supply the scheduler,
        // local store and messenger API to the presenter.
        ActivityComponentImpl activityComponent = (ActivityComponentImpl) getActivityComponent();
        presenter = new AccountPresenter<>(ProvideDataStoreFactory.provideSchedulerProvider(activityComponent.activityModule),
                activityComponent.appComponent.getLocalStore(), activityComponent.appComponent.getMessengerApi());
        // The fragment is attached before the view is returned, so presenter callbacks triggered
        // from onResume already have a view to update.
        presenter.attachView(this);

        return binding.rootView;
    }

    /**
     * This helper returns the exception instead of throwing it; each caller throws, so the
     * compiler sees that every null branch ends there.
     */
    private static NullPointerException missingView(String viewName) {
        return new NullPointerException("Missing required view with ID: ".concat(viewName));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(View view) {
        utilityAdapter = new UtilitiesAdapter();
        binding.recyclerView.setAdapter(utilityAdapter);
        // The grid has four columns, so the three items added in onViewCreated fit on one row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        binding.recyclerView.setHasFixedSize(true);
        utilityAdapter.setItems(utilityItems);
        // The handler compares the tapped item's utilityId against the UtilitiesType codes and
        // returns null once it has handled the tap. Ids that match none of the codes are ignored.
        utilityAdapter.itemClickListener = data -> {
            int utilityId = data.utilityId;
            if (utilityId == UtilitiesType.SAVED_MESSAGE.code) {
                // The presenter loads the conversation, and the result arrives through
                // showConversation.
                presenter.loadConversation();
            } else if (utilityId == UtilitiesType.MANAGE_FILE.code) {
                MainActivity activity = (MainActivity) requireActivity();
                // In tablet mode the recent-file screen goes into the R.id.fcv_detail pane under
                // the "recentFileFragment" tag; otherwise it opens as an activity that slides in
                // from the right.
                if (DeviceUtils.isTabletMode) {
                    activity.showFragment(RecentFileFragment.newInstance(), R.id.fcv_detail, "recentFileFragment", true, -1, -1, -1, -1);
                } else {
                    activity.startActivity(RecentFileActivity.createIntent(activity));
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                }
            } else if (utilityId == UtilitiesType.SCAN_DOCUMENT.code) {
                // launch document scanner
                Context context = requireContext();
                startActivity(new Intent(context, DocumentFileActivity.class));
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);

                // Logs the scanner action with the event codes exactly as passed.
                Logger.logAction("012", "001", "012001001", 1, null);
            }
            return null;
        };

        // This check uses DeviceUtils.isTablet(context) rather than the isTabletMode flag used
        // elsewhere. On tablets the header gets the status-bar height as top padding and 16 dp at
        // the bottom, and the toolbar gets a 52 dp minimum height.
        if (DeviceUtils.isTablet(requireContext())) {
            binding.contentLayout.setPadding(0,
                    DisplayUtils.DensityUtils.getStatusBarHeight(getResources()),
                    0,
                    (int) (DeviceUtils.dpToPx(getResources(), 16f)));
            binding.collapsingToolbar.setMinimumHeight((int) DeviceUtils.dpToPx(getResources(), 52f));
        }

        tooltipBalloon = Preconditions.createBalloon(requireContext(), this);
        binding.securitySetting.setOnItemClickListener(this::openFeedback);
        binding.privacySetting.setOnItemClickListener(this::openLoginHistory);
        modeSetting = presenter.getMode();
        // The icon shows the target of a tap. Night (1) shows the sun and day (2) shows the moon.
        // For example, a stored mode of 1 sets isNightMode true, and a tap then switches to day.
        switch (modeSetting) {
            case 1:
                isNightMode = true;
                binding.badgeImage.setImageResource(R.drawable.ic_change_mode_sun);
                binding.coverImage.setImageResource(R.drawable.ic_change_mode_sun);
                break;

            case 2:
                isNightMode = false;
                binding.badgeImage.setImageResource(R.drawable.ic_change_mode_moon);
                binding.coverImage.setImageResource(R.drawable.ic_change_mode_moon);
                break;

            case 3:
                // For mode 3, masking uiMode with UI_MODE_NIGHT_MASK leaves only the night bits.
                // An undefined night value matches neither case, so isNightMode and the icons are
                // left as they were.
                int currentNightMode = getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode is not active, we're using the light theme
                        isNightMode = false;
                        binding.badgeImage.setImageResource(R.drawable.ic_change_mode_moon);
                        binding.coverImage.setImageResource(R.drawable.ic_change_mode_moon);
                        break;

                    case Configuration.UI_MODE_NIGHT_YES:
                        // Night mode is active, we're using dark theme
                        isNightMode = true;
                        binding.badgeImage.setImageResource(R.drawable.ic_change_mode_sun);
                        binding.coverImage.setImageResource(R.drawable.ic_change_mode_sun);
                        break;
                }
                break;
        }

        // Both the small and large mode icons toggle the theme, each after AppUtils.debounceClick
        // on the tapped view.
        binding.badgeImage.setOnClickListener(v -> {
            AppUtils.debounceClick(v);
            toggleNightMode();
        });

        binding.coverImage.setOnClickListener(v -> {
            AppUtils.debounceClick(v);
            toggleNightMode();
        });

        // Tapping any of the avatar or name views opens the profile editor.
        binding.avatar.setOnClickListener(v -> openUpdateProfile());
        binding.largeAvatar.setOnClickListener(v -> openUpdateProfile());
        binding.titleText.setOnClickListener(v -> openUpdateProfile());
        binding.nameText.setOnClickListener(v -> openUpdateProfile());
        binding.statusText.setOnClickListener(v -> openUpdateProfile());

        binding.nameText.setSelected(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the first-shown account so that showAccount does not treat the next load as a
        // first display.
        if (null != savedInstanceState) {
            currentAccount = savedInstanceState.getParcelable("account");
        }
        // The list is cleared before adding so a recreated view does not duplicate entries. The
        // add order is the order of the grid.
        utilityItems.clear();
        utilityItems.add(new UtilitiesData(UtilitiesType.SAVED_MESSAGE.code, getString(R.string.saved_messages_tab_more), R.drawable.ic_rdc_saved_message));
        utilityItems.add(new UtilitiesData(UtilitiesType.MANAGE_FILE.code, getString(R.string.manage_message), R.drawable.ic_rdc_files));
        utilityItems.add(new UtilitiesData(UtilitiesType.SCAN_DOCUMENT.code, getString(R.string.document_scanner), R.drawable.ic_scan));
    }

    public final void openAbout() {
        // requireActivity is cast to MainActivity, so this and the other open* methods need
        // MainActivity as their host.
        BaseActivity activity = (MainActivity) requireActivity();
        if (DeviceUtils.isTabletMode) {
            activity.showFragment(ViewAboutFragment.newInstance(), R.id.fcv_detail, "", true, -1, -1, -1, -1);
        } else {
            activity.startActivityWithSlide(ViewAboutActivity.createIntent(activity));
        }
    }

    public final void openLoginHistory() {
        BaseActivity activity = (MainActivity) requireActivity();
        // The global login-history mode is set to 1 before either the fragment or the activity
        // path is taken.
        AppState.loginHistoryMode = 1;
        if (DeviceUtils.isTabletMode) {
            activity.showFragment(new LoginHistoryFragment(), R.id.fcv_detail, "", true, -1, -1, -1, -1);
        } else {
            activity.startActivityWithSlide(LoginHistoryActivity.newIntent(activity));
        }
    }

    public final void openUpdateProfile() {
        MainActivity activity = (MainActivity) requireActivity();
        if (DeviceUtils.isTabletMode) {
            activity.showFragment(UpdateProfileFragment.newInstance(), R.id.fcv_detail, "", true, -1, -1, -1, -1);
        } else {
            activity.startActivityWithSlide(UpdateProfileActivity.newIntent(activity));
            // An explicit slide transition is applied after startActivityWithSlide.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading is skipped while the tab is hidden. setUserVisibleHint calls onResume again
        // once the tab becomes visible and has a view.
        if (!getUserVisibleHint())
            return;
        presenter.loadAccount();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).mainPresenter = this;
        }
    }

    @Override
    public void showAccount(Account account) {
        // The loaded account is published to AppState.currentAccount for the rest of the app.
        AppState.currentAccount = account;
        // When the account has no avatar, the presenter is asked to load one. The alias-only
        // placeholder is drawn only on the first display, so later reloads leave the images
        // already shown in place.
        if (DeviceUtils.isNullOrEmpty(account.avatar)) {
            presenter.loadAvatar(account);
            if (currentAccount == null) {
                binding.avatar.setAvatarSingle(account.alias, "");
                binding.largeAvatar.setAvatarSingle(account.alias, "");
            }
        } else {
            binding.avatar.setAvatarSingle(account.alias, account.avatar);
            binding.largeAvatar.setAvatarSingle(account.alias, account.avatar);
        }

        if (currentAccount == null) {
            currentAccount = account;
        }

        binding.titleText.setText(account.alias);
        binding.statusText.setText(getResources().getString(R.string.txt_username_format, account.sipId));
        // The trusted badge is visible only for trusted accounts, and tapping it shows the balloon
        // tooltip below the view.
        binding.photoImage.setVisibility(account.isTrusted ? View.VISIBLE : View.GONE);
        binding.photoImage.setOnClickListener(v -> Preconditions.showTooltip(getContext(), tooltipBalloon, v, Edge.BOTTOM));
        binding.backgroundImage.setOnClickListener(v -> Preconditions.showTooltip(getContext(), tooltipBalloon, v, Edge.BOTTOM));
        // These row listeners are set on every showAccount call, so the settings and about rows
        // only respond after an account has loaded.
        binding.languageSetting.setOnItemClickListener(this::openProfile);
        binding.notifySetting.setOnItemClickListener(this::openAbout);

        binding.nameText.setText(account.alias);
        binding.statusText.setText(getResources().getString(R.string.txt_username_format, account.sipId));
        binding.backgroundImage.setVisibility(account.isTrusted ? View.VISIBLE : View.GONE);
        // This replaces the listener added by an earlier showAccount call. Only the fully collapsed and fully
        // expanded states change anything. Collapsed fades the container in over 300 ms and gives
        // the info bar a solid color. Expanded fades it out and restores the header drawable.
        if (appBarStateListener != null) {
            binding.appBar.removeOnOffsetChangedListener(appBarStateListener);
        }
        // The listener is stored and registered in one expression so that the next call can find
        // and remove it.
        binding.appBar.addOnOffsetChangedListener(appBarStateListener = new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, OffsetState offsetState) {
                if (offsetState == OffsetState.COLLAPSED) {
                    binding.iconSecure.animate().alpha(1f).setDuration(300).start();
                    binding.infoLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.main_bg_color));
                } else if (offsetState == OffsetState.EXPANDED) {
                    binding.iconSecure.animate().alpha(0f).setDuration(300).start();
                    binding.infoLayout.setBackgroundResource(R.drawable.bg_top_header);
                }
            }
        });
    }

    @Override
    public void updateAccount(Account account) {
        // An update goes through the same rendering path as the first display.
        showAccount(account);
    }

    /**
     * These callbacks are kept as no-ops.
     */
    public void onLoadError() {

    }

    public void onConversationSelected(Conversation conversation) {

    }

    public void onEmptyState() {

    }

    public void onNotice(String message, int menuRes) {
    }

    @Override
    public void showConversation(Conversation conversation) {
        // On tablets the conversation is handed to MainActivity.onConversationPinToggled. On
        // phones ChatActivity is started through the activity with request code 69, so its result
        // goes to the activity.
        if (DeviceUtils.isTabletMode) {
            ((MainActivity) requireActivity()).onConversationPinToggled(conversation);
        } else {
            Intent intent = ChatActivity.createIntent(getActivity(), conversation);
            requireActivity().startActivityForResult(intent, 69);// hard code
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);

        }
    }

    public void onConversationUpdated(Conversation conversation) {
    }

    public void onConversationRemoved(Conversation conversation) {
    }

    public void onSyncRequested() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view is destroyed without a preceding toggle, swiping is disabled. After a
        // toggle it stays enabled this one time, and the flag is then cleared.
        if (!modeChanged) {
            AppState.isSwipeEnabled = false;
        }
        modeChanged = false;
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showAccountReady() {
        // When the presenter reports the account as ready, contact details are synced.
        presenter.syncContactDetails();
    }

    /**
     * Flips the theme and saves the new mode. For example, with isNightMode true it saves 2, sets
     * MODE_NIGHT_NO and leaves isNightMode false. setDefaultNightMode can recreate running
     * activities, which is why swipe and modeChanged are set for onDestroyView.
     */
    public final void toggleNightMode() {
        if (isNightMode) {
            modeSetting = 2;
            presenter.saveMode(2);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            modeSetting = 1;
            presenter.saveMode(1);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        isNightMode = !isNightMode;
        AppState.isSwipeEnabled = true;
        modeChanged = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Checking getView avoids running onResume, which reads the binding through the presenter
        // callbacks, before the view exists.
        if (isVisibleToUser && getView() != null) {
            onResume();
        }
    }

    public final void openFeedback() {
        // Opens the feedback bot screen with a fixed identifier and the "feedback_menu" source,
        // using a fade-in transition.
        Intent intent = BotFeedBackActivity.createIntent(requireActivity(), "90585679-b97c-4649-b854-e79643593033-347a802f-7288-4ba6-9ed9-245d5c3bedac", "feedback_menu");
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.balloon_fade_in, R.anim.nothing);
    }

    public final void openProfile() {
        if (DeviceUtils.isTabletMode) {
            if (requireActivity() instanceof MainActivity) {
                // In tablet mode, if the profile editor is present in the fragment manager under
                // this class-name-based tag, MainActivity first switches to its intro page.
                // ProfileActivity is then started in every case, with request code 42, through the
                // activity.
                String fragmentTag = UpdateProfileFragment.class.getName() + "updateProfile";
                Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentByTag(fragmentTag);
                if (fragment != null && (fragment instanceof UpdateProfileFragment) && fragment.isAdded()) {
                    ((MainActivity) requireActivity()).showIntroPage();
                }
            }
        }
        Intent intent = ProfileActivity.createIntentWithHeaderDisabled(requireContext());
        requireActivity().startActivityForResult(intent, 42);
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }
}
