/*
 * Shows the about screen. onCreateView looks up each required view, throws if any is missing,
 * builds the binding, then builds a log-upload presenter from the activity's component and
 * registers this fragment as its view. setupViews fills the version text, adjusts the header for
 * transparent-header mode, and attaches click handlers that open pages, upload logs or leave the
 * screen. It relies on binding having been built in onCreateView.
 */
package com.galdarel.messenger.ui.viewAbout;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import lib.ui.display.util.DisplayUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.chatbot.WebViewActivity;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.main.MainActivity;

import app.database.LocalStore;
import app.ui.binding.SettingsSectionBinding;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideSchedulerProviderFactory;
import app.network.api.MessengerApi;
import app.util.Preconditions;
import app.log2.LogUploadView;
import app.log2.LogUploadPresenter;
import app.log2.LogUploader;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;

import javax.inject.Inject;

public class ViewAboutFragment extends BaseFragment implements LogUploadView {
    public SettingsSectionBinding binding;
    /**
     * Holds the log-upload presenter. onCreateView replaces it with a newly built
     * LogUploadPresenter whenever a component is available.
     */
    @Inject
    public LogUploader<LogUploadView> presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_about, container, false);
        AppCompatImageView iconImage = (AppCompatImageView) view.findViewById(R.id.iv_back);
        // Holds the binding-style name of the first view found missing. Lookups run in a fixed
        // order, so the exception names the earliest absent view. For example, if st_policy is
        // absent the message ends in stPolicy even when later views are also absent.
        String missingId;
        if (iconImage != null) {
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.rl_header);
            if (frameLayout != null) {
                SettingItem firstItem = (SettingItem) view.findViewById(R.id.st_about);
                if (firstItem != null) {
                    SettingItem secondItem = (SettingItem) view.findViewById(R.id.st_policy);
                    if (secondItem != null) {
                        SettingItem thirdItem = (SettingItem) view.findViewById(R.id.st_qos_call);
                        if (thirdItem != null) {
                            SettingItem fourthItem = (SettingItem) view.findViewById(R.id.st_term_of_use);
                            if (fourthItem != null) {
                                CustomTextView titleText = (CustomTextView) view.findViewById(R.id.tv_version);
                                if (titleText != null) {
                                    LinearLayout root = (LinearLayout) view;
                                    binding = new SettingsSectionBinding(root, iconImage, frameLayout, firstItem, secondItem, thirdItem, fourthItem, titleText);
                                    // The presenter is built only when a component exists. The
                                    // cast assumes an ActivityComponentImpl, so any other
                                    // BaseComponent would throw ClassCastException.
                                    BaseComponent component = getComponent();
                                    if (component != null) {
                                        ActivityComponentImpl activityComponent = (ActivityComponentImpl) component;
                                        // Dependencies are pulled by hand from the activity module
                                        // and app component. The API and the store are each
                                        // null-checked before the presenter is constructed from
                                        // the scheduler, store and API.
                                        SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provide(activityComponent.activityModule);
                                        MessengerApi messengerApi = activityComponent.appComponent.getMessengerApi();
                                        Preconditions.checkNotNull(messengerApi);
                                        LocalStore localStore = activityComponent.appComponent.getLocalStore();
                                        Preconditions.checkNotNull(localStore);
                                        LogUploadPresenter uploadPresenter = new LogUploadPresenter<>(schedulerProvider, localStore, messengerApi);
                                        Preconditions.checkProvided(uploadPresenter);
                                        presenter = uploadPresenter;
                                    }
                                    // Registers this fragment as the presenter's LogUploadView
                                    // before the root view is returned.
                                    presenter.attachView(this);
                                    return binding.rootView;
                                }
                                missingId = "tvVersion";
                            } else {
                                missingId = "stTermOfUse";
                            }
                        } else {
                            missingId = "stQosCall";
                        }
                    } else {
                        missingId = "stPolicy";
                    }
                } else {
                    missingId = "stAbout";
                }
            } else {
                missingId = "rlHeader";
            }
        } else {
            missingId = "ivBack";
        }
        // Mirrors the generated view-binding message, so a crash names the missing view.
        String message = "Missing required view with ID: ".concat(missingId);
        throw new NullPointerException(message);
    }

    /**
     * The argument Bundle is empty, and this class reads no arguments.
     */
    public static ViewAboutFragment newInstance() {
        Bundle args = new Bundle();
        ViewAboutFragment fragment = new ViewAboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupViews(View view) {
        // The app version is inserted into the localized txt_version_about template.
        String appVersion = DeviceUtils.getAppVersion(requireContext());
        binding.titleText.setText(String.format(getString(R.string.txt_version_about), appVersion));

        // With a transparent header, the header is padded down by the status bar height so its
        // content clears the status bar. The back icon is also swapped for a white close icon.
        if (DeviceUtils.isTransparentHeader) {
            binding.frameLayout.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);
            binding.iconImage.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_white_close));
        }
        // The third item, whose click uploads logs, is visible only when DeviceUtils.isTablet
        // returns true.
        if (DeviceUtils.isTablet(requireContext())) {
            binding.thirdItem.setVisibility(View.VISIBLE);
        } else {
            binding.thirdItem.setVisibility(View.GONE);
        }
        binding.thirdItem.setOnItemClickListener(this::navigateToSettings);
        binding.firstItem.setOnItemClickListener(() -> {
            // Only an explicit UI_MODE_NIGHT_NO selects the light page. Night-yes and undefined
            // both select the dark page; for example, night bits equal to UI_MODE_NIGHT_UNDEFINED
            // load the dark file.
            int uiModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            String about = uiModeFlags == Configuration.UI_MODE_NIGHT_NO
                    ? "file:///android_res/raw/intro_signet_light.html"
                    : "file:///android_res/raw/intro_signet_dark.html";
            Intent intent = WebViewActivity.createIntent(requireContext(), about, getString(R.string.txt_about));
            // If baseActivity is null the tap does nothing. Otherwise the web view opens with a
            // slide transition.
            BaseActivity baseActivity = this.baseActivity;
            if (baseActivity != null) {
                baseActivity.startActivityWithSlide(intent);
            }
        });
        // Opens the policy page in an app that handles ACTION_VIEW for the URL. startActivity
        // throws ActivityNotFoundException if no such app exists.
        binding.secondItem.setOnItemClickListener(() -> {
            String url = "https://chatapp.example/privacy-policy";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });
        // Works like the policy handler, but opens the terms page.
        binding.fourthItem.setOnItemClickListener(() -> {
            String url = "https://chatapp.example/terms-of-service";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });
        // In transparent-header mode inside MainActivity, the close icon returns to the intro page
        // instead of going back.
        binding.iconImage.setOnClickListener(v -> {
            if (DeviceUtils.isTransparentHeader && requireActivity() instanceof MainActivity) {
                ((MainActivity) requireActivity()).showIntroPage();
            } else requireActivity().onBackPressed();
        });
        // Tapping the version text five times shows the version code
        int[] counter = new int[]{0};
        // The counter is a one-element array so the lambda can change captured state. It resets at
        // five, so the toast appears on taps 5, 10, 15 and so on, and the count lasts only as long
        // as this listener.
        binding.titleText.setOnClickListener(v -> {
            counter[0]++;
            if (counter[0] == 5) {
                counter[0] = 0;
                BaseActivity baseActivity = this.baseActivity;
                if (baseActivity != null)
                    baseActivity.showToast("Version Code: 517");
            }
        });
    }

    /**
     * Invoked by the third item's click; asks the presenter to upload logs using the current
     * context.
     */
    public final void navigateToSettings() {
        presenter.uploadLogs(getContext());
    }
}
