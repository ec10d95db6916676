/*
 * Shows the call history list, handles the row actions of placing a call or opening a call's
 * details, and passes filter and lifecycle events to a presenter, which feeds rows back through
 * the RecentCallsView callbacks. onCreateView builds the presenter and adapter from the activity
 * component, and onViewReady wires the list, the filter listener and the call handler. onResume,
 * which also runs when the fragment becomes visible, reloads the data and shows a skeleton while
 * the list is empty. Before placing a call the fragment checks for other pending activity, the
 * network, runtime permissions and SIP registration. When registration is not ready, it saves the
 * item and call type, restarts, and lets handleEvent finish or abandon the call.
 */
package com.galdarel.messenger.ui.recentCall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.library.ui.ballon.Balloon;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.calling.CallingActivity;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.customview.CustomLinearLayoutManager;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;
import com.galdarel.messenger.ui.videoCall.VideoCallActivity;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import app.data.state.AccountListener;
import app.database.LocalStore;
import app.util.AppState;
import app.util.ViewUtils;
import app.calls.history.RecentCallDiffCallback;
import app.calls.history.RecentCallScrollListener;
import app.calls.history.CallHistoryPresenter;
import app.calls.history.RecentCallsPresenter;
import app.calls.history.RecentCallsView;
import app.ui.recentcalls.items.EmptyCallItem;
import app.ui.recentcalls.items.CallItemState;
import app.ui.recentcalls.items.HistoryCallItem;
import app.ui.recentcalls.items.RecentCallItem;
import app.ui.util.SettingsStore;
import app.ui.util.NetworkUtils;
import app.ui.util.PermissionUtils;
import app.scheduler.SchedulerProvider;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.log.Logger;
import app.sip.SipControl;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RecentCallFragment extends BaseFragment implements RecentCallsView, RecentCallAdapter.FilterListener, AccountListener, MainActivity.PermissionSettingsListener {

    /**
     * Marked for injection, but onCreateView assigns this and the next two fields by hand from the
     * activity component.
     */
    @Inject
    public RecentCallsPresenter<RecentCallsView> presenter;
    @Inject
    public RecentCallAdapter adapter;
    @Inject
    public CustomLinearLayoutManager layoutManager;
    @BindView(R.id.rv_recent_call)
    public RecyclerView rvRecentCall;
    public static final String TAG = RecentCallFragment.class.getCanonicalName();
    public SkeletonScreen skeletonScreen;
    /**
     * True while a trailing null placeholder row sits in the adapter; showEmptyState uses it to
     * remove exactly that row.
     */
    public boolean loadingShown = false;
    /**
     * Applied to the main activity's header line on every visible resume.
     */
    public int headerLineVisibility = View.GONE;
    /**
     * Passed with every filter request to the presenter.
     */
    public String searchQuery = "";
    public Balloon balloon;
    /**
     * The row and call type of the last call attempt, saved so that a call deferred for
     * registration can be replayed when event 43 arrives.
     */
    public HistoryCallItem pendingItem;
    /**
     * True while a call waits for the restart or the permission flow; handleEvent either places it
     * or drops it.
     */
    public boolean pendingPermissionCall = false;
    /**
     * Stops a second showCallItemAt while one call is starting; only onResume resets it.
     */
    public boolean callPending = false;
    public int pendingCallType = 0;

    public static RecentCallFragment newInstance() {
        Bundle args = new Bundle();
        RecentCallFragment fragment = new RecentCallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_recent_call, container, false);
        BaseComponent component = getComponent();
        // With no component, nothing is built or bound, and the inflated view is returned as it
        // is.
        if (component != null) {
            // Dependencies are resolved from the activity component by hand
            ActivityComponentImpl activityComponent = (ActivityComponentImpl) component;
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(activityComponent.activityModule);
            LocalStore localStore = activityComponent.appComponent.localStore();
            ViewUtils.checkNotNull(localStore);
            MessengerApi messengerApi = activityComponent.appComponent.messengerApi();
            ViewUtils.checkNotNull(messengerApi);
            // The presenter reads calls from the local store and the API, using the scheduler
            // provider for threading.
            CallHistoryPresenter<RecentCallsView> callHistoryPresenter = new CallHistoryPresenter<>(schedulerProvider, localStore, messengerApi);
            ViewUtils.checkProvided(callHistoryPresenter);
            presenter = callHistoryPresenter;
            RecentCallAdapter recentCallAdapter = new RecentCallAdapter(new ArrayList<>());
            ViewUtils.checkProvided(recentCallAdapter);
            adapter = recentCallAdapter;
            layoutManager = activityComponent.customLinearLayoutManager();
            // Binding fills rvRecentCall; the returned unbinder is stored in the base class's
            // field.
            unbinder = ButterKnife.bind(this, view);
            presenter.attachView(this);
        }
        return view;
    }

    @Override
    public void onViewReady(View view) {
        SettingsStore.setupUi(view, getActivity());
        balloon = ViewUtils.createBalloon(requireContext(),this);
        rvRecentCall.setLayoutManager(layoutManager);
        rvRecentCall.setAdapter(adapter);
        adapter.filterListener = this;
        // The adapter calls startCall and showCallInfo on this handler, which forward to the two
        // overrides below.
        adapter.callListener = new CallActionHandler(this) {
            @Override
            public void onCallClick(HistoryCallItem item, int callType) {
                // A base activity that reports pending notifications blocks the call and shows the
                // in-another-call message.
                if(baseActivity != null && baseActivity.hasPendingNotifications()) {
                    showToastId(R.string.can_not_call_becase_in_other_call);
                    return;
                }
                boolean networkAvailable = NetworkUtils.isNetworkAvailable(requireContext());
                if(!networkAvailable){
                    showToastId(R.string.can_not_call_because_network_error);
                    // The third logging argument maps audio types 1 and 3 to 0 and the other types
                    // to 1. For example, callType 4 logs 1.
                    Logger.logMakeCall(TAG, 0, (callType == 1 || callType == 3)?0:1, callType);
                    return;
                }
                // Saved before the permission checks so a later retry can reuse the same row and
                // type.
                pendingItem = item;

                pendingCallType = callType;
                // Types 2 and 4 need audio and camera permissions (request code 100), and types 1
                // and 3 need audio only (code 98). When a permission is missing, the method asks
                // for it and returns without calling. Any other type skips both checks.
                switch (callType) {
                    case 2:
                    case 4:
                        if (!PermissionUtils.hasPermissions(requireContext(),PermissionUtils.audioCameraPermissions)) {
                            ActivityCompat.requestPermissions(
                                    getActivity(),
                                    PermissionUtils.audioCameraPermissions,
                                    100);
                            return;
                        }else {
                            // Leaving the switch here keeps a granted video call from also running
                            // the audio-only check below.
                            break;
                        }
                    case 1:
                    case 3:
                        if (!PermissionUtils.hasPermissions(requireContext(), PermissionUtils.audioPermissions)) {
                            ActivityCompat.requestPermissions(
                                    getActivity(),
                                    PermissionUtils.audioPermissions,
                                    98);
                            return;
                        }
                        break;
                }
                // When registered with a live SIP endpoint, the call is placed at most once,
                // because callPending stays true until the next onResume and later taps are
                // ignored.
                if (AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS && SipControl.endpoint != null) {
                    if(!callPending) {
                        callPending = true;
                        presenter.showCallItemAt(item, pendingCallType);
                    }
                } else if (AppState.registryState != AppState.RegistryState.RE_INIT && AppState.pendingRequestId < 3){
                    showLoading2();
                    pendingPermissionCall = true;
                    AppState.pendingRequestId = 0;
                    restartCall();
                } else{
                    showToastId(R.string.can_not_call_because_system_error);
                }
            }

            @Override
            public void onItemClick(HistoryCallItem item) {
                // Opens the detail screen for the row; phones slide it in from the right and
                // tablets from the bottom.
                Intent intent = RecentCallDetailActivity.newIntent(getActivity(), item.call, item.contact, item.phoneNumber);
                startActivity(intent);
                if (!SettingsStore.isTablet(requireContext())) {
                    requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                } else {
                    requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                }
            }
        };
        rvRecentCall.addOnScrollListener(new RecentCallScrollListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that is not visible does no work; setUserVisibleHint calls onResume again
        // once it is shown.
        if(!getUserVisibleHint()){
            return;
        }
        // Registers with MainActivity so that events and permission results reach this fragment.
        if(getActivity() != null) {
            ((MainActivity) getActivity()).mainPresenter = this;
            ((MainActivity) getActivity()).permissionListener = this;
            ((MainActivity) getActivity()).viewMainHeaderLine.setVisibility(headerLineVisibility);
        }
        // Cleared so a new call can be placed after returning to the screen.
        callPending = false;
        presenter.clearCalls();
        // An empty adapter means a first load: ten shimmering placeholder rows cover the list
        // while the presenter loads calls for the filter's count.
        if (adapter.getItemCount() == 0) {
            RecyclerViewSkeletonScreen.Builder skeletonBuilder = Skeleton.bind(rvRecentCall);
            skeletonBuilder.adapter(adapter);
            skeletonBuilder.load(R.layout.row_skeleton_recent_calls);
            skeletonBuilder.shimmer(true);
            skeletonBuilder.angle(20);
            skeletonBuilder.duration(1200);
            skeletonBuilder.count(10);
            skeletonScreen = skeletonBuilder.show();
            CallItemState callItemState =  adapter.filterState;
            presenter.selectCall(callItemState.count);
        } else {
            // With rows already present, the list is refreshed for the current filter: a checked
            // filter asks for call status, and an unchecked one asks for the call count.
            CallItemState callItemState =  adapter.filterState;
            if(callItemState.checked) {
                presenter.showCallStatus(false, callItemState.count, searchQuery);
            }else {
                presenter.showCallCount(callItemState.count);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching before the view is destroyed stops presenter callbacks from reaching views
        // that are gone.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void openConversation(Conversation conversation) {
        Intent intent = ChatActivity.createIntent(getActivity(), conversation);
        ((BaseActivity) requireActivity()).startActivityWithSlide(intent);
    }

    @Override
    public void onMissFilterSelected() {
        // Both filter callbacks run the same logic: a checked filter requests call status, and an
        // unchecked one calls showRenameDialog with the count and query.
        CallItemState callItemState = adapter.filterState;
        if(callItemState.checked){
            presenter.showCallStatus(true, callItemState.count, searchQuery);
        }else {
            presenter.showRenameDialog(callItemState.count, searchQuery);
        }
    }

    @Override
    public void onAllFilterSelected() {
        CallItemState callItemState = adapter.filterState;
        if(callItemState.checked) {
            presenter.showCallStatus(true, callItemState.count, searchQuery);
        }else{
            presenter.showRenameDialog(callItemState.count, searchQuery);
        }
    }

    @Override
    public void showLoading() {
        loadingShown = true;
        // post defers the insert to a later turn of the UI thread, outside any layout or scroll
        // pass in progress. The null row stands for the loading footer.
        rvRecentCall.post(() -> {
            adapter.items.add(null);
            adapter.notifyItemInserted(adapter.items.size() - 1);
        });
    }

    @Override
    public void showEmptyState() {
        // Removes the last row, which showLoading added. After removal the new size equals the
        // removed index: seven rows with the footer at 6 become six, and position 6 is reported
        // removed.
        if (loadingShown) {
            List<RecentCallItem> items = adapter.items;
            items.remove(items.size() - 1);
            adapter.notifyItemRemoved(adapter.items.size());
            loadingShown = false;
        }
    }


    @Override
    public void onPermissionDenied(boolean isCheck, String permission) {
        // A false isCheck abandons the waiting call and opens a dialog that explains the
        // permission; its action clears the activity's isRecordPermissionDenied flag.
        if(!isCheck){
            pendingPermissionCall = false;
            SettingPermissionsDialog dialog = new SettingPermissionsDialog(getActivity()){
                @Override
                public void onDialogAction() {
                    ((MainActivity) requireActivity()).isRecordPermissionDenied = false;
                }
            };
            // Each dialog text puts the permission name into a string resource.
            dialog.setTitlePermission(String.format(getString(R.string.title_permission_app), permission));
            dialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), permission));
            String settingsDescription = String.format(getString(R.string.settings_permissions_description), permission);
            dialog.tvSettingDescription.setText(settingsDescription);
            dialog.alertDialog.show();
        }
    }

    @Override
    public void showCallDialog(String roomID, List<Contacts> contacts, int callType) {
        ArrayList<Contacts> contactsArray = new ArrayList<>();
        // Contacts whose relationStatus is 4 or 2 are left out of the call.
        for(Contacts c: contacts){
            if(c.relationStatus != 4 &&
                    c.relationStatus != 2){
                contactsArray.add(c);
            }
        }
        switch (callType) {
            case 2:
            case 4:
                // A video call goes to the first remaining contact only; with none left, no call
                // starts.
                if (contactsArray.isEmpty()) {
                    break;
                }
                VideoCallActivity.launch(getContext(), contactsArray.get(0), 3, false);
                requireActivity().overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                break;
            case 1:
            case 3:
                // Audio call types pass the room id and every remaining contact, even when the
                // list is empty.
                CallingActivity.start(getContext(), roomID, 1, contactsArray, false);
                requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                break;
        }
    }

    @Override
    public void showRecentCalls(List<RecentCallItem> items) {
        // Row 0 is always a clone of the filter header; an empty result adds one EmptyCallItem
        // carrying the filter's label.
        ArrayList<RecentCallItem> newItems = new ArrayList<>();
        newItems.add(0, adapter.filterState.clone());
        if (items.size() > 0) {
            newItems.addAll(items);
        } else {
            newItems.add(new EmptyCallItem(adapter.filterState.label));
        }
        // The diff is computed before the adapter's list is cleared, because the callback holds
        // that same list as the old contents; clearing it first would compare against an empty
        // list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecentCallDiffCallback(newItems, adapter.items));
        adapter.items.clear();
        adapter.items.addAll(newItems);
        diffResult.dispatchUpdatesTo(adapter);
        // The scroll flag depends on the first incoming item, not the header: a type-1 first item
        // turns scrolling off.
        if (items.size() > 0 && items.get(0).getItemType() == 1) {
            layoutManager.scrollEnabled = false;
        } else {
            layoutManager.scrollEnabled = true;
        }
    }

    @Override
    public void showCallItems(List<RecentCallItem> items) {
        // Removes the loading footer, if one is present, before the new rows arrive.
        showEmptyState();
        // Hides the skeleton only while the adapter still reports no rows.
        if (adapter.getItemCount() == 0) {
            ((RecyclerViewSkeletonScreen) skeletonScreen).hide();
        }
        if (items.size() > 0 && items.get(0).getItemType() == 1) {
            layoutManager.scrollEnabled = false;
        } else {
            layoutManager.scrollEnabled = true;
        }
        ArrayList<RecentCallItem> newItems = new ArrayList<>(items);
        // The header is added only to a non-empty list whose first row is not type 1, so an empty
        // list gets no header.
        if (newItems.size() > 0 && newItems.get(0).getItemType() != 1) {
            newItems.add(0, adapter.filterState.clone());
        }
        DiffUtil.calculateDiff(new RecentCallDiffCallback(newItems, adapter.items)).dispatchUpdatesTo(adapter);
        // The adapter receives its own copy, so the list passed in is not shared with it.
        adapter.items = new ArrayList<>(newItems);
    }

    /**
     * These listener callbacks take no action in this fragment.
     */
    public void onRefresh() {
        // do nothing
    }

    public void onConversationClick(Conversation conversation) {
        // do nothing
    }

    public void onConversationDismissed(Conversation conversation) {
        // do nothing
    }

    public void onConversationPinToggled(Conversation conversation) {
        // do nothing
    }

    public void onItemsBuilt() {
        // do nothing
    }

    public void onMessage(String message, int level) {
        // do nothing
    }

    public void onAccountChanged(Account account) {
        // do nothing
    }

    public void onSessionIdle() {

    }

    @Override
    public void onPermissionGranted() {
        // After a grant, the call is marked as waiting and a loader is shown, and the base
        // activity stops the remote call. Event 43 then places the saved call.
        pendingPermissionCall = true;
        showLoading2();
        if (baseActivity != null) {
            baseActivity.stopRemoteCall();
        }
    }

    @Override
    public void handleEvent(Bundle bundle) {
        // Events that arrive before the presenter exists, or that carry no bundle, are ignored.
        if (presenter == null) {
            return;
        }
        if (bundle == null) {
            return;
        }
        // The action code picks the handling; any code not listed below is ignored.
        int action = bundle.getInt("B2HSS");
        switch (action) {
            // Hides the loader and places the saved call if one is waiting, using the same item
            // and type.
            case 43:
                hideLoading();
                if (pendingPermissionCall) {
                    pendingPermissionCall = false;
                    presenter.showCallItemAt(pendingItem, pendingCallType);
                }
                break;
            case 52:
            // Refreshes the list with the current filter and query.
            case 61: {
                CallItemState callItemState = adapter.filterState;
                if(callItemState.checked){
                    presenter.showCallStatus(true, callItemState.count, searchQuery);
                }else {
                    presenter.showRenameDialog(callItemState.count, searchQuery);
                }
                break;
            }
            case 44: {
                // A waiting call keeps its loader until event 43 or 93 arrives.
                if (!pendingPermissionCall) {
                    hideLoading();
                }
                break;
            }
            case 93:
                hideLoading();
                // A waiting call is dropped with a system-error toast.
                if (pendingPermissionCall) {
                    showToastId(R.string.can_not_call_because_system_error);
                    pendingPermissionCall = false;
                }
                break;
        }
    }

    /**
     * What the adapter's rows call: startCall places a call of the given kind, showCallInfo opens
     * the call's details.
     */
    public abstract static class CallActionHandler implements RecentCallAdapter.CallActionListener {
        /**
         * The fragment that created this handler, kept for the subclass's use.
         */
        public final RecentCallFragment fragment;

        public CallActionHandler(RecentCallFragment fragment) {
            this.fragment = fragment;
        }

        public abstract void onCallClick(HistoryCallItem item, int callType);

        public abstract void onItemClick(HistoryCallItem item);

        /**
         * The adapter calls startCall and showCallInfo, which forward unchanged to the subclass's
         * onCallClick and onItemClick.
         */
        public void startCall(HistoryCallItem item, int callType) {
            onCallClick(item, callType);
        }

        public void showCallInfo(HistoryCallItem item) {
            onItemClick(item);
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // When the fragment becomes visible with its view already created, onResume runs again so
        // the list refreshes on each switch to this page.
        if (visible && getView() != null) {
            onResume();
        }
    }
}
