/*
 * Shows the pinned messages of one conversation in an activity whose theme, close icon and exit
 * animation depend on the dock side passed through newIntent. onCreate inflates the layout by
 * hand, checks each required view, builds a PinListPresenter from the activity component's
 * scheduler, local store and API, and sets up a RecyclerView around a
 * PinMessagesConversationAdapter. The presenter reports back through the PinMessagesView
 * callbacks, which edit the adapter's shared item list directly, while the adapter reports row
 * taps through OnPinActionListener. The presenter is attached in onCreate, asked to initialise the
 * conversation on every onResume, and detached in onDestroy.
 */
package com.galdarel.messenger.ui.pinmessages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.bottemsheetdialog.SettingPinBottomSheetDialog;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.ui.binding.PinMessagesConversationBinding;
import app.chat.base.ConfirmDialog;
import app.chat.pins.PinListPresenter;
import app.chat.pins.PinListPresenterImpl;
import app.chat.pins.PinMessagesLoadTask;
import app.chat.pins.PinMessagesScrollListener;
import app.chat.pins.PinMessagesScrollObserver;
import app.chat.pins.PinMessagesView;
import app.chat.item2.ChatItem;
import app.chat.item2.HeaderItem;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.util.AppState;
import app.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements both the presenter's view and the adapter's listener, so the same instance is passed
 * to presenter.attachView and to adapter.listener.
 */
