/*
 * Shows the members and pending join requests of one group conversation in a searchable,
 * filterable list and lets the owner manage them. onCreate wires the views, presenter and adapter,
 * then shows a shimmer skeleton until the presenter's first showRows call replaces it. The
 * presenter calls back through the MembersView methods to fill rows, update or remove single
 * entries and open dialogs. Event-bus messages reload the list when the conversation changes. A
 * permission result can start a group call: callPending and callContacts carry that request until
 * a later event opens the calling screen or reports failure. The conversation field must be set,
 * by showConversationError or an event, before adding members or filtering.
 */
package com.galdarel.messenger.ui.groupDetail.groupmember;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.ui.bottemsheetdialog.MemberOptionBottomSheet;
import com.galdarel.messenger.ui.calling.CallingActivity;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.contactPicker.ContactPickerActivity;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.dialog.ErrorDialog;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import app.database.LocalStore;
import app.ui.binding.SearchLayoutBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideSchedulerProviderFactory;
import app.util.Preconditions;
import app.conversation.members.GroupMemberSearchListener;
import app.conversation.members.MemberOptionListener;
import app.conversation.members.GroupMemberAdapter;
import app.conversation.members.GroupMemberPresenter;
import app.conversation.members.MembersPresenter;
import app.conversation.members.MembersView;
import app.conversation.members.row.AdminRow;
import app.conversation.members.row.ContactRow;
import app.conversation.members.row.DividerRow;
import app.conversation.members.row.HeaderRow;
import app.conversation.members.row.MemberRow;
import app.chat.base.ConfirmDialog;
import app.util.AppState;
import app.util.TaggedValue;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.scheduler.SchedulerProvider;
import app.network.api.MessengerApi;
import app.sip.SipControl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as the adapter's listener for clicks, filter changes and
 * approve/reject actions, so both sides call back into this one object.
 */
public class GroupMemberActivity extends BaseActivity implements MembersView, GroupMemberAdapter.OnMemberClickListener, GroupMemberAdapter.OnFilterChangeListener, GroupMemberAdapter.OnMemberActionListener {

    public static final String TAG = GroupMemberActivity.class.getCanonicalName();

    /**
     * Replaced in onCreate by a GroupMemberPresenter built by hand from the activity component, so
     * the injected value is not the one used.
     */
    @Inject
    public MembersPresenter<MembersView> presenter;
    @Inject
    public LinearLayoutManager layoutManager;
    @Inject
    public GroupMemberAdapter adapter;

    /**
     * Holds the views found in onCreate; it is non-null only after every required view was found.
     */
    public SearchLayoutBinding binding;
    /**
     * Shown over the list in onCreate and hidden by the first showRows call, which is guarded by
     * the loading flag.
     */
    public SkeletonScreen skeletonScreen;

    /**
     * Stays null until showConversationError or a matching event sets it; the add-member click and
     * onFilterSelected read it.
     */
    public Conversation conversation;
    /**
     * Keeps -1 when the launching intent has no extras; with extras but no id key, Bundle.getLong
     * gives 0.
     */
    public long conversationId = -1L;
    /**
     * Flipped on each tap of the edit text, which then reads "done" while true and "edit" while
     * false.
     */
    public boolean editMode;
    /**
     * Set when audio permission is granted for a call and cleared by event tags 93 or 43, so a
     * later event only acts on a request still waiting.
     */
    public boolean callPending = false;
    /**
     * True from skeleton show until the first showRows, so the skeleton is hidden exactly once.
     */
    public boolean loading = false;
    /**
     * Set through setLoading; when false, showRows never adds the count header even if asked to.
     */
    public boolean headerEnabled = true;
    /**
     * Contacts for the pending call; tag 43 hands a copy to the calling screen and then clears
     * this list.
     */
    public ArrayList<Contacts> callContacts = new ArrayList<>();

    /** True while another call is going on (the member sheet's call check). */
    public boolean isInCall() {
        return hasPendingNotifications();
    }

    /** Restarts SIP registration; the pending call starts on the registry event. */
    public void initSip() {
        resumeRemoteCall();
    }

