package com.galdarel.messenger.ui.groupDetail.acceptMember;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.Participant;

import app.changeowner.model.item.ListItem;
import app.chat.base.NotificationDialog;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideSchedulerProviderFactory;
import app.group.acceptmember.AcceptMemberAdapter;
import app.group.acceptmember.AcceptMemberBridge;
import app.group.acceptmember.AcceptMemberPresenter;
import app.group.acceptmember.AcceptMemberView;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.util.Preconditions;

import java.util.List;

/**
 * The group's join requests: the admin-approval switch on top, then one row per pending person
 * with approve and reject. Opened from group info or from a chat's join-request message.
 */
public class AcceptMemberActivity extends BaseActivity implements AcceptMemberView,
        AcceptMemberAdapter.OnToggleListener, AcceptMemberAdapter.OnMemberActionListener {

    public static final String ARG_CONVERSATION = "arg_conversation";

    public AcceptMemberPresenter<AcceptMemberView> presenter;
    public AcceptMemberAdapter adapter;
    public Conversation conversation;
    public RecyclerView memberList;

    public static Intent createIntent(Context context, Conversation conversation) {
        Intent intent = new Intent(context, AcceptMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_CONVERSATION, conversation);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_member);
        conversation = getIntent().getParcelableExtra(ARG_CONVERSATION);
        if (conversation == null) {
            finish();
            return;
        }

        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provide(component.activityModule);
        LocalStore localStore = component.appComponent.getLocalStore();
        Preconditions.checkNotNull(localStore);
        MessengerApi messengerApi = component.appComponent.getMessengerApi();
        Preconditions.checkNotNull(messengerApi);
        presenter = new AcceptMemberPresenter<>(schedulerProvider, localStore, messengerApi);
        presenter.attachView(this);

        adapter = new AcceptMemberAdapter(this);
        adapter.checkedListener = this;
        adapter.memberListener = this;
        memberList = findViewById(R.id.rv_accept_member);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberList.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        presenter.loadApprovalState(conversation.id);
        presenter.loadPendingMembers(conversation);
    }

    @Override
    public void showPendingList(List<ListItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void showApprovalState(boolean requireAdminApproval) {
        adapter.headerState.selected = requireAdminApproval;
        adapter.notifyItemChanged(0);
    }

    /**
     * The request can no longer be approved (withdrawn, or approval turned off), so its row goes
     * once the dialog is closed.
     */
    @Override
    public void showApproveFailedDialog(int title, int message, Contacts contact) {
        new NotificationDialog(this, getString(title), getString(message)) {
            @Override
            public void onConfirm() {
                removePendingMember(contact);
            }
        };
    }

    @Override
    public void showApproveFailedMessage(int title, int message) {
        showMessageDialog(title, message);
    }

    @Override
    public void removePendingMember(Contacts contact) {
        for (int i = 1; i < adapter.items.size(); i++) {
            if (adapter.containsContact(contact, i)) {
                adapter.items.remove(i);
                adapter.notifyItemRemoved(i);
                adapter.headerState.position = adapter.items.size() - 1;
                adapter.notifyItemChanged(0);
                return;
            }
        }
    }

    /** Tells the members about the changed approval setting (the local cmd 36 message). */
    @Override
    public void notifyMessageSent(Messages message, Conversation conversation) {
        this.conversation = conversation;
        if (getServiceControl() == null) {
            return;
        }
        try {
            getServiceControl().dispatchEvent(36, message.body, "", conversation, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Turning approval on applies at once; turning it off asks first (AcceptMemberBridge). */
    @Override
    public void onToggle(boolean check) {
        if (check) {
            presenter.updateAdminSettings(true, conversation.id);
        } else {
            AcceptMemberBridge dialog = new AcceptMemberBridge(this, this);
            dialog.titleView.setText(R.string.title_turn_off_approve);
            dialog.setContent(getString(R.string.content_turn_off_approve));
            dialog.show();
        }
    }

    @Override
    public void onAccept(Contacts contact, Participant participant) {
        presenter.acceptMember(conversation, contact, participant);
    }

    @Override
    public void onReject(Contacts contact, Participant participant) {
        presenter.rejectMember(conversation, contact, participant);
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