public class PinMessagesConversationActivity extends BaseActivity implements PinMessagesView
       , PinMessagesConversationAdapter.OnPinActionListener
{

    @Inject
    public PinListPresenter<PinMessagesView> presenter;
    /**
     * Read from the "arg_extra_conversation" extra; it stays null when the intent carries no
     * extras and is passed to presenter.setConversation as it is.
     */
    public Conversation conversation;
    /**
     * Read from "arg_extra_is_from"; BOTTOM selects the blur theme, the green close icon and the
     * slide-out-bottom animation, and any other value, null included, takes the other branch each
     * time.
     */
    public AppState.DockSide dockSide;
    public LinearLayoutManager layoutManager;
    public PinMessagesConversationBinding binding;

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    /**
     * Created in onCreate over an empty list; showPinnedMessages, showProgress and hideProgress
     * change adapter.items directly and then make the matching notify call.
     */
    public PinMessagesConversationAdapter adapter;
    /**
     * True from showProgress until hideProgress. While loadingRowAdded is also true, hideProgress
     * treats the last entry of adapter.items as the loading row.
     */
    public boolean loadingShown = false;
    /**
     * True once the posted loading row has been appended and until hideProgress removes it.
     */
    private boolean loadingRowAdded = false;

    /**
     * Drops any loading row first so it is not left among the new rows, then replaces the whole
     * list and redraws every row.
     */
    @Override
    public void showPinnedMessages(List<ChatItem> items) {
        hideProgress();
        if (conversation.type != 3) {
        }
        // clear plus addAll keeps the list object the adapter was built with, so the adapter and
        // this activity go on sharing one list.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns at once when the presenter has no contacts; otherwise asks for a full reload while
     * the list has no rows, or a refresh once rows are shown, passing -1 in both cases.
     */
    @Override
    public void showEmptyState() {
        if (presenter.getContacts().isEmpty())
            return;
        if (adapter.getItemCount() == 0) {
            presenter.reloadPins(-1);
        } else {
            presenter.refreshPins(-1);
        }
    }

    /**
     * Removes the last row only if the posted runnable from showProgress has already appended it;
     * if hideProgress runs first, clearing loadingShown makes that runnable skip the insert.
     */
    @Override
    public void hideProgress() {
        if (loadingShown) {
            if (loadingRowAdded) {
                List<ChatItem> items = adapter.items;
                items.remove(items.size() - 1);
                // The size after removal is the index the removed row had: with 5 rows, index 4 is
                // removed, the size becomes 4, and position 4 is notified.
                adapter.notifyItemRemoved(adapter.items.size());
                loadingRowAdded = false;
            }
            loadingShown = false;
        }
    }

    /**
     * Sets the flag now but appends the loading row in a runnable posted to the RecyclerView, so
     * the insert happens on a later pass of the main loop.
     */
    @Override
    public void showProgress() {
        loadingShown = true;
        binding.rvChats.post(() -> {
            // hideProgress may have run between the post and this runnable; in that case no row is
            // added.
            if (!loadingShown) return;
            adapter.items.add(new HeaderItem());
            // After the add, size - 1 is the new row's position: with 3 rows the new row sits at
            // 3.
            adapter.notifyItemInserted(adapter.items.size() - 1);
            loadingRowAdded = true;
        });
    }

    /**
     * Reads the extras and sets the theme before inflating, because views inflated earlier would
     * not pick up the chosen theme.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            conversation = getIntent().getParcelableExtra("arg_extra_conversation");
            dockSide = (AppState.DockSide) getIntent().getSerializableExtra("arg_extra_is_from");
        }
        if (dockSide == AppState.DockSide.BOTTOM) {
            setTheme(R.style.Theme_AppCompat_Transparent_Blur_NoActionBar);
        } else {
            setTheme(R.style.Theme_AppCompat_Transparent_NoActionBar);
        }

        View view = getLayoutInflater().inflate(R.layout.activity_pin_message_of_conversation,null,false);
        // Each required view is looked up in turn; id tracks the current lookup and missingView
        // records the first one not found. Only when all six are present does the method reach the
        // return below; otherwise it ends in the NullPointerException naming that view.
        String missingView;
        int id = R.id.iv_back;
        AppCompatImageView ivBack = view.findViewById(id);
        if (ivBack != null) {
            id = R.id.iv_clean;
            AppCompatImageView ivClean = view.findViewById(id);
            if (ivClean != null) {
                id = R.id.ll_content;
                LinearLayoutCompat llContent = view.findViewById(id);
                if (llContent != null) {
                    id = R.id.rl_header;
                    RelativeLayout rlHeader = view.findViewById(id);
                    if (rlHeader != null) {
                        id = R.id.rv_msg_pin;
                        RecyclerView rvMsgPin = view.findViewById(id);
                        if (rvMsgPin != null) {
                            id = R.id.tv_header_title;
                            CustomTextView tvHeaderTitle = view.findViewById(id);
                            if (tvHeaderTitle != null) {
                                binding = new PinMessagesConversationBinding((ConstraintLayout) view, ivBack, ivClean, llContent, rlHeader, rvMsgPin, tvHeaderTitle);
                                setContentView(binding.root);
                                // Phones then get the header colour as status bar colour, while
                                // tablets get a transparent status bar further down.
                                restoreStatusBarColor();
                                if (!DeviceUtils.isTablet(this)) {
                                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
                                }
                                // The presenter's three dependencies come from the activity
                                // component, and the two taken from the app component are checked
                                // with Preconditions before the presenter is built.
                                ActivityComponentImpl component = (ActivityComponentImpl) this.activityComponent;
                                SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
                                LocalStore localStore = component.appComponent.provideLocalStore();
                                Preconditions.checkProvided(localStore);
                                MessengerApi messengerApi = component.appComponent.provideMessengerApi();
                                Preconditions.checkProvided(messengerApi);
                                PinListPresenterImpl<PinMessagesView> presenterImpl = new PinListPresenterImpl<>(
                                        schedulerProvider,
                                        localStore,
                                        messengerApi
                                );
                                Preconditions.checkCreated(presenterImpl);
                                presenter = presenterImpl;
                                unbinder = ButterKnife.bind(this);
                                presenter.attachView(this);
                                if (dockSide == AppState.DockSide.BOTTOM) {
                                    binding.btnAddNewFriend.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_green_close));
                                }
                                // Tablets also get a rounded dialog background on the content and
                                // a top-rounded header.
                                setTabletSize(binding.contentChatScreen);
                                if (DeviceUtils.isTablet(this)) {
                                    binding.contentChatScreen.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_dialog_radius));
                                    binding.llFilterAndAddNew.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_header_radius_top));
                                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                                }
                                presenter.setConversation(conversation);
                                // The close button goes back, and on tablets replaces the exit
                                // animation: slide out at the bottom for a BOTTOM dock, slide out
                                // to the right otherwise.
                                binding.btnAddNewFriend.setOnClickListener(v -> {
                                    onBackPressed();
                                    if (DeviceUtils.isTablet(this)) {
                                        overridePendingTransition(0, dockSide == AppState.DockSide.BOTTOM ? R.anim.slide_out_bottom : R.anim.slide_out_right_tablet);
                                    }
                                });
                                // Builds a warning-styled confirm dialog about deleting all pinned
                                // messages, with Cancel and Delete buttons, and shows it.
                                binding.btnFilter.setOnClickListener(v -> {
                                    ConfirmDialog confirmDl = new PinMessagesLoadTask(this, this);
                                    String title = getString(R.string.title_delete_pinned_msg);
                                    confirmDl.titleView.setText(title);
                                    confirmDl.setButtonTexts(getString(R.string.cancel), getString(R.string.delete));
                                    confirmDl.setWarningStyle();
                                    confirmDl.setContent(getString(R.string.warning_delete_all_message_pin_from));
                                    confirmDl.show();
                                });
                                // The adapter starts empty and is filled only through the view
                                // callbacks above.
                                List<ChatItem> items = new ArrayList<>();
                                adapter = new PinMessagesConversationAdapter(items);
                                this.adapter.listener = this;
                                layoutManager = new LinearLayoutManager(this.getApplicationContext());
                                binding.rvChats.setLayoutManager(this.layoutManager);
                                binding.rvChats.setItemAnimator(new DefaultItemAnimator());
                                binding.rvChats.setAdapter(this.adapter);
                                // The scroll observer and scroll listener both get this activity,
                                // which lets them reach the presenter and the list state.
                                adapter.registerAdapterDataObserver(new PinMessagesScrollObserver(this));
                                binding.rvChats.addOnScrollListener(new PinMessagesScrollListener(this));
                                return;
                            }
                            missingView = "tvHeaderTitle";
                        } else {
                            missingView = "rvMsgPin";
                        }
                    } else {
                        missingView = "rlHeader";
                    }
                } else {
                    missingView = "llContent";
                }
            } else {
                missingView = "ivClean";
            }
        } else {
            missingView = "ivBack";
        }
        // Reached only when one of the six views is missing from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }

    @Override
    public void onDestroy() {
        // The view is detached before the base class tears the activity down.
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * The two extra keys must match the ones onCreate reads; the dock side is stored as a
     * Serializable and the conversation as a Parcelable.
     */
    public static Intent newIntent(Context context, Conversation conversation, AppState.DockSide side) {
        Intent intent = new Intent(context, PinMessagesConversationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_extra_conversation", conversation);
        bundle.putSerializable("arg_extra_is_from", side);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The presenter opens the pin, and this screen then closes itself with finish.
     */
    @Override
    public void onPinClicked(MessagePin pin) {
        presenter.openPin(pin);
        finish();
    }

    /**
     * Takes the conversation and the pin's message from the presenter and builds the pin settings
     * bottom sheet, passing the row's adapter position as anchorItemId.
     */
    @Override
    public void onPinMoreClicked(MessagePin pin, int anchorItemId) {
        Conversation conversation = presenter.getConversation();
        Messages message = presenter.loadMessage(pin);
        SettingPinBottomSheetDialog dialog = new SettingPinBottomSheetDialog(this, conversation, pin, message, anchorItemId);
        dialog.pinOptionListener = new SettingPinBottomSheetDialog.PinOptionListener() {
        };
    }

    /**
     * Runs on every resume, including the first one right after onCreate, so the presenter loads
     * the conversation again each time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.initConversation();
    }
}
