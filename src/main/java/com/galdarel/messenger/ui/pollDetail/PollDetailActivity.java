package com.galdarel.messenger.ui.pollDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.network.restful.model.request.poll.PollDetailRequest;
import com.galdarel.messenger.network.restful.model.request.poll.VotingPollRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.ui.bottemsheetdialog.PollItemOptionBottomSheet;
import com.galdarel.messenger.ui.pollDetail.bottomsheet.PollDetailBottomSheet;

import app.chat.base.ConfirmDialog;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.poll.detail.IgnoreErrorConsumer;
import app.poll.detail.PollDetailBottomSheetBase;
import app.poll.detail.PollDetailPresenter;
import app.poll.detail.PollOptionListener;
import app.poll.detail.PollView;
import app.scheduler.SchedulerProvider;
import app.ui.datepicker.poll.model.PollContent;
import app.ui.datepicker.poll.model.VoteEntry;
import app.ui.datepicker.poll.option.PollOption;
import app.ui.util.DeviceUtils;
import app.util.Preconditions;
import e.i.a.o.o0.m0.model.ListItem;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * One poll of a conversation: its question, owner and options with their votes. Tapping an option
 * votes (or withdraws the vote), the owner can finish the poll, and the more menu shares it again
 * or deletes it. Opened from a poll message in the chat and from the conversation's poll list.
 */
public class PollDetailActivity extends BaseActivity implements PollView {

    public PollDetailPresenter<PollView> presenter;
    /**
     * The request for this poll; pollId is the poll's identity on the server.
     */
    public PollDetailRequest pollArgs = new PollDetailRequest();
    public PollMessage pollMessage;
    public PollContent pollContent;
    /**
     * The conversation's participants and the current account (last).
     */
    public List<String> participants = new ArrayList<>();
    /**
     * The options with their results, in the poll's own order.
     */
    public List<PollOption> options = new ArrayList<>();
    public boolean isOwner = false;

    public TextView tvTitle;
    public TextView tvOwner;
    public TextView tvStatus;
    public LinearLayout llOptions;
    public TextView tvViewVote;
    public TextView tvFinish;

    public static Intent newIntent(Context context, PollMessage poll) {
        Intent intent = new Intent(context, PollDetailActivity.class);
        intent.putExtra("arg_poll_id", poll.pollIdentity);
        return intent;
    }

