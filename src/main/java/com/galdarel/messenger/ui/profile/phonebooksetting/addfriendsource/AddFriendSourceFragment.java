/*
 * Shows and edits two account settings, search verification and auto add friends, through an
 * AutoAddFriendPresenter. onCreateView binds the views, builds the presenter from the activity
 * component and attaches this fragment as its view. initView then starts the account load and
 * wires the two toggles so user changes reach the presenter. showAccount fills the toggles from an
 * Account and keeps it in the account field. onDestroyView detaches the presenter and clears the
 * binding, so no view method may touch binding after that.
 */
package com.galdarel.messenger.ui.profile.phonebooksetting.addfriendsource;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.network.api.MessengerApi;
import app.database.LocalStore;
import app.ui.binding.ToggleBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;
import app.ui.settings.autoaddfriend.AutoAddFriendContract;
import app.ui.settings.autoaddfriend.AutoAddFriendPresenter;
import app.ui.settings.autoaddfriend.AutoAddFriendView;
import app.util.Preconditions;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import java.util.Locale;

import javax.inject.Inject;

public class AddFriendSourceFragment extends BaseFragment implements AutoAddFriendView {

    /**
     * Null until onCreateView assigns it a newly built AutoAddFriendPresenter.
     */
    @Inject
    public AutoAddFriendContract<AutoAddFriendView> presenter;
    public ToggleBinding binding;
    /**
     * The last account passed to showAccount. The search-verify listener compares against it, so
     * it must be set before that toggle changes.
     */
    public Account account;

    /**
     * The phone field may hold an email address. Lowercasing with Locale.ROOT keeps the check
     * independent of the device locale. Setting toggleOne here also fires its change listener,
     * which is why that listener compares the new state against the stored account.
     */
    @Override
    public void showAccount(Account account) {
        this.account = account;
        String umpNumber = account.phone;
        if (DeviceUtils.isEmail(umpNumber.toLowerCase(Locale.ROOT))) {
            binding.valueText.setText(R.string.search_by_email);
        } else {
            binding.valueText.setText(R.string.search_by_phone);
        }
        binding.labelText.setText(umpNumber);
        binding.toggleOne.setChecked(account.enableSearchVerify);
        binding.toggleTwo.setChecked(account.enableAutoAddFriends);
    }