    /**
     * Builds the launch intent carrying the conversation id under the same key onCreate reads
     * back.
     */
    public static Intent createIntent(Context context, long conversationId) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("key_arg_conv_id", conversationId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Inflates the layout, checks each required view in turn, builds the binding, reads the
     * conversation id, sets up status bar colours, wires presenter and adapter, starts the
     * skeleton and the first loads, and installs the click handlers. Any missing view ends
     * creation with a NullPointerException naming it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the root's layout params come from setContentView rather
        // than a container.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_group_member, null, false);

        // Receives the name of the first view that was not found; only the failure path reaches
        // the throw that uses it.
        String missingId;
        int id = R.id.cl_root;
        ConstraintLayout clRoot = rootView.findViewById(id);
        if (clRoot != null) {
            id = R.id.iv_back;
            AppCompatImageView ivBack = rootView.findViewById(id);
            if (ivBack != null) {
                id = R.id.ll_add_member;
                LinearLayoutCompat llAddMember = rootView.findViewById(id);
                if (llAddMember != null) {
                    id = R.id.ll_content;
                    LinearLayoutCompat llContent = rootView.findViewById(id);
                    if (llContent != null) {
                        id = R.id.ll_header;
                        LinearLayoutCompat llHeader = rootView.findViewById(id);
                        if (llHeader != null) {
                            id = R.id.rl_bottom;
                            RelativeLayout rlBottom = rootView.findViewById(id);
                            if (rlBottom != null) {
                                id = R.id.rv_members;
                                RecyclerView rvMembers = rootView.findViewById(id);
                                if (rvMembers != null) {
                                    id = R.id.sv_member;
                                    SearchView svMember = rootView.findViewById(id);
                                    if (svMember != null) {
                                        id = R.id.tv_edit;
                                        CustomTextView tvEdit = rootView.findViewById(id);
                                        if (tvEdit != null) {
                                            id = R.id.tv_header_title;
                                            CustomTextView tvHeaderTitle = rootView.findViewById(id);
                                            if (tvHeaderTitle != null) {
                                                id = R.id.tv_register;
                                                CustomTextView tvRegister = rootView.findViewById(id);
                                                if (tvRegister != null) {
                                                    id = R.id.tv_state_search;
                                                    CustomTextView tvStateSearch = rootView.findViewById(id);
                                                    if (tvStateSearch != null) {
                                                        // The root view is cast to ConstraintLayout, so the
                                                        // layout's root must be that type.
                                                        binding = new SearchLayoutBinding(
                                                                (ConstraintLayout) rootView, clRoot,
                                                                ivBack, llAddMember, llContent, llHeader,
                                                                rlBottom, rvMembers, svMember,
                                                                tvEdit, tvHeaderTitle, tvRegister,
                                                                tvStateSearch);
                                                        setContentView(binding.rootView);
                                                        Bundle extras = getIntent().getExtras();
                                                        if (extras != null) {
                                                            conversationId = extras.getLong("key_arg_conv_id");
                                                        }
                                                        // Phones then get the header colour; tablets get a
                                                        // transparent status bar further down, overriding
                                                        // this.
                                                        restoreStatusBarColor();
                                                        if (!DeviceUtils.isTablet(this)) {
                                                            getWindow().setStatusBarColor(
                                                                    ContextCompat.getColor(this, R.color.bg_main_header));
                                                        }
                                                        // Manual dependency wiring from the activity component
                                                        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
                                                        SchedulerProvider schedulerProvider =
                                                                ProvideSchedulerProviderFactory.provide(component.activityModule);
                                                        LocalStore localStore = component.applicationComponent.localStore();
                                                        Preconditions.checkNotNullFromComponent(localStore);
                                                        MessengerApi messengerApi = component.applicationComponent.messengerApi();
                                                        Preconditions.checkNotNullFromComponent(messengerApi);
                                                        GroupMemberPresenter groupMemberPresenter =
                                                                new GroupMemberPresenter<>(schedulerProvider, localStore, messengerApi);
                                                        Preconditions.checkNotNullFromProvides(groupMemberPresenter);
                                                        presenter = groupMemberPresenter;
                                                        layoutManager = component.linearLayoutManager();
                                                        // Without an activity module, creation stops here
                                                        // with a NullPointerException before the adapter is
                                                        // built.
                                                        if (component.activityModule == null) {
                                                            throw null;
                                                        }
                                                        // The adapter starts with an empty row list; rows
                                                        // arrive later through showRows.
                                                        ArrayList<MemberRow> rows = new ArrayList<>();
                                                        GroupMemberAdapter groupMemberAdapter = new GroupMemberAdapter(rows);
                                                        Preconditions.checkNotNullFromProvides(groupMemberAdapter);
                                                        adapter = groupMemberAdapter;
                                                        // The view is attached before refresh and updateRole
                                                        // so any callback they trigger can reach this
                                                        // activity.
                                                        presenter.attachView(this);
                                                        // On tablets the content also gets rounded dialog
                                                        // and header backgrounds, drawing it as a floating
                                                        // panel.
                                                        setTabletSize(binding.llContent);
                                                        if (DeviceUtils.isTablet(this)) {
                                                            binding.llContent.setBackground(ContextCompat.getDrawable(this,
                                                                    R.drawable.bg_dialog_radius));
                                                            binding.llHeader.setBackground(ContextCompat.getDrawable(this,
                                                                    R.drawable.bg_header_radius_top));
                                                            getWindow().setStatusBarColor(Color.TRANSPARENT);
                                                        }
                                                        presenter.refresh();
                                                        adapter.memberClickListener = this;
                                                        adapter.actionListener = this;
                                                        binding.rvMembers.setLayoutManager(layoutManager);
                                                        binding.rvMembers.setAdapter(adapter);
                                                        adapter.filterListener = this;
                                                        adapter.context = this;
                                                        // The skeleton wraps the real adapter and shows ten
                                                        // placeholder contact rows with a 1200 ms shimmer at
                                                        // a 20-degree angle until hidden.
                                                        RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind(binding.rvMembers);
                                                        builder.adapter(adapter);
                                                        builder.shimmer(true);
                                                        builder.angle(20);
                                                        builder.frozen(false);
                                                        builder.duration(1200);
                                                        builder.count(10);
                                                        builder.load(R.layout.row_skeleton_contact_picker);
                                                        skeletonScreen = builder.show();
                                                        // Marks the skeleton as showing so the first
                                                        // showRows hides it.
                                                        loading = true;
                                                        binding.svMember.setListener(new GroupMemberSearchListener(this));
                                                        // Passes the header row's topPadding in the same
                                                        // slot that onFilterSelected fills with the chosen
                                                        // filter.
                                                        presenter.updateRole(conversationId, adapter.approvalCounts.topPadding);
                                                        binding.tvEdit.setOnClickListener(v -> {
                                                            TextView editView;
                                                            int textRes;
                                                            // The compound XOR flips editMode and tests the new
                                                            // value: starting from false it becomes true and the
                                                            // text changes to "done"; the next tap makes it
                                                            // false and "edit".
                                                            if (editMode ^= true) {
                                                                editView = binding.tvEdit;
                                                                textRes = R.string.done;
                                                            } else {
                                                                editView = binding.tvEdit;
                                                                textRes = R.string.edit;
                                                            }
                                                            editView.setText(getString(textRes));
                                                            GroupMemberAdapter currentAdapter = adapter;
                                                            // Only the owner may toggle edit mode
                                                            currentAdapter.showActions = currentAdapter.myUserId.equals(AppState.getUserId())
                                                                    ? !currentAdapter.showActions : false;
                                                            // A full rebind is used because the actions flag
                                                            // changes how every row draws.
                                                            currentAdapter.notifyDataSetChanged();
                                                        });
                                                        binding.ivBack.setOnClickListener(v -> {
                                                            // Reports RESULT_OK with an empty intent before
                                                            // leaving; on tablets the exit slides out to the
                                                            // right instead of the default animation.
                                                            setResult(Activity.RESULT_OK, new Intent());
                                                            onBackPressed();
                                                            if (DeviceUtils.isTablet(this)) {
                                                                overridePendingTransition(0,
                                                                        R.anim.slide_out_right_tablet);
                                                            }
                                                        });
                                                        // Opens the contact picker with request code 2,
                                                        // which onActivityResult matches to reload roles; it
                                                        // reads conversation.id, so the conversation must
                                                        // already be set.
                                                        binding.llAddMember.setOnClickListener(v -> {
                                                            startActivityForResult(
                                                                    ContactPickerActivity.createIntent(this, 1, conversation.id), 2);
                                                            overridePendingTransition(R.anim.slide_in_right,
                                                                    R.anim.nothing);
                                                        });
                                                        return;
                                                    } else {
                                                        missingId = "tvStateSearch";
                                                    }
                                                } else {
                                                    missingId = "tvRegister";
                                                }
                                            } else {
                                                missingId = "tvHeaderTitle";
                                            }
                                        } else {
                                            missingId = "tvEdit";
                                        }
                                    } else {
                                        missingId = "svMember";
                                    }
                                } else {
                                    missingId = "rvMembers";
                                }
                            } else {
                                missingId = "rlBottom";
                            }
                        } else {
                            missingId = "llHeader";
                        }
                    } else {
                        missingId = "llContent";
                    }
                } else {
                    missingId = "llAddMember";
                }
            } else {
                missingId = "ivBack";
            }
        } else {
            missingId = "clRoot";
        }
        // Reached only when a required view lookup failed; the message names the first missing
        // view.
        String str = "Missing required view with ID: ";
        throw new NullPointerException(str.concat(missingId));
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                presenter.updateRole(conversationId, adapter.approvalCounts.topPadding);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue event) {
        super.onEventBus(event);
        // Events arriving before the presenter exists, or with no value, are dropped.
        if (presenter != null && event != null && event.value != null) {
            int tag = event.tag;
            if (tag != 20) {
                if (tag != 60) {
                    switch (tag) {
                        // Tag 93 hides loading and, only if a call was waiting, shows the
                        // system-error toast and cancels it.
                        case 93:
                            dismissLoading();
                            if (callPending) {
                                showToastId(R.string.can_not_call_because_system_error);
                                callPending = false;
                            }
                            return;
                        // Tag 43 starts the call only when one is waiting and there is at least
                        // one contact; the calling screen gets a copy, so clearing the list
                        // afterwards does not affect it.
                        case 43:
                            dismissLoading();
                            if (callPending && callContacts.size() > 0) {
                                callPending = false;
                                CallingActivity.start(this, "", 1, new ArrayList<Contacts>(callContacts), false);
                                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                                callContacts.clear();
                            }
                            return;
                        // Tag 44 leaves the loading indicator up while a call is still waiting.
                        case 44:
                            if (!callPending)
                                dismissLoading();
                            return;
                        case 81:
                        case 82:
                        case 83:
                            break;
                        default:
                            return;
                    }
                } else {
                    finish();
                    return;
                }
            }
            // Only Bundle values are used; the conversation is read from the bundle under its
            // fixed key.
            Object data = event.value;
            if (data instanceof Bundle) {
                Conversation conv = (Conversation) ((Bundle) data).getParcelable("CNZG2");
                // The update applies only when this screen already has a conversation and the
                // identities match, so events for other groups are ignored; the owner and member
                // list are then refreshed from it.
                if (conversation != null && conv.identity.equals(conversation.identity)) {
                    conversation = conv;
                    adapter.myUserId = conv.owner;
                    presenter.loadMembers(conv, adapter.approvalCounts.topPadding);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 98) {
            String permissionDeniedList = PermissionUtils.describePermissions(permissions, grantResults);
            if (TextUtils.isEmpty(permissionDeniedList)) {
                // Marks the call as waiting and shows loading; event tag 43 or 93 later resolves
                // it.
                callPending = true;
                showLoading2();
                // Resets the pending request counter only when registration is not both successful
                // and backed by an endpoint, the state is not RE_INIT, and the counter is still
                // below 3.
                if (!(AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS && SipControl.endpoint != null) && AppState.registryState != AppState.RegistryState.RE_INIT && AppState.pendingRequestId < 3) {
                    AppState.pendingRequestId = 0;
                }
                stopRemoteCall();
                return;
            }
            // When the system will no longer show a rationale for audio recording, the waiting
            // call is cancelled and a dialog listing the denied permissions is shown in title,
            // description and settings text.
            if (!shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                callPending = false;
                final SettingPermissionsDialog permissionDialog = new SettingPermissionsDialog(this) {
                    @Override
                    public void onDialogAction() {
                    }
                };
                permissionDialog.setTitlePermission(String.format(getString(R.string.title_permission_app), permissionDeniedList));
                permissionDialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), permissionDeniedList));
                permissionDialog.tvSettingDescription.setText(String.format(getString(R.string.settings_permissions_description), permissionDeniedList));
                permissionDialog.dialog.show();
            }
        }
    }

    @Override
    public void onFilterSelected(int filter) {
        if (binding.svMember.getSearchText().isEmpty())
            presenter.loadMembers(conversation, filter);
        else presenter.sendInvite(binding.svMember.getSearchText(), filter, conversation);

        binding.rlBottom.setVisibility(filter == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showConversationError(Conversation conversation) {
        this.conversation = conversation;
        adapter.myUserId = conversation.owner;
    }

    @Override
    public String getString5(int resourceId) {
        return getString(resourceId);
    }

    @Override
    public void showRows(List<MemberRow> rows, boolean limit, int firstCount, int secondCount) {
        if (loading) {
            ((RecyclerViewSkeletonScreen) skeletonScreen).hide();
            loading = false;
        }

        limit = headerEnabled && limit;
        GroupMemberAdapter memberAdapter = adapter;
        memberAdapter.items.clear();
        memberAdapter.isLoading = limit;
        if (limit) {
            DividerRow header = memberAdapter.approvalCounts;
            // The presenters hand the waiting requests first and the members second; the header
            // shows the members as "N members" (sidePadding) and the requests as the Waiting count.
            header.sidePadding = secondCount;
            header.bottomPadding = firstCount;
            memberAdapter.items.add(0, header);
        }
        memberAdapter.items.addAll(rows);
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContact(Contacts contact) {
        GroupMemberAdapter memberAdapter = adapter;
        int index = IntStream.range(0, memberAdapter.items.size())
                .filter(position -> memberAdapter.removeItem(contact, position)).findFirst().orElse(-1);
        if (index != -1) {
            memberAdapter.items.remove(index);
            memberAdapter.notifyItemRemoved(index);
            // When the count header is present at position 0, it is redrawn so its counts follow
            // the removal.
            if (memberAdapter.isLoading) {
                memberAdapter.notifyItemChanged(0);
            }
            // Show the empty row when nothing but the header is left
            if (memberAdapter.items.size() == 0 || memberAdapter.items.size() == 1 && memberAdapter.items.get(0).getType() == 0) {
                memberAdapter.items.add(new HeaderRow());
                memberAdapter.notifyItemInserted(memberAdapter.items.size() - 1);
            }
        }
    }

    @Override
    public void showParticipant(Contacts contacts, Participant participant) {
        GroupMemberAdapter memberAdapter = adapter;
        int index = IntStream.range(0, memberAdapter.items.size())
                .filter(position -> memberAdapter.containsContact(contacts, position)).findFirst().orElse(-1);
        if (index != -1) {
            int type = memberAdapter.items.get(index).getType();
            if (type != 1) {
                if (type == 2) {
                    ((ContactRow) memberAdapter.items.get(index)).contact = contacts;
                    ((ContactRow) memberAdapter.items.get(index)).participant = participant;
                }
            } else {
                ((AdminRow) memberAdapter.items.get(index)).contact = contacts;
                ((AdminRow) memberAdapter.items.get(index)).participant = participant;
            }
            memberAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void showCount(int titleRes, int messageRes) {
        String title = getString(titleRes);
        String message = getString(messageRes);

        ConfirmDialog dialog = new ConfirmDialog(this) {
            @Override public void onCancel() {}
            @Override public void onConfirm() {}
        };
        dialog.titleView.setText(title);
        dialog.setContent(message);
        dialog.setButtonTexts(getString(R.string.btn_close), getString(R.string.btn_close));
        dialog.hideConfirmButtons();
        dialog.show();
    }

    @Override
    public void showMember(int titleRes, int messageRes, Contacts contacts) {
        String title = getString(titleRes);
        String message = String.format(getString(messageRes), contacts.getAlias());

        ConfirmDialog dialog = new ConfirmDialog(this) {
            @Override public void onCancel() {}
            @Override public void onConfirm() {}
        };
        dialog.titleView.setText(title);
        dialog.setContent(message);
        dialog.setButtonTexts(getString(R.string.btn_close), getString(R.string.btn_close));
        dialog.hideConfirmButtons();
        dialog.show();
    }

    @Override
    public void onMemberClick(Contacts contact, Participant participant, boolean admin) {
        presenter.fetchContact(contact, resolved -> {
            Contacts display = resolved.id >= 0L ? resolved : contact;
            MemberOptionBottomSheet bottomSheet = new MemberOptionBottomSheet(this, display, admin);
            bottomSheet.listener = new MemberOptionListener(this);
            bottomSheet.show();
        });
    }

    @Override
    public void setLoading(boolean loading) {
        headerEnabled = loading;
    }

    @Override
    public void showConversation(Conversation conversation) {
        if (DeviceUtils.isTablet(this)) {
            Preconditions.openConversation(conversation, null, null, null);
            onBackPressed();
        } else {
            Intent intent = ChatActivity.createIntent(this, conversation);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityWithSlide(intent);
        }
    }

    @Override
    public void showBlocked(Contacts contact) {
        String title = getString(R.string.create_single_error_block_member, contact.getAlias());
        new ErrorDialog(this, title) {
            @Override public void onCancel() {}
        }.dialog.show();
    }

    @Override
    public void onApprove(Contacts contact, Participant participant) {
        // Approving the join request makes the person a member (the server's approval request).
        presenter.kickMember(contact, conversation);
    }

    @Override
    public void onReject(Contacts contact, Participant participant) {
        // Rejecting removes the join request (the server's removal request).
        presenter.changeParticipant(contact, participant, conversation);
    }
}