    /**
     * Asks before the poll is deleted (type 0) or finished (type 1).
     */
    public static void showDeleteDialog(PollDetailActivity activity, int type) {
        ConfirmDialog dialog = new ConfirmDialog(activity) {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                if (type == 0) {
                    activity.deletePoll();
                } else {
                    activity.finishPoll();
                }
            }
        };
        dialog.titleView.setText(activity.getString(type == 0 ? R.string.confirm_delete_poll : R.string.confirm_finish_poll));
        dialog.setButtonTexts(activity.getString(R.string.cancel), activity.getString(type == 0 ? R.string.delete : R.string.btn_confirm));
        if (type == 0) {
            dialog.setWarningStyle();
        }
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_detail);
        restoreStatusBarColor();
        if (!DeviceUtils.shouldKeepStatusBarColor(this))
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));

        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
        LocalStore localStore = component.appComponent.localStore();
        Preconditions.checkNotNull(localStore);
        MessengerApi messengerApi = component.appComponent.messengerApi();
        Preconditions.checkNotNull(messengerApi);
        presenter = new PollDetailPresenter<>(schedulerProvider, localStore, messengerApi);
        presenter.attachView(this);

        pollArgs.pollId = getIntent().getStringExtra("arg_poll_id");

        tvTitle = findViewById(R.id.tv_title);
        tvOwner = findViewById(R.id.tv_owner);
        tvStatus = findViewById(R.id.tv_status);
        llOptions = findViewById(R.id.ll_options);
        tvViewVote = findViewById(R.id.tv_view_vote);
        tvFinish = findViewById(R.id.tv_finish);
        tvFinish.setVisibility(View.GONE);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.iv_more).setOnClickListener(v -> {
            if (pollMessage == null) return;
            PollItemOptionBottomSheet sheet = new PollItemOptionBottomSheet(this, pollMessage);
            sheet.listener = new PollOptionListener(this);
        });
        tvViewVote.setOnClickListener(v -> showVoters());
        tvFinish.setOnClickListener(v -> showDeleteDialog(this, 1));

        presenter.loadPoll(pollArgs.pollId);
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
    public void setOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    @Override
    public void showPollUpdate(PollContent response, List<String> choices, PollMessage pollMessage, String data) {
        this.pollContent = response;
        this.participants = choices;
        this.pollMessage = pollMessage;
        tvTitle.setText(response.title);
        tvOwner.setText(data);
        boolean open = pollMessage.status == 1;
        tvStatus.setText(open ? R.string.voting_now : R.string.poll_has_finished);
        tvFinish.setVisibility(open && isOwner ? View.VISIBLE : View.GONE);
        // Who voted is not shown for an anonymous poll.
        tvViewVote.setVisibility(pollMessage.isAnonymous ? View.GONE : View.VISIBLE);

        // The results: "voting" holds {option id: {"votes": n, "participants": [sip ids]}}.
        List<VoteEntry> votes = new ArrayList<>();
        try {
            if (!pollMessage.voting.isEmpty()) {
                votes = VoteEntry.parseList(new JSONObject(pollMessage.voting), pollMessage.isAnonymous);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> userChoices = userChoices();
        options.clear();
        llOptions.removeAllViews();
        for (app.ui.datepicker.poll.model.PollOption option : response.options) {
            PollOption result = new PollOption(0, option.text, option.id, new ArrayList<>());
            for (VoteEntry vote : votes) {
                if (option.id.equals(vote.voteId)) {
                    result = new PollOption(vote.votes, option.text, option.id, vote.participants);
                }
            }
            options.add(result);

            View row = getLayoutInflater().inflate(R.layout.row_poll_detail_option, llOptions, false);
            ((TextView) row.findViewById(R.id.tv_option)).setText(result.text);
            ((TextView) row.findViewById(R.id.tv_vote_count)).setText(String.valueOf(result.votes));
            ((ImageView) row.findViewById(R.id.iv_check)).setSelected(userChoices.contains(result.id));
            String optionId = result.id;
            row.setEnabled(open);
            row.setOnClickListener(v -> vote(optionId));
            llOptions.addView(row);
        }
    }

    @Override
    public void showContactGroups(List<ListItem> groups, List<ListItem> contacts) {
        new PollDetailBottomSheet(this, groups, contacts);
    }

    /**
     * A poll that no longer exists closes the screen once the alert is confirmed.
     */
    @Override
    public void showAlert(int title, int message) {
        if (message == R.string.poll_not_found) {
            new PollDetailBottomSheetBase(this, this, getString(title), getString(message));
        } else {
            showMessageDialog(title, message);
        }
    }

    /**
     * The current account's choices, stored comma-joined in userVote.
     */
    public List<String> userChoices() {
        List<String> list = new ArrayList<>();
        if (pollMessage != null && !pollMessage.userVote.isEmpty()) {
            list.addAll(Arrays.asList(pollMessage.userVote.split(",")));
        }
        return list;
    }

    /**
     * Tapping a chosen option withdraws it; tapping another one adds it (multiple answers) or
     * replaces the choice (one answer).
     */
    public void vote(String optionId) {
        if (pollMessage == null || pollMessage.status != 1) return;
        List<String> choices = userChoices();
        if (choices.contains(optionId)) {
            choices.remove(optionId);
        } else {
            if (!pollMessage.isMultiAnswer) choices.clear();
            choices.add(optionId);
        }
        VotingPollRequest request = new VotingPollRequest();
        request.pollId = pollArgs.pollId;
        request.choice = choices;
        String pollId = pollArgs.pollId;
        List<Contacts> contacts = new ArrayList<>();
        showLoading2();
        presenter.getDisposables().add(Observable.fromCallable(() -> presenter.applyPollDetail(pollId, contacts,
                        presenter.restApi.votePoll(request).onErrorReturnItem(new BaseResponse()).blockingGet()))
                .subscribeOn(presenter.schedulerProvider.io()).observeOn(presenter.schedulerProvider.ui())
                .subscribe(message -> presenter.notifyPollChangedAndReload(contacts, pollId, message),
                        error -> presenter.handleReloadError(pollId, error)));
    }

    /**
     * The owner ends the poll on the server; the refreshed poll is stored and the members are told.
     */
    public void finishPoll() {
        String pollId = pollArgs.pollId;
        List<Contacts> contacts = new ArrayList<>();
        showLoading2();
        presenter.getDisposables().add(Observable.fromCallable(() -> {
                    BaseResponse response = presenter.restApi.finishPoll(pollArgs)
                            .onErrorReturnItem(new BaseResponse()).blockingGet();
                    return PollDetailPresenter.buildVoteMessage(contacts, presenter.parsePollDetail(pollArgs, pollId, response));
                })
                .subscribeOn(presenter.schedulerProvider.io()).observeOn(presenter.schedulerProvider.ui())
                .subscribe(message -> presenter.notifyPollChangedAndReload(contacts, pollId, message),
                        presenter::handleDetailError));
    }

    /**
     * Deletes the poll (on the server too when it is the user's own) and closes the screen.
     */
    public void deletePoll() {
        String pollId = pollArgs.pollId;
        showLoading2();
        presenter.getDisposables().add(Observable.fromCallable(() -> presenter.fetchPollDetail(pollId))
                .subscribeOn(presenter.schedulerProvider.io()).observeOn(presenter.schedulerProvider.ui())
                .subscribe(presenter::onDetailLoaded, presenter::handleError));
    }

    /**
     * Who voted for each option, and the members who have not voted yet.
     */
    public void showVoters() {
        if (pollMessage == null) return;
        List<String> notVoted = new ArrayList<>(participants);
        for (PollOption option : options) {
            notVoted.removeAll(option.participants);
        }
        List<PollOption> results = new ArrayList<>(options);
        presenter.getDisposables().add(Observable.fromCallable(() -> presenter.buildContactGroups(results, notVoted))
                .subscribeOn(presenter.schedulerProvider.io()).observeOn(presenter.schedulerProvider.ui())
                .subscribe(presenter::showContactGroups, IgnoreErrorConsumer.INSTANCE));
    }
}