    /**
     * Looks up each required view in a fixed order and stops at the first one that is missing,
     * throwing a NullPointerException that names it. For example, a layout without
     * tv_auto_add_friend_title gives a message ending in "tvAutoAddFriendTitle". When every view
     * is found, it builds the ToggleBinding, creates the presenter from the activity component's
     * scheduler provider, local store and API, binds ButterKnife and attaches the presenter, then
     * returns the root.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_friend_source, container, false);
        String name;
        ConstraintLayout ctSearchMethod = view.findViewById(R.id.ct_search_method);
        if (ctSearchMethod != null) {
            CustomTextView descRequestSource = view.findViewById(R.id.desc_request_source);
            if (descRequestSource != null) {
                AppCompatImageView icon = view.findViewById(R.id.iv_back);
                if (icon != null) {
                    ConstraintLayout dataLayout = view.findViewById(R.id.rl_contact_detail);
                    if (dataLayout != null) {
                        FrameLayout header = view.findViewById(R.id.rl_header);
                        if (header != null) {
                            AppCompatToggleButton toggleOne = view.findViewById(R.id.tb_enable);
                            if (toggleOne != null) {
                                AppCompatToggleButton toggleTwo = view.findViewById(R.id.tg_auto_add_friends);
                                if (toggleTwo != null) {
                                    CustomTextView valueText = view.findViewById(R.id.tv_auto_add_friend_desc);
                                    if (valueText != null) {
                                        CustomTextView labelText = view.findViewById(R.id.tv_auto_add_friend_title);
                                        if (labelText != null) {
                                            CustomTextView descSearchBy = view.findViewById(R.id.tv_desc_search_by);
                                            if (descSearchBy != null) {
                                                CustomTextView titleSearchBy = view.findViewById(R.id.tv_title_search_by);
                                                if (titleSearchBy != null) {
                                                    View vBigDivider = view.findViewById(R.id.v_big_divider);
                                                    if (vBigDivider != null) {
                                                        View viewLine = view.findViewById(R.id.view_line);
                                                        if (viewLine != null) {
                                                            binding = new ToggleBinding((ConstraintLayout) view, ctSearchMethod, descRequestSource, icon, dataLayout, header, toggleOne, toggleTwo, valueText, labelText, descSearchBy, titleSearchBy, vBigDivider, viewLine);
                                                            // The cast assumes the activity component is an
                                                            // ActivityComponentImpl. Its activity module and app
                                                            // component supply the presenter's three
                                                            // dependencies.
                                                            ActivityComponentImpl component = (ActivityComponentImpl) getActivityComponent();
                                                            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
                                                            MessengerApi messengerApi = component.appComponent.messengerApi();
                                                            Preconditions.checkNotNull(messengerApi);
                                                            LocalStore localStore = component.appComponent.localStore();
                                                            Preconditions.checkNotNull(localStore);
                                                            AutoAddFriendPresenter<AutoAddFriendView> autoAddFriendPresenter = new AutoAddFriendPresenter<>(schedulerProvider, localStore, messengerApi);
                                                            Preconditions.checkProvidedNotNull(autoAddFriendPresenter);
                                                            this.presenter = autoAddFriendPresenter;
                                                            this.unbinder = ButterKnife.bind(this, binding.root);
                                                            // The presenter is attached before the root is
                                                            // returned, so the calls initView makes reach this
                                                            // fragment.
                                                            presenter.attachView(this);
                                                            return binding.root;
                                                        }
                                                        name = "viewLine";
                                                    } else {
                                                        name = "vBigDivider";
                                                    }
                                                } else {
                                                    name = "tvTitleSearchBy";
                                                }
                                            } else {
                                                name = "tvDescSearchBy";
                                            }
                                        } else {
                                            name = "tvAutoAddFriendTitle";
                                        }
                                    } else {
                                        name = "tvAutoAddFriendDesc";
                                    }
                                } else {
                                    name = "tgAutoAddFriends";
                                }
                            } else {
                                name = "tbEnable";
                            }
                        } else {
                            name = "rlHeader";
                        }
                    } else {
                        name = "rlContactDetail";
                    }
                } else {
                    name = "ivBack";
                }
            } else {
                name = "descRequestSource";
            }
        } else {
            name = "ctSearchMethod";
        }
        String str = "Missing required view with ID: ";
        String missingId = str.concat(name);
        throw new NullPointerException(missingId);
    }

    /**
     * The arguments bundle stays empty because this fragment reads no parameters.
     */
    public static AddFriendSourceFragment newInstance() {
        Bundle args = new Bundle();
        AddFriendSourceFragment fragment = new AddFriendSourceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // Starts the account load before the listeners below are set.
        presenter.loadAccount();
        // A change listener also fires on programmatic setChecked, such as the one in showAccount.
        // The comparison calls setSearchVerify only when the new state differs from the stored
        // account value. For example, setting true over a stored true sends nothing.
        binding.toggleOne.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (account.enableSearchVerify != isChecked) {
                presenter.setSearchVerify(isChecked);
            }
        }));
        // A click listener runs only on user taps, unlike a change listener. That lets
        // setAutoAddFriend set this toggle without echoing the value back to the presenter.
        binding.toggleTwo.setOnClickListener(v -> {
            presenter.setAutoAddFriend(binding.toggleTwo.isChecked());
        });
        binding.icon.setOnClickListener(v -> {
            requireActivity().onBackPressed();
        });

        // On tablets the binding's frame gets top padding equal to the status bar height, so its
        // content starts below the status bar.
        if (DeviceUtils.isTablet(getContext())) {
            binding.frame.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }
    }

    @Override
    public void setAutoAddFriend(boolean value) {
        // Changes only the toggle; the stored account keeps its old enableAutoAddFriends value.
        binding.toggleTwo.setChecked(value);
    }

    @Override
    public void onDestroyView() {
        // Detaches first, so the presenter is no longer tied to this fragment once its views are
        // released.
        if (presenter != null) {
            presenter.detachView();
        }
        binding = null;
        super.onDestroyView();
    }
}
