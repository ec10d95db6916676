/*
 * Screen for composing a poll in a conversation, with a title field, a list of option inputs held
 * by PollAdapter, and switches for anonymous and multiple choice. The adapter's change listener
 * and the create button both drop blank options and need a non-blank title plus at least two
 * filled options. Create also rejects duplicate option texts before it hands the title, options,
 * conversation and flags to CreatePollPresenter on its io scheduler. Back asks for confirmation
 * once anything has been typed, and event-bus messages that name the same conversation id close
 * the screen. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.galdarel.messenger.ui.dralaRo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.customview.SettingItem;

import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.util.AppState;
import app.util.Preconditions;
import app.createpoll.PollTextWatcher;
import app.createpoll.CreatePollWarningDialog;
import app.createpoll.CreatePollCloseDialog;
import app.createpoll.CreatePollPresenter;
import app.createpoll.CreatePollViewContract;
import e.i.a.o.n0.model.KeyValue;
import app.chat.base.ConfirmDialog;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.util.TaggedValue;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

public class DralaRoActivity extends BaseActivity implements CreatePollViewContract {
    @BindView(R.id.edt_title)
    public EditText edtTitle;
    @BindView(R.id.rv_input)
    public RecyclerView rvInput;
    @BindView(R.id.st_anonymous)
    public SettingItem stAnonymous;
    @BindView(R.id.st_multiple_choice)
    public SettingItem stMultipleChoice;
    @BindView(R.id.st_remain_time)
    public SettingItem stRemainTime;
    @BindView(R.id.tv_create)
    public TextView tvCreate;

    /**
     * Mirrors the anonymous switch; like multipleChoice, it is read only when create is tapped.
     */
    public boolean anonymous = false;
    public boolean multipleChoice = false;
    /**
     * Read from the launch extras; when true, closeAfterSend reports RESULT_OK to the caller
     * before finishing.
     */
    public boolean finishOnSubmit = false;
    /**
     * Replaced by the parcelable from the extras when a bundle is present, otherwise this default
     * instance stays; its id is what onEventBus compares against.
     */
    public Conversation conversation = new Conversation();

    @Inject
    public CreatePollPresenter<CreatePollViewContract> presenter;
    public PollAdapter adapter;

    @Override
    public void onBackPressed() {
        // The screen counts as dirty if the title or any option value is non-empty. There is no
        // trimming, so a title of only spaces still triggers the close dialog instead of leaving.
        String title = edtTitle.getText().toString();
        boolean hasData = !title.isEmpty();

        for (KeyValue item : adapter.options) {
            if (!item.value.isEmpty()) {
                hasData = true;
                break;
            }
        }

        if (hasData) {
            ConfirmDialog closeCreationDialog = new CreatePollCloseDialog(this, this);
            closeCreationDialog.titleView.setText(getString(R.string.btn_confirm));
            closeCreationDialog.setContent(getString(R.string.content_cancel_create_poll));
            closeCreationDialog.setButtonTexts(getString(R.string.next), getString(R.string.txt_exit));
            closeCreationDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_creator);

        // Builds the presenter by hand from the activity component; the store and the api each
        // pass through Preconditions.checkNotNull before the presenter is constructed.
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
        LocalStore localStore = component.appComponent.localStore();
        Preconditions.checkNotNull(localStore);
        MessengerApi messengerApi = component.appComponent.messengerApi();
        Preconditions.checkNotNull(messengerApi);
        presenter = new CreatePollPresenter<>(schedulerProvider, localStore, messengerApi);
        // Binding needs the layout set above; the view fields are null until this line, so nothing
        // earlier may touch them.
        unbinder = ButterKnife.bind(this);
        restoreStatusBarColor();

        if (!DeviceUtils.shouldKeepStatusBarColor(this))
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));

        presenter.attachView(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras, the default conversation and finishOnSubmit = false stay in place.
        if (bundle != null) {
            conversation = bundle.getParcelable("arg_conversation");
            finishOnSubmit = bundle.getBoolean("arg_is_finish_activity", false);
        }

        adapter = new PollAdapter(this);
        // Recomputes the create button on each option edit or removal, working on a copy so
        // adapter.options is untouched. For example, title "Lunch" with options "Pizza", "  " and
        // "Sushi" leaves two non-blank options and enables the button; clearing "Sushi" leaves one
        // and disables it.
        adapter.changeListener = () -> {
            if (edtTitle.getText().toString().trim().isEmpty()) {
                updateCreateButton(false);
                return;
            }
            List<KeyValue> data = new ArrayList<>(adapter.options);
            data.removeIf(item -> item.value.trim().isEmpty());
            if (data.size() < 2) {
                updateCreateButton(false);
                return;
            }
            updateCreateButton(true);
        };

        // Scroller plus ScrollingMovementMethod lets a long title scroll inside its own field.
        edtTitle.setScroller(new Scroller(this));
        edtTitle.setVerticalScrollBarEnabled(true);
        edtTitle.setMovementMethod(new ScrollingMovementMethod());

        edtTitle.addTextChangedListener(new PollTextWatcher(this));

        rvInput.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvInput.setAdapter(adapter);

        // Switch states are copied into the fields and read later by the create click.
        stAnonymous.setOnCheckedChangeListener((state) -> anonymous = state);
        stMultipleChoice.setOnCheckedChangeListener((state) -> multipleChoice = state);
        stRemainTime.setOnCheckedChangeListener((state) -> {

        });

        // Checks run in order: blank title, then fewer than two non-blank options, then
        // duplicates. Each failure dismisses the loading indicator, shows a warning dialog and
        // returns without calling the presenter.
        tvCreate.setOnClickListener((v) -> {
            showLoading2();

            if (edtTitle.getText().toString().trim().isEmpty()) {
                dismissLoading();

                new CreatePollWarningDialog(this, this, getString(R.string.warning), getString(R.string.warning_poll_has_no_title));
                return;
            }

            List<KeyValue> data = new ArrayList<>(adapter.options);
            data.removeIf(item -> item.value.trim().isEmpty());

            if (data.size() < 2) {
                dismissLoading();

                new CreatePollWarningDialog(this, this, getString(R.string.warning), getString(R.string.warning_poll_has_few_option));
                return;
            }

            // For each option, counts the other options (different key) that have the same trimmed
            // text. Options with no twin go to validList, and max keeps the largest twin count.
            // With "A", "B", "A", both "A" entries count 1, so max is 1 and the single-duplicate
            // warning shows; "A", "A", "A" gives counts of 2 and the plural warning. The
            // comparison is case-sensitive, but " A " equals "A".
            List<KeyValue> validList = new ArrayList<>();
            int max = 0;
            for (KeyValue item : data) {
                AtomicInteger count = new AtomicInteger(0);
                if (item.value.trim().isEmpty()) {
                    dismissLoading();
                    new CreatePollWarningDialog(this, this, getString(R.string.warning), getString(R.string.warning_empty_option));
                    return;
                }

                for (KeyValue validCheck : data) {
                    if (!item.key.equals(validCheck.key) && validCheck.value.trim().equals(item.value.trim())) {
                        count.getAndIncrement();
                    }
                }

                if (count.get() == 0) {
                    validList.add(item);
                } else if (count.get() > max) {
                    max = count.get();
                }
            }

            // Any duplicate stops here, so a validList that reaches the presenter holds every
            // non-blank option in list order.
            if (max > 0) {
                dismissLoading();
                new CreatePollWarningDialog(this, this, getString(R.string.warning), getString(max > 1 ? R.string.warning_duplicated_poll_more : R.string.warning_duplicated_poll));
                return;
            }

            // Copying into locals freezes the switch values and the conversation at tap time;
            // later changes to the fields do not reach the background call.
            CreatePollPresenter<CreatePollViewContract> pollPresenter = presenter;
            String title = edtTitle.getText().toString();
            boolean isMultipleChoice = multipleChoice;
            boolean isAnonymous = anonymous;
            Conversation targetConversation = conversation;
            // Uses the presenter's io and ui schedulers. A success goes to onPollCreated and an
            // error to onCreateError. The subscription is kept in the presenter's disposables.
            pollPresenter.getDisposables().add(Observable.fromCallable(() -> pollPresenter.createPoll(title, validList, targetConversation, isAnonymous, isMultipleChoice))
                    .subscribeOn(pollPresenter.schedulerProvider.io()).observeOn(pollPresenter.schedulerProvider.ui())
                    .subscribe(result -> pollPresenter.onPollCreated((CreatePollPresenter.PollCreateResult) result), error -> pollPresenter.onCreateError(error)));
        });

        // The button starts dimmed and disabled until the change listener enables it.
        updateCreateButton(false);
    }

    public void updateCreateButton(boolean active) {
        // Inactive means 30% opacity and no clicks.
        tvCreate.setAlpha(active ? 1 : 0.3f);
        tvCreate.setEnabled(active);
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // Detaches the view attached in onCreate before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onEventBus(TaggedValue event) {
        super.onEventBus(event);
        Conversation otherConversation;
        switch (event.tag) {
            case 24:
                if (event.value == null)
                    break;
                if (!(event.value instanceof Bundle))
                    break;
                Bundle data = (Bundle) event.value;
                otherConversation = data.getParcelable("CNZG2");
                if (otherConversation == null)
                    break;
                if (otherConversation.id == conversation.id)
                    finish();
                break;

            case 26:
                if (event.value == null)
                    break;
                if (!(event.value instanceof Bundle))
                    break;
                Bundle message = (Bundle) event.value;
                otherConversation = message.getParcelable("CNZG2");
                String accountName = message.getString("CNZ41");
                if (otherConversation == null)
                    break;
                if (accountName.equals(AppState.getAccountName()) && otherConversation.id == conversation.id)
                    finish();
                break;
        }
    }

    @Override
    public void closeAfterSend() {
        // RESULT_OK is set only when the caller asked for it through finishOnSubmit; otherwise no
        // result is set before finishing.
        if (finishOnSubmit)
            setResult(RESULT_OK);
        finish();
    }

    /**
     * Writes the same two extra keys that onCreate reads, so the keys must stay identical in both
     * places or the screen falls back to its defaults.
     */
    public static Intent createIntent(Context context, Conversation conversation, boolean finishOnSubmit) {
        Intent intent = new Intent(context, DralaRoActivity.class);
        Bundle bundle = new Bundle();

        bundle.putParcelable("arg_conversation", conversation);
        bundle.putBoolean("arg_is_finish_activity", finishOnSubmit);

        intent.putExtras(bundle);
        return intent;
    }
}
