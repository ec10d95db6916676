/*
 * Lets the user pick contacts in one of several modes chosen by the integer pickType: building a
 * group or a one-to-one choice, adding members to a conversation, starting a call, or returning
 * the picks to the caller. onCreate reads the intent extras, assembles the presenter and adapters,
 * shows a skeleton list and sends a starting request to the presenter. The presenter answers
 * through the ContactPickerView methods overridden here, which refresh the list, the strip of
 * picks and the dialogs. Picks are kept in selectedContacts, and the main button acts on them by
 * mode. A call started before registration is ready is held in isWaitingForRegistry and finished
 * by EventBus events in onEventBus.
 */
package com.galdarel.messenger.ui.contactPicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.bottemsheetdialog.InputGroupInfoDialogFragment;
import com.galdarel.messenger.ui.calling.CallingActivity;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.dialog.ErrorDialog;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;

import app.database.LocalStore;
import app.ui.binding.ContactPickerBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.ui.util.NetworkUtils;
import app.ui.util.PermissionUtils;
import app.scheduler.SchedulerProvider;
import app.log.Logger;
import app.network.api.MessengerApi;
import app.sip.SipControl;
import app.contacts.select.ContactPickerPresenter;
import app.contacts.select.ContactPickerScrollListener;
import app.contacts.select.ContactPickerSearchListener;
import app.contacts.select.ContactPickerView;
import app.contacts.select.ContactSelectionListener;
import app.contacts.select.ContactsPresenter;
import app.contacts.select.GroupInfoListener;
import app.contacts.select.row.ContactItem;
import app.contacts.select.row.ContactListItem;
import app.chat.base.ConfirmDialog;
import app.ui.datepicker.StartSnapHelper;
import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ContactPickerView, so the presenter attached in onCreate drives the list and dialog
 * updates through the overridden methods below.
 */
