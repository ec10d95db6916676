package com.galdarel.messenger.ui.listPollDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.ui.bottemsheetdialog.PollItemOptionBottomSheet;
import com.galdarel.messenger.ui.pollDetail.PollDetailActivity;

import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;
import app.util.Preconditions;
import e.i.a.o.poll.PollPresenter;
import e.i.a.o.poll.PollView;
import e.i.a.o.poll.model.PollItem;
import e.i.a.o.poll.model.PollMessageItem;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The polls of one conversation, newest first. A tap opens the poll; a long press offers sharing
 * it again or deleting it.
 */
public class ListPollDetailActivity extends BaseActivity implements PollView {

    public PollPresenter<PollView> presenter;
    public Conversation conversation = new Conversation();
    public PollListAdapter adapter;

    public static Intent createIntent(Context context, Conversation conversation) {
        Intent intent = new Intent(context, ListPollDetailActivity.class);
        intent.putExtra("arg_conversation", (Parcelable) conversation);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_poll_detail);
        restoreStatusBarColor();
        if (!DeviceUtils.shouldKeepStatusBarColor(this))
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));

        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
        LocalStore localStore = component.appComponent.localStore();
        Preconditions.checkNotNull(localStore);
        MessengerApi messengerApi = component.appComponent.messengerApi();
        Preconditions.checkNotNull(messengerApi);
        presenter = new PollPresenter<>(schedulerProvider, localStore, messengerApi);
        presenter.attachView(this);

        Conversation extra = getIntent().getParcelableExtra("arg_conversation");
        if (extra != null) {
            conversation = extra;
        }

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        adapter = new PollListAdapter();
        RecyclerView rvPoll = findViewById(R.id.rv_poll);
        rvPoll.setLayoutManager(new LinearLayoutManager(this));
        rvPoll.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so a poll finished or deleted on its detail screen shows so.
        presenter.loadPolls(conversation, 0);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void showPollItems(List<PollItem> items) {
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called with the poll just deleted; the list is read again without it.
     */
    @Override
    public void showPollMessage(String pollId) {
        presenter.loadPolls(conversation, 0);
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    /**
     * Posts the poll to the conversation again.
     */
    public void sharePoll(PollMessage pollMessage) {
        List<Contacts> contacts = new ArrayList<>();
        showLoading2();
        presenter.getDisposables().add(Observable.fromCallable(() -> PollPresenter.buildPollMessage(pollMessage.pollIdentity, contacts))
                .subscribeOn(presenter.interactor.io()).observeOn(presenter.interactor.ui())
                .subscribe(message -> presenter.notifyPollUpdate(contacts, message), this::showFailure));
    }

    /**
     * Deletes the poll (on the server too when it is the user's own).
     */
    public void deletePoll(PollMessage pollMessage) {
        String identity = pollMessage.pollIdentity;
        showLoading2();
        presenter.getDisposables().add(Observable.fromCallable(() -> presenter.fetchPollResult(identity))
                .subscribeOn(presenter.interactor.io()).observeOn(presenter.interactor.ui())
                .subscribe(result -> presenter.showPollResult(identity, result), this::showFailure));
    }

    public void showFailure(Throwable throwable) {
        dismissLoading();
        showMessageDialog(R.string.warning, R.string.logout_err_default);
    }

    /**
     * Rows by item type: 0 loading, 1 poll, 2 empty.
     */
    public class PollListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<PollItem> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layout = viewType == 1 ? R.layout.row_poll : viewType == 2 ? R.layout.row_poll_empty : R.layout.row_loading;
            return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (!(items.get(position) instanceof PollMessageItem)) return;
            PollMessageItem item = (PollMessageItem) items.get(position);
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.tv_title)).setText(item.pollContent.title);
            ((TextView) view.findViewById(R.id.tv_alias_name)).setText(item.senderName);
            ((TextView) view.findViewById(R.id.tv_status)).setText(item.pollMessage.status == 1 ? R.string.voting_now : R.string.poll_has_finished);
            ((TextView) view.findViewById(R.id.tv_time)).setText(DateFormat.getDateFormat(view.getContext()).format(item.messages.time));
            view.setOnClickListener(v -> startActivityWithSlide(PollDetailActivity.newIntent(ListPollDetailActivity.this, item.pollMessage)));
            view.setOnLongClickListener(v -> {
                PollItemOptionBottomSheet sheet = new PollItemOptionBottomSheet(ListPollDetailActivity.this, item.pollMessage);
                sheet.listener = new PollItemOptionBottomSheet.PollItemOptionListener() {
                    @Override
                    public void onPinClick() {
                    }

                    @Override
                    public void onShareClick() {
                        sharePoll(item.pollMessage);
                    }

                    @Override
                    public void onDeleteClick() {
                        deletePoll(item.pollMessage);
                    }
                };
                return true;
            });
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
