package com.galdarel.messenger.ui.groupDetail.changeOwner;

import android.app.Activity;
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
import com.galdarel.messenger.ui.customview.SearchView;

import app.chat.base.ConfirmDialog;
import app.chat.base.NotificationDialog;
import app.chat.core.ui.group.changeowner.ChangeOwnerPresenter;
import app.chat.core.ui.group.changeowner.ChangeOwnerSearchListener;
import app.chat.core.ui.group.changeowner.ChangeOwnerView;
import app.chat.core.ui.group.changeowner.ContactsAdapter;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideSchedulerProviderFactory;
import app.group.member.row.MemberRow;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.util.Preconditions;

import java.util.List;

/**
 * Picks the group's new owner among its members. Opened from group info either to hand the group
 * over (isLeaveGroup false) or because the owner leaves (true); the result tells group info which.
 */
public class ChangeOwnerActivity extends BaseActivity implements ChangeOwnerView,
        ContactsAdapter.OnContactClickListener {

    public static final String ARG_CONVERSATION = "arg_conversation";
    public static final String ARG_IS_LEAVE_GROUP = "arg_is_leave_group";
    public static final String ARG_CHANGE_OWNER = "arg_change_owner";

    public ChangeOwnerPresenter<ChangeOwnerView> presenter;
    public ContactsAdapter adapter;
    public Conversation conversation;
    public boolean isLeaveGroup;

    public static Intent createIntent(Context context, Conversation conversation, boolean isLeaveGroup) {
        Intent intent = new Intent(context, ChangeOwnerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_CONVERSATION, conversation);
        bundle.putBoolean(ARG_IS_LEAVE_GROUP, isLeaveGroup);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_owner);
        conversation = getIntent().getParcelableExtra(ARG_CONVERSATION);
        isLeaveGroup = getIntent().getBooleanExtra(ARG_IS_LEAVE_GROUP, false);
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
        presenter = new ChangeOwnerPresenter<>(schedulerProvider, localStore, messengerApi);
        presenter.attachView(this);

        adapter = new ContactsAdapter(this, getString(R.string.title_select_new_owner));
        adapter.clickListener = this;
        RecyclerView memberList = findViewById(R.id.rv_members);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberList.setAdapter(adapter);

        SearchView searchView = findViewById(R.id.sv_member);
        searchView.setSearchHint(getString(R.string.search));
        searchView.setListener(new ChangeOwnerSearchListener(this));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        presenter.loadParticipants(conversation);
    }

    @Override
    public void showContacts(List<MemberRow> contacts) {
        adapter.items.clear();
        adapter.items.add(adapter.headerModel);
        adapter.items.addAll(contacts);
        adapter.notifyDataSetChanged();
    }

    /** Asks before handing the group to the tapped member. */
    @Override
    public void onContactClick(Contacts contact) {
        ConfirmDialog dialog = new ConfirmDialog(this) {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                if (isLeaveGroup) {
                    presenter.updateOwnerAndLeave(conversation, contact.sipId);
                } else {
                    presenter.updateOwner(conversation, contact.sipId);
                }
            }
        };
        dialog.titleView.setText(isLeaveGroup ? R.string.leave_group : R.string.title_change_owner);
        dialog.setContent(getString(R.string.content_change_owner, contact.getAlias()));
        dialog.show();
    }

    /** The owner has left (true: the group was already gone; false: after leaveGroup). */
    @Override
    public void showProgress(boolean isLeaving) {
        dismissLoading();
        finishWithResult(true);
    }

    /** The hand-over went through while leaving: now leave the group. */
    @Override
    public void hideProgress() {
        dismissLoading();
        if (isLeaveGroup) {
            presenter.leaveGroup(conversation);
        }
    }

    /** The hand-over went through (staying in the group). */
    @Override
    public void hideDialog() {
        dismissLoading();
        finishWithResult(false);
    }

    @Override
    public void showDialog(int title, int body, int labelNeg) {
        new NotificationDialog(this, getString(title), getString(body)) {
            @Override
            public void onConfirm() {
            }
        };
    }

    @Override
    public void showToast(int title, int body) {
        showToastId(body);
    }

    public void finishWithResult(boolean leftGroup) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_IS_LEAVE_GROUP, leftGroup);
        bundle.putBoolean(ARG_CHANGE_OWNER, !leftGroup);
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
        finish();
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