public class ContactPickerActivity
extends BaseActivity
implements ContactPickerView {

    /**
     * Contacts picked so far, in pick order; selectItem appends, while showDiff and the clear-all
     * hint remove. The call, group, result-intent and CallingActivity paths all read this list,
     * and the result paths cast it to ArrayList, which holds because it is created as one here.
     */
    public List<Contacts> selectedContacts = new ArrayList<>();
    /**
     * Filled from the key_arg_contacts_without extra for every type except 4, then handed to the
     * presenter in onCreate together with convId.
     */
    public List<Contacts> excludedContacts = new ArrayList<>();
    /**
     * Filled from the same extra when pickType is 4, then passed to presenter.onContactsSelected
     * in onCreate.
     */
    public List<Contacts> blockedContacts = new ArrayList<>();

    public ContactPickerBinding binding;

    public ItemContactPickerAdapter selectedAdapter;
    public LinearLayoutManager selectedLayoutManager;
    /**
     * Placeholder list shown over listView until the first result arrives; isSkeletonShowing
     * guards each hide.
     */
    public SkeletonScreen skeleton;

    /**
     * Mode chosen by the caller through key_arg_pick_type, staying 0 when the intent has no
     * extras. It selects the theme, title, button text, main button action and back animation.
     */
    public int pickType = 0;
    /**
     * Conversation the picker works on. It stays -1 only when there are no extras at all; a bundle
     * without the key gives 0 from getLong.
     */
    public long convId = -1;

    public boolean isContactsLoading = false;
    public boolean isReady = false;
    public boolean isSkeletonShowing = false;
    /**
     * Set when a call is pressed, or audio permission is granted, before registration is ready.
     * onEventBus tags 0x2b, 0x5d and 0x2c read it to decide whether to place the call, show an
     * error or keep the loading on screen.
     */
    public boolean isWaitingForRegistry = false;

    @Inject
    public ContactPickerPresenter<ContactPickerView> presenter;

    @Inject
    public ContactPickerAdapter contactAdapter;

    @Inject
    public LinearLayoutManager layoutManager;

    /**
     * Class name sent with the call-failure log when the network is down.
     */
    public static final String CONTACT_DETAIL_CLASS_NAME =
            ContactDetailActivity.class.getCanonicalName();

    /**
     * Hides the tip that showExceedError posts, one second after it appears; onDestroy removes it
     * so it does not run on a destroyed activity.
     */
    public final Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            binding.textView4.setVisibility(View.GONE);
        }
    };

    /**
     * Steps run in this order: extras, theme, views, dependencies, window colours, attachView,
     * lists and skeleton, the starting request, texts by mode, then the click and scroll
     * listeners.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are optional; without them pickType stays 0, convId stays -1 and both contact
        // lists stay empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pickType = bundle.getInt("key_arg_pick_type");
            convId = bundle.getLong("key_arg_conv_id");
            ArrayList<Contacts> excludes =
                    bundle.getParcelableArrayList("key_arg_contacts_without");
            if (excludes != null) {
                // The same extra list holds blocked contacts in type 4 and excluded ones in every
                // other type.
                if (pickType == 4) {
                    blockedContacts = excludes;
                } else {
                    excludedContacts = excludes;
                }
            }
        }
        // Types 1 and 4 get the plain transparent theme and all others the blurred one; this runs
        // before the layout is inflated so the views are built with it.
        setTheme(pickType == 1 ||
                pickType == 4
                ? R.style.Theme_AppCompat_Transparent_NoActionBar
                : R.style.Theme_AppCompat_Transparent_Blur_NoActionBar);

        View view = getLayoutInflater().inflate(R.layout.activity_contact_picker,
                null, false);

        // Each required view is looked up by ID, and a missing one stops creation with a
        // NullPointerException naming it, so the binding below never holds a null view.
        ConstraintLayout clContactPicker = view.findViewById(R.id.cl_contact_picker);
        if (clContactPicker == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "clContactPicker"));
        }

        AppCompatImageView ivBack = view.findViewById(R.id.iv_back);
        if (ivBack == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "ivBack"));
        }

        LinearLayoutCompat llContent = view.findViewById(R.id.ll_content);
        if (llContent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "llContent"));
        }

        LinearLayoutCompat llHeader = view.findViewById(R.id.ll_header);
        if (llHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "llHeader"));
        }

        LinearLayoutCompat llPicker = view.findViewById(R.id.ll_picker);
        if (llPicker == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "llPicker"));
        }

        RelativeLayout rlPickDone = view.findViewById(R.id.rl_pick_done);
        if (rlPickDone == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "rlPickDone"));
        }

        RecyclerView rvContacts = view.findViewById(R.id.rv_contacts);
        if (rvContacts == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "rvContacts"));
        }

        RecyclerView rvPicker = view.findViewById(R.id.rv_picker);
        if (rvPicker == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "rvPicker"));
        }

        SearchView svContact = view.findViewById(R.id.sv_contact);
        if (svContact == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "svContact"));
        }

        CustomTextView tvErrorExceed = view.findViewById(R.id.tv_error_exceed);
        if (tvErrorExceed == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "tvErrorExceed"));
        }

        CustomTextView tvHeaderTitle = view.findViewById(R.id.tv_header_title);
        if (tvHeaderTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "tvHeaderTitle"));
        }

        CustomPrimaryButton tvPickDone = view.findViewById(R.id.tv_pick_done);
        if (tvPickDone == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "tvPickDone"));
        }

        CustomTextView tvRemoveAll = view.findViewById(R.id.tv_remove_all);
        if (tvRemoveAll == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "tvRemoveAll"));
        }

        CustomTextView tvTitleTo = view.findViewById(R.id.tv_title_to);
        if (tvTitleTo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "tvTitleTo"));
        }

        View vLine = view.findViewById(R.id.v_line);
        if (vLine == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "vLine"));
        }

        View vLinePicked = view.findViewById(R.id.v_line_picked);
        if (vLinePicked == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    "vLinePicked"));
        }

        // The binding holds the root and every view looked up above; the rest of the activity
        // reaches views only through it.
        binding = new ContactPickerBinding(
                (ConstraintLayout) view,
                clContactPicker,
                ivBack,
                llContent,
                llHeader,
                llPicker,
                rlPickDone,
                rvContacts,
                rvPicker,
                svContact,
                tvErrorExceed,
                tvHeaderTitle,
                tvPickDone,
                tvRemoveAll,
                tvTitleTo,
                vLine,
                vLinePicked
        );
        setContentView(view);

        // Dependencies are assembled by hand from the activity component: the presenter gets a
        // scheduler, the local store and the API, and both stores are checked non-null first.
        ActivityComponentImpl component =
                (ActivityComponentImpl) activityComponent;

        SchedulerProvider schedulerProvider =
                ProvideDataStoreFactory.provideSchedulerProvider(component.activityModule);

        LocalStore localStore = component.appComponent.getLocalStore();
        Preconditions.checkNotNull(localStore);

        MessengerApi messengerApi = component.appComponent.getMessengerApi();
        Preconditions.checkNotNull(messengerApi);

        ContactsPresenter<ContactPickerView> contactsPresenter = new ContactsPresenter<>(
                schedulerProvider,
                localStore,
                messengerApi
        );
        Preconditions.checkInjected(contactsPresenter);
        presenter = contactsPresenter;

        if (component.activityModule == null) {
            throw null;
        }
        // The list adapter starts with an empty list, which showItems and showSearchResults fill
        // later.
        ContactPickerAdapter adapter = new ContactPickerAdapter(
                new ArrayList<ContactListItem>()
        );
        Preconditions.checkInjected(adapter);
        contactAdapter = adapter;

        layoutManager = component.getLayoutManager();

        // The status bar colour can be set up to three times and the last call wins: dark mode
        // sets it transparent, phones then switch it to the header colour, and tablets reset it to
        // transparent below.
        if (this.isDarkMode()) {
            getWindow().setStatusBarColor(
                    ContextCompat.getColor(this, R.color.transparent));
            getWindow().setNavigationBarColor(
                    ContextCompat.getColor(this, R.color.mainTabColor));
        }
        
        if (!DeviceUtils.isTablet(this)) {
            getWindow().setStatusBarColor(
                    ContextCompat.getColor(this, R.color.main_header_bg_color));
        }

        // The view must be attached before any presenter call below so the presenter's answers
        // reach this activity.
        presenter.attachView(this);

        setTabletSize(binding.firstLayout);

        // Tablets get rounded backgrounds on the outer and header layouts.
        if (DeviceUtils.isTablet(this)) {
            binding.firstLayout.setBackground(
                    ContextCompat.getDrawable(this, R.drawable.bg_dialog_radius));
            binding.secondLayout.setBackground(
                    ContextCompat.getDrawable(this, R.drawable.bg_header_radius_top));
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        View activityView = findViewById(R.id.cl_contact_picker);

        DeviceUtils.applyWindowInsets(activityView, this);

        // The 16 dp top padding with clipToPadding off lets rows scroll through the padding
        // instead of being cut off at it.
        binding.listView.setPadding(0, AppUtils.dpToPxSystem(16), 0, 0);
        binding.listView.setClipToPadding(false);
        binding.listView.setLayoutManager(layoutManager);
        binding.listView.setAdapter(contactAdapter);

        // Horizontal strip of picks. Its listener passes a contact to
        // contactAdapter.deselectContact, so removing a pick from the strip goes through the same
        // path as unchecking it in the main list.
        selectedAdapter = new ItemContactPickerAdapter(selectedContacts);
        selectedAdapter.listener = contact -> contactAdapter.deselectContact(contact);

        selectedLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        binding.searchList.setLayoutManager(selectedLayoutManager);
        binding.searchList.setAdapter(selectedAdapter);
        new StartSnapHelper().attachToRecyclerView(binding.searchList);

        // Ten shimmering placeholder rows, with a 1200 ms sweep at a 20 degree angle, stand in for
        // the list while the first load runs.
        RecyclerViewSkeletonScreen.Builder skeletonBuilder = Skeleton.bind(binding.listView);
        skeletonBuilder.adapter(contactAdapter);
        skeletonBuilder.shimmer(true);
        skeletonBuilder.angle(20);
        skeletonBuilder.frozen(false);
        skeletonBuilder.duration(1200);
        skeletonBuilder.count(10);
        skeletonBuilder.load(R.layout.row_skeleton_contact_picker);
        // The builder is used once here. isSkeletonShowing makes sure the first list result calls
        // hide() only a single time.
        skeleton = skeletonBuilder.show();
        isSkeletonShowing = true;

        // The starting request depends on mode: type 4 sends the blocked contacts to
        // onContactsSelected, type 5 sends the excluded ones to updateGroupMembers, and every
        // other type sends the excluded ones to removeContactsFromGroup, the last two with convId.
        if (pickType == 4) {
            presenter.onContactsSelected(blockedContacts);
        } else if (pickType == 5) {
            presenter.updateGroupMembers(convId, excludedContacts);
        } else {
            presenter.removeContactsFromGroup(convId, excludedContacts);
        }

        // On tablets the back icon becomes a close icon, but types 1 and 4 then override it with a
        // left chevron because that check runs second.
        if (DeviceUtils.isTablet(this)) {
            binding.iconButton.setImageDrawable(
                    AppCompatResources.getDrawable(this, R.drawable.ic_white_close));
        }

        if (pickType == 1 ||
                pickType == 4) {
            binding.iconButton.setImageDrawable(
                    AppCompatResources.getDrawable(this, R.drawable.ic_white_chevron_left));
        }

        // Types 0, 1 and 3 set only the title and keep the layout's button text. Types 2 and 4 are
        // call modes, type 5 also hides the divider, and any other value changes only the button
        // text.
        switch (pickType) {
            case 0:
                binding.titleButton.setText(getString(R.string.create_group));
                break;
            case 1:
                binding.titleButton.setText(getString(R.string.add_members));
                break;
            case 3:
                binding.titleButton.setText(R.string.add_members);
                break;
            case 2:
            case 4:
                binding.titleButton.setText(getString(R.string.new_call));
                binding.tvAddMember.setButtonText(getString(R.string.call));
                break;
            case 5:
                binding.titleButton.setText(R.string.sender);
                binding.tvAddMember.setButtonText(getString(R.string.btn_confirm));
                binding.divider.setVisibility(View.GONE);
                break;
            default:
                binding.tvAddMember.setButtonText(getString(R.string.create_new_message));
                break;
        }

        // Search input is capped at 255 characters.
        binding.searchView.setMaxLength(255);
        binding.searchView.setListener(new ContactPickerSearchListener(this));

        contactAdapter.listener = new ContactSelectionListener(this);

        // Clear-all empties the picked list and the strip, then unchecks every contact row (item
        // type 0) so the main list matches.
        binding.tvAddMemberHint.setOnClickListener(v -> {
            selectedContacts.clear();
            ItemContactPickerAdapter selectedAdapter = this.selectedAdapter;
            selectedAdapter.contacts.clear();
            selectedAdapter.notifyDataSetChanged();

            ContactPickerAdapter contactAdapter = this.contactAdapter;
            for (ContactListItem next : contactAdapter.items) {
                if (next.getItemType() == 0) {
                    ((ContactItem) next).selected = false;
                }
            }
            contactAdapter.notifyDataSetChanged();
        });

        binding.iconButton.setOnClickListener(v -> onBackPressed());

        // The main button acts on selectedContacts according to pickType.
        binding.tvAddMember.setOnClickListener(v -> {
            switch (pickType) {
                // Types 5 and 3 return the picks to the caller under
                // key_arg_result_contacts_picked with RESULT_OK and close.
                case 5:
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("key_arg_result_contacts_picked",
                            (ArrayList<Contacts>) selectedContacts);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                case 1:
                    // Type 1 adds the picks to convId's group through the presenter, and the
                    // screen stays open.
                    presenter.addContactsToGroup(convId, selectedContacts);
                    break;
                // Types 2 and 4 start a call with the picked contacts
                case 4:
                case 2:
                    // The checks run in order: no other call pending, network up, audio permission
                    // held, then registration ready.
                    if (!hasPendingNotifications()) {
                        if (!NetworkUtils.isNetworkAvailable(this)) {
                            showToastId(R.string.can_not_call_because_network_error);
                            // The last log argument is 1 for exactly one callee and 3 otherwise;
                            // for example, two picked contacts log 3.
                            Logger.logMakeCall(CONTACT_DETAIL_CLASS_NAME, 0, 0,
                                    selectedContacts.size() != 1 ? 3 : 1);
                            return;
                        }
                        if (!PermissionUtils.hasPermissions(this, PermissionUtils.audioPermissions)) {
                            // Request code 0x62 is matched in onRequestPermissionsResult, which
                            // resumes the call once permission is granted.
                            ActivityCompat.requestPermissions(this, PermissionUtils.audioPermissions,
                                    0x62);
                            return;
                        }
                        // With registration done and an endpoint present, one contact starts the
                        // call at once, while several go to presenter.removeContacts first.
                        if (AppState.registryState ==
                                AppState.RegistryState.REGISTRY_SUCCESS &&
                                SipControl.endpoint != null) {
                            if (selectedContacts.size() == 1) {
                                startCallAndFinish();
                            } else {
                                presenter.removeContacts(selectedContacts);
                            }
                        } else if (AppState.registryState != AppState.RegistryState.RE_INIT &&
                                AppState.pendingRequestId < 3) {
                            // Registration not ready: unless it is in RE_INIT or pendingRequestId
                            // has reached 3, show loading, mark the wait, reset the counter and
                            // call resumeRemoteCall, and event 0x2b or 0x5d ends the wait. For
                            // example, a count of 2 retries, while a count of 3 shows the
                            // system-error toast.
                            showLoading2();
                            isWaitingForRegistry = true;
                            AppState.pendingRequestId = 0;
                            resumeRemoteCall();
                        } else {
                            showToastId(R.string.can_not_call_because_system_error);
                        }
                    } else {
                        showToastId(R.string.can_not_call_becase_in_other_call);
                    }
                    break;
                default:
                    // In every other type, one pick goes to presenter.selectContact; several open
                    // the group-info sheet, whose listener gets this activity and the picks.
                    if (selectedContacts.size() == 1) {
                        presenter.selectContact(selectedContacts.get(0));
                    } else {
                        InputGroupInfoDialogFragment dialog =
                                InputGroupInfoDialogFragment.newInstanceWithContacts(selectedContacts);
                        dialog.show(getSupportFragmentManager(), dialog.getTag());
                        dialog.listener = new GroupInfoListener(this, selectedContacts);
                    }
                    break;
                case 3:
                    Intent resultIntent = new Intent();
                    resultIntent.putParcelableArrayListExtra(
                            "key_arg_result_contacts_picked", (ArrayList<Contacts>) selectedContacts);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                    break;
            }
        });

        binding.listView.addOnScrollListener(new ContactPickerScrollListener(this));
    }

    /**
     * Runs on the main thread for each EventBus TaggedValue. It returns early without a presenter
     * or payload, so the cases below can read value.value.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue value) {
        super.onEventBus(value);
        ContactPickerPresenter<ContactPickerView> presenter = this.presenter;

        if (presenter == null || value == null || value.value == null) return;

        switch (value.tag) {
            // Tags 0x16 and 0x51 carry a Bundle holding a Conversation. Only one whose id matches
            // convId reloads the group, and a missing one or a negative id is ignored.
            case 0x16:
            case 0x51:
                if (!(value.value instanceof Bundle)) return;

                Conversation conv = ((Bundle) value.value).getParcelable("CNZG2");
                if (conv == null || conv.id < 0) return;

                long convId = conv.id;
                if (this.convId == convId) {
                    presenter.loadGroup(convId);
                }
                break;
            // Tag 0x5d ends a pending call wait with the system-error toast; the loading is hidden
            // either way.
            case 0x5d:
                hideLoadingState();
                if (isWaitingForRegistry) {
                    showToastId(R.string.can_not_call_because_system_error);
                    isWaitingForRegistry = false;
                }
                break;
            // Tags 0x19 and 0x1a, for this conversation, rerun the starting request with an empty
            // exclusion list.
            case 0x19:
            case 0x1a:
                if (!(value.value instanceof Bundle)) return;

                Conversation conv2 = ((Bundle) value.value).getParcelable("CNZG2");
                if (conv2 == null || conv2.id < 0) return;

                if (this.convId == conv2.id) {
                    presenter.removeContactsFromGroup(this.convId, new ArrayList<>());
                }
                break;
            // Tag 0x2b completes a pending call the same way the main button does when
            // registration is ready: one contact calls, several go to removeContacts.
            case 0x2b:
                hideLoadingState();

                if (isWaitingForRegistry) {
                    isWaitingForRegistry = false;
                    if (selectedContacts.size() == 1) {
                        startCallAndFinish();
                    } else {
                        presenter.removeContacts(selectedContacts);
                    }
                }
                break;
            // Tag 0x2c hides the loading only when no call is waiting, so a pending call keeps its
            // loading until 0x2b or 0x5d arrives.
            case 0x2c:
                if (isWaitingForRegistry) return;
                hideLoadingState();
                break;
        }
    }

    /**
     * Handles the answer to the audio permission request made by the call button.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The code treats an empty describePermissions result as all granted; otherwise the text
        // fills the three dialog strings.
        if (requestCode == 0x62) {
            String deniedPermissions =
                    PermissionUtils.describePermissions(permissions, grantResults);

            if (TextUtils.isEmpty(deniedPermissions)) {
                // Granted: mark the wait, show loading and call stopRemoteCall. pendingRequestId
                // is reset only when registration is not done and a retry is still allowed, the
                // same condition the main button uses.
                isWaitingForRegistry = true;
                showLoading2();
                if ((AppState.registryState != AppState.RegistryState.REGISTRY_SUCCESS ||
                        SipControl.endpoint == null) &&
                        (AppState.registryState != AppState.RegistryState.RE_INIT &&
                                AppState.pendingRequestId < 3)) {
                    AppState.pendingRequestId = 0;
                }
                stopRemoteCall();
                return;
            }

            // While the system can still show its rationale, nothing more is shown; otherwise the
            // wait is cleared and the permission dialog is built from three format strings, each
            // filled with the denied-permission text.
            if (shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) return;

            isWaitingForRegistry = false;
            SettingPermissionsDialog dialog = new SettingPermissionsDialog(this) {
                @Override
                public void onDialogAction() {
                }
            };

            String title = String.format(getString(R.string.title_permission_app),
                    deniedPermissions);
            dialog.setTitlePermission(title);
            String description = String.format(getString(
                    R.string.request_permissions_description), deniedPermissions);
            dialog.setPermissionDescription(description);
            String settingDescription = String.format(getString(
                    R.string.settings_permissions_description), deniedPermissions);
            dialog.tvSettingDescription.setText(settingDescription);
            dialog.dialog.show();
        }
    }

    /**
     * Redraws the strip entry for contact if the strip holds it, then scrolls the strip to its
     * last entry.
     */
    public void refreshSelectedContact(Contacts contact) {
        ItemContactPickerAdapter selectedAdapter = this.selectedAdapter;
        int indexOf = selectedAdapter.contacts.indexOf(contact);
        if (indexOf >= 0) {
            selectedAdapter.notifyItemChanged(indexOf);
        }
        binding.searchList.smoothScrollToPosition(
                this.selectedAdapter.getItemCount() - 1);
    }

    /**
     * Shows message in the tip view and schedules hideTipTask 1000 ms later.
     */
    public static void showExceedError(ContactPickerActivity activity, String message) {
        activity.binding.textView4.setText(message);
        activity.binding.textView4.setVisibility(View.VISIBLE);
        activity.binding.textView4.postDelayed(activity.hideTipTask, 1000L);
    }

    /** The name the picker adapter calls showExceedError by. */
    public static void showTip(ContactPickerActivity activity, String message) {
        showExceedError(activity, message);
    }

    /** Hides the loading shown while a call waits for registration. */
    public void hideLoadingState() {
        dismissLoading();
    }

    /**
     * Shows an error dialog naming the contact by its display name; its cancel adds no action.
     */
    @Override
    public void showContactRemoved(Contacts contact) {
        String message = getString(R.string.create_single_error_block_member,
                contact.getDisplayName());
        new ErrorDialog(this, message) {
            @Override
            public void onCancel() {
            }
        }.dialog.show();
    }

    /**
     * Warning for picks that cannot be added to the group; items are those contacts. Their names
     * are joined with commas and only the names are bold, so Ann and Bo become "Ann, Bo".
     */
    @Override
    public void showContacts(List<Contacts> items) {
        ConfirmDialog dialog = new ConfirmDialog(this) {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                showLoading2();
                // Continue shows loading, deselects each listed contact through the adapter, then
                // adds whatever is still in selectedContacts to convId's group.
                Iterator<Contacts> it = items.iterator();

                while (it.hasNext()) {
                    contactAdapter.deselectContact(it.next());
                }
                presenter.addContactsToGroup(convId, selectedContacts);
            }
        };
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < items.size(); i++) {
            Contacts item = items.get(i);
            SpannableString span = new SpannableString(item.getDisplayName());
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getDisplayName().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(span);
            if (i < items.size() - 1) {
                sb.append(", ");
            }
        }
        dialog.setWarningStyle();
        String title = getString(R.string.title_add_member_failed);
        dialog.titleView.setText(title);
        // When the picks number no more than the listed contacts (for example 2 picked, 2 listed),
        // nothing is left to add, so a one-button text shows; otherwise (3 picked, 1 listed)
        // Cancel and Continue are offered.
        if (selectedContacts.size() <= items.size()) {
            dialog.hideCancelButton();
            SpannableString content = AppUtils.replaceParamSpans(this,
                    new SpannableStringBuilder(getResources().getQuantityText(
                            R.plurals.error_add_participant_block_no_more,
                            items.size())),
                    SpannableString.valueOf(sb));
            dialog.contentView.setText(content);
        } else {
            SpannableString content = AppUtils.replaceParamSpans(this,
                    new SpannableStringBuilder(getResources().getQuantityText(
                            R.plurals.error_add_participant_block,
                            items.size())),
                    SpannableString.valueOf(sb));
            dialog.contentView.setText(content);
            dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.btn_continue));
        }
        dialog.showDialog();
    }

    @Override
    public int getFragmentContainerId() {
        // No fragment container is used, so 0 is returned.
        return 0;
    }

    /**
     * Replaces the contact in the row at position and redraws just that row, only when it is a
     * contact row (type 0). position must be a valid index into the adapter list.
     */
    @Override
    public void updateContact(int position, Contacts contact) {
        ContactPickerAdapter adapter = contactAdapter;
        ContactListItem item = adapter.items.get(position);
        if (item.getItemType() == 0) {
            ((ContactItem)item).contact = contact;
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Marks the row selected, redraws it if it is still in the adapter, and appends its contact to
     * selectedContacts; a contact already in the list is appended again.
     */
    public static void selectItem(ContactPickerActivity activity,
                                  ContactItem item) {
        item.selected = true;
        final ContactPickerAdapter adapter = activity.contactAdapter;
        int indexOf = adapter.items.indexOf(item);

        if (indexOf > -1) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_selected", item.selected);
            adapter.notifyItemChanged(indexOf);
        }
        activity.selectedContacts.add(item.contact);
    }

    /**
     * One-button notice built from three string resources; confirm and cancel add no action.
     */
    @Override
    public void notifyItemsMoved(int titleRes, int messageRes,
                                 int buttonRes) {
        ConfirmDialog dialog = new ConfirmDialog(this) {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
            }
        };
        dialog.titleView.setText(getString(titleRes));
        dialog.setContent(getString(messageRes));
        dialog.setButtonTexts(getString(buttonRes), "");
        dialog.hideCancelButton();
        dialog.showDialog();
    }

    /**
     * Works like showContacts but for group creation; title and description are carried into
     * onConfirm.
     */
    @Override
    public void showGroupCreated(List<Contacts> items,
                               String title,
                               String description) {
        ConfirmDialog dialog = new ConfirmDialog(this) {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                showLoading2();
                Iterator<Contacts> it = items.iterator();

                while (it.hasNext()) {
                    contactAdapter.deselectContact(it.next());
                }
                // Continue deselects the listed contacts and creates the group from the remaining
                // picks.
                presenter.createGroup(title, description, selectedContacts);
            }
        };
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < items.size(); i++) {
            Contacts item = items.get(i);
            SpannableString span = new SpannableString(item.getDisplayName());
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getDisplayName().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(span);
            if (i < items.size() - 1) {
                sb.append(", ");
            }
        }
        dialog.setWarningStyle();
        String errorTitle = getString(R.string.create_conversation_error);
        dialog.titleView.setText(errorTitle);
        // Three texts by count: if every pick is listed (2 of 2), the no-more text shows with one
        // button; if more than one pick is left over (5 picked, 2 listed, 3 left), the plural text
        // shows; if exactly one is left (3 picked, 2 listed), the _one text shows.
        if (selectedContacts.size() <= items.size()) {
            dialog.hideCancelButton();
            SpannableString content = AppUtils.replaceParamSpans(this,
                    new SpannableStringBuilder(getText(
                            R.string.error_create_group_participant_block_no_more)),
                    SpannableString.valueOf(sb));
            dialog.contentView.setText(content);
        } else {
            SpannableString content;
            if (selectedContacts.size() - items.size() > 1) {
                content = AppUtils.replaceParamSpans(this,
                        new SpannableStringBuilder(getResources().getQuantityText(
                                R.plurals.error_create_group_add_participant_block,
                                items.size())),
                        SpannableString.valueOf(sb));
            } else {
                content = AppUtils.replaceParamSpans(this,
                        new SpannableStringBuilder(getResources().getQuantityText(
                                R.plurals.error_create_group_add_participant_block_one,
                                items.size())),
                        SpannableString.valueOf(sb));
            }
            dialog.contentView.setText(content);
            dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.btn_continue));
        }
        dialog.showDialog();
    }

    @Override
    public void showItems(List<ContactListItem> items,
                          boolean scrollToTop) {
        // The first result hides the skeleton, and the flag keeps hide from running twice.
        if (isSkeletonShowing) {
            ((RecyclerViewSkeletonScreen) skeleton).hide();
            isSkeletonShowing = false;
        }
        // Replaces the whole list; scrollToTop scrolls back to the first row.
        ContactPickerAdapter adapter = contactAdapter;
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
        if (scrollToTop) {
            binding.listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Builds the intent for a mode and a conversation without exclusions, so onCreate leaves both
     * lists empty.
     */
    public static Intent createIntent(Context context, int pickType, long convId) {
        Intent intent = new Intent(context, ContactPickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("key_arg_pick_type", pickType);
        bundle.putLong("key_arg_conv_id", convId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds the exclusion list; items must be an ArrayList or the cast throws ClassCastException.
     */
    public static Intent createIntentWithExclusions(Context context, int pickType, long convId,
                                                    List<Contacts> items) {
        Intent intent = new Intent(context, ContactPickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("key_arg_pick_type", pickType);
        bundle.putLong("key_arg_conv_id", convId);
        bundle.putParcelableArrayList("key_arg_contacts_without", (ArrayList<Contacts>) items);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Carries no conversation id, so onCreate reads convId as 0 from the bundle.
     */
    public static Intent createIntentWithoutContacts(Context context, int pickType,
                                                     List<Contacts> items) {
        Intent intent = new Intent(context, ContactPickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("key_arg_pick_type", pickType);
        bundle.putParcelableArrayList("key_arg_contacts_without", (ArrayList<Contacts>) items);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Closes the picker into CallingActivity with message and the picks, sliding in from the
     * bottom.
     */
    @Override
    public void showError(String message) {
        CallingActivity.start(this, message, 1, (ArrayList<Contacts>) selectedContacts, false);
        finish();
        this.overridePendingTransition(R.anim.slide_in_bottom,
                R.anim.slide_out_top);
    }

    /**
     * Ends the picker with RESULT_OK and an empty intent.
     */
    @Override
    public void showLoading() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * Hides the skeleton if it is still showing, with skeleton also checked for null.
     */
    @Override
    public void hideLoading() {
        if (skeleton != null && isSkeletonShowing) {
            ((RecyclerViewSkeletonScreen) skeleton).hide();
            isSkeletonShowing = false;
        }
    }

    /**
     * Starts CallingActivity with an empty message and the picks, then closes with the
     * bottom-to-top slide; the button and event 0x2b use it for a single callee.
     */
    public final void startCallAndFinish() {
        CallingActivity.start(this, "", 1,
                (ArrayList<Contacts>) selectedContacts,
                false);
        finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    /**
     * Applies a presenter update: it installs the new rows and takes removedContacts out of both
     * the strip and selectedContacts. The button is enabled and the hint and empty layout are
     * shown only with at least one pick. In type 0 the button reads create_group for two or more
     * picks and messager otherwise, and with no picks the navigation bar turns transparent.
     */
    @Override
    public void showDiff(List<Contacts> removedContacts,
                           List<ContactListItem> pickerItems) {
        contactAdapter.updateItems(pickerItems);
        Iterator<Contacts> it = removedContacts.iterator();

        while (it.hasNext()) {
            Contacts contact = it.next();
            selectedAdapter.removeContact(contact);
            selectedContacts.remove(contact);
        }
        if (selectedContacts.size() == 0) {
            getWindow().setNavigationBarColor(
                    ContextCompat.getColor(this, R.color.transparent));
        }
        binding.tvAddMember.setEnableButton(selectedContacts.size() > 0);
        binding.tvAddMemberHint.setVisibility(selectedContacts.size() > 0 ? View.VISIBLE : View.GONE);
        binding.emptyLayout.setVisibility(selectedContacts.size() > 0 ? View.VISIBLE : View.GONE);

        if (pickType == 0) {
            binding.tvAddMember.setButtonText(getString(selectedContacts.size() > 1 ?
                    R.string.create_group : R.string.messager));
        }
    }

    /**
     * Search results are swapped in through updateItems, and isTyping scrolls to the top.
     */
    @Override
    public void showSearchResults(List<ContactListItem> searchResults,
                                  boolean isTyping) {
        if (isSkeletonShowing) {
            ((RecyclerViewSkeletonScreen) skeleton).hide();
            isSkeletonShowing = false;
        }
        contactAdapter.updateItems(searchResults);
        if (isTyping) {
            binding.listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Tablets just go back after the non-null check; phones open the chat and finish so back does
     * not return to the picker.
     */
    @Override
    public void openConversation(Conversation conversation) {
        if (DeviceUtils.isTablet(this)) {
            Preconditions.checkNotNullAll(conversation, null, null, null);
            onBackPressed();
        } else {
            Intent intent = ChatActivity.createIntent(this, conversation);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        
        // Request 9 resumes the call flow with loading if audio permission is now held.
        if (requestCode == 9) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.audioPermissions)) {
                showLoading2();
                stopRemoteCall();
            }
        }
        
        // Forward results to the attached fragments
        if (requestCode == 0xc || requestCode == 0xb) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        
        // super runs last, after the forwarding above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On tablets the exit slides to the right; types 1 and 4 stop there, and other types then set
     * the top-to-bottom slide.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (DeviceUtils.isTablet(this)) {
            overridePendingTransition(0, R.anim.slide_out_right_tablet);
        }

        if (pickType == 4 ||
                pickType == 1) {
            return;
        }

        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    /**
     * Detaches the presenter and cancels any pending tip hide before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        presenter.detachView();
        binding.textView4.removeCallbacks(hideTipTask);
        super.onDestroy();
    }

    /**
     * Stores the flag the presenter passes in isContactsLoading.
     */
    @Override
    public void setSelectionEnabled(boolean isEnabled) {
        isContactsLoading = isEnabled;
    }

    /**
     * Returns the live list, not a copy, so callers see and change the activity's picks.
     */
    @Override
    public List<Contacts> getSelectedContacts() {
        return selectedContacts;
    }

}
