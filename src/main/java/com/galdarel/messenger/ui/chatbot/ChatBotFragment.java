/*
 * Runs the chat screen for one bot conversation: a message list, a text box, and either a
 * horizontal bot menu or a bottom-sheet keyboard menu, whose taps become bot actions. onCreate
 * reads the conversation from the arguments. onCreateView builds the binding and a
 * BotChatPresenter with this fragment attached as its view, and initView wires the adapters and
 * listeners. The ChatbotView methods are the view side that this presenter drives. Bot messages,
 * download progress and connection changes arrive as TaggedValue events while the fragment is
 * started, and results from the modal and search screens return through launchers to
 * presenter.handleAction; DebouncedClickListener and ScrollHandler share its public scroll fields.
 */
package com.galdarel.messenger.ui.chatbot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import lib.ui.display.util.DisplayUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.DataMenuBot;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.MenuBotResponse;
import com.galdarel.messenger.ui.botComponentSearch.BotComponentSearchActivity;
import com.galdarel.messenger.ui.botDetail.BotDetailActivity;
import com.galdarel.messenger.ui.botModal.BotModalActivity;
import com.galdarel.messenger.ui.botfeedback.BotFeedBackActivity;
import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotSingleFileView;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;
import com.galdarel.messenger.ui.chatbot.model.Component;
import com.galdarel.messenger.ui.chatbot.model.ComponentElement;
import com.galdarel.messenger.ui.chatbot.model.Data;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.dialog.JiraBotDialog;
import com.galdarel.messenger.ui.dialog.RequireUpdateApplicationDialog;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;

import app.network.api.MessengerApi;
import app.bot.callback.ConversationActions;
import app.chat.base.ButtonRotateRunnable;
import app.chat.base.NotificationDialog;
import app.chat.base.ProgressDialog;
import app.chatbot.BotChatPresenter;
import app.chatbot.BotDetailOpener;
import app.chatbot.BotMenuAdapter;
import app.chatbot.BotMenuExpandAdapter;
import app.chatbot.ChatBotAdapter;
import app.chatbot.ChatBotScrollListener;
import app.chatbot.ChatBotSpinnerAnimator;
import app.chatbot.ChatbotPresenter;
import app.chatbot.ChatbotView;
import app.chatbot.ConversationExpiryListener;
import app.chatbot.menu.BotMenuItem;
import app.chatbot.menu.ElementMenuItem;
import app.chatbot.menu.HeaderMenuItem;
import app.chatbot.menu.MenuAdapter;
import app.chatbot.message.MessageItem;
import app.chatbot.message.ComponentMessageItem;
import app.chatbot.message.TextInputMessageItem;
import app.chatbot.message.UnknownMessageItem;
import app.common.DialogWithBinding;
import app.common.helpers.CommonHelpers;
import app.pin.widget.view.BaseAdapterHolder;
import app.pin.widget.view.timer.ViewCountdowns;
import app.data.state.ScreenTracker;
import app.database.AppHelper;
import app.database.LocalStore;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.media.files.MediaFileUtils;
import app.notification.NotificationHelper;
import app.ui.binding.ChatScreenBinding;
import app.ui.binding.ProgressTextBinding;
import app.ui.bottomsheet.ChatDetailBottomSheet;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.ui.util.NetworkUtils;
import app.ui.util.TouchHideListener;
import app.scheduler.SchedulerProvider;
import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The fragment is itself every listener it registers: chat rows, message status, clicks and long
 * clicks, both bot menu adapters, the keyboard menu adapter and the ItemBotMessage actions all
 * call back into methods of this class.
 */
public class ChatBotFragment extends BaseFragment implements
        ChatbotView,
        BotMenuAdapter.OnMenuItemClickListener,
        BotMenuExpandAdapter.OnElementClickListener
        , ItemBotMessage.ActionListener, ChatBotAdapter.ItemClickListener,
        ChatBotAdapter.MessageStatusListener, ChatBotAdapter.MessageClickListener,
        ChatBotAdapter.MessageLongClickListener, MenuAdapter.MenuClickListener {

    // =============================================================================
    //  VIEW
    // =============================================================================

    public ConversationActions host;

    /**
     * Holds every view of the screen. onCreateView assigns it before returning, so initView,
     * onResume and the event handlers use it without checks, and nothing in this class sets it
     * back to null.
     */
    public ChatScreenBinding binding;

    /**
     * Drives the mute notice countdown. onResume creates it, onPause cancels it, and
     * showConversation creates it if still missing and stops it before it may start again.
     */
    public ViewCountdowns notifyTimer;

    // =============================================================================
    //  DATA
    // =============================================================================

    public Conversation conversation;

    // =============================================================================
    //  REFRESH HANDLER
    // =============================================================================

    public boolean loadingHistory = false;
    /**
     * Updated only in scrollToPosition while loadMode is 1, from whether that call's position
     * reached 30.
     */
    public boolean hasMoreHistory = true;
    public int historyOffset = 0;
    /**
     * Set by ScrollHandler before it loads newer messages. The next scrollToPosition consumes it:
     * it zeroes the unread counts and jumps to the last row.
     */
    public boolean needsScrollToEnd = false;
    /**
     * Last adapter index at the moment ScrollHandler ran; ScrollHandler scrolls there when no
     * newer messages are waiting.
     */
    public int scrollTargetIndex = 0;
    /**
     * Selects where rows go. With 1, addLoadingHeader and removeLoadingHeader act on a header at
     * the top, and scrollToPosition updates hasMoreHistory. With 2, set by ScrollHandler,
     * insertMessageItem appends at the end. Any other value, including the initial 0, makes
     * insertMessageItem insert at the top.
     */
    public int loadMode = 0;
    /**
     * Message id from the arguments where loading should start. onResume and the tag-6 event pass
     * it to presenter.loadMessages. Once a page lands, scrollToPosition makes the restored row
     * flicker and clears the id, so this happens once.
     */
    public String startMessageId = "";

    /**
     * Mirrors the selected state of optionIcon and is true while the bot menu is put away. The
     * sheet callback also sets it when the sheet becomes hidden, so dragging the sheet away flips
     * the toggle too.
     */
    public boolean keyboardMode = false;
    /**
     * Horizontal layout for mediaList, which carries the menu when the bot has no keyboard menu.
     */
    public LinearLayoutManager menuLayoutManager;
    /**
     * Replaced each time showMenuElements builds a new element list.
     */
    public LinearLayoutManager elementsLayoutManager;
    /**
     * Stacks from the end, so a short conversation sits at the bottom just above the input and new
     * rows appear next to it.
     */
    public LinearLayoutManager chatLayoutManager;
    /**
     * Controls the bottom sheet built from containerLayout that holds the keyboard menu. initView
     * starts it hidden, and the rest of the screen follows its states through sheetCallback.
     */
    public BottomSheetBehavior<LinearLayout> sheetBehavior;

    /**
     * Top-level menus of the horizontal menu. showMenu copies references to the same objects into
     * menuAdapter.menuItems, so the isSelected flags that closeMenu clears here are the ones the
     * adapter draws.
     */
    public final List<DataMenuBot> menuItems = new ArrayList<>();
    /**
     * Index into menuItems of the last tapped menu, or -1 before any tap. While it is negative,
     * closeMenu only hides the panel and touches no menu flags.
     */
    public int selectedMenuIndex = -1;

    /**
     * Keyboard menu shown in reactionList. Its items may hold a submenu from showKeyboardSubMenu,
     * while pendingItems keeps the top-level list that showMenu filled.
     */
    public MenuAdapter keyboardAdapter;
    /**
     * Adapter of the horizontal menu in mediaList; showMenu refills its menuItems and closeMenu
     * rebinds single rows.
     */
    public BotMenuAdapter menuAdapter;
    /**
     * Chat rows. onDestroyView sets it to null, which is why addItem, insertMessageItem,
     * appendItem and the tag-6 event check it before use.
     */
    public ChatBotAdapter chatAdapter;

    /**
     * Set to true by DebouncedClickListener when a second tap arrives before the delayed
     * single-tap handling runs.
     */
    public boolean scrollButtonClicked;

    /**
     * Unread count shown on the floating scroll button. updateUnreadCount, onNewMessage and
     * updateScrollButton set it, scrollToPosition zeroes it when jumping to the end, and
     * resetScrollButton shows the count only while it is above 0.
     */
    public int unreadCount = 0;

    public int unreadBase = 0;

    /**
     * Marked for injection, but onCreateView assigns a new BotChatPresenter itself when the
     * activity component is present. onEventBus checks it for null before any use.
     */
    @Inject
    public ChatbotPresenter<ChatbotView> presenter;

    /**
     * Whether the bot supplies a keyboard menu, as reported to showMenu. The option icon, the
     * scrim tap and list touches act on the bottom sheet when it is true, and on the horizontal
     * menu and its element panel when it is false.
     */
    public boolean haveKeyboard = false;

    /**
     * Self-chaining spin for checkIcon, built by showScrollLoading. Each 360° turn ends by
     * starting the next one through this same field.
     */
    public Runnable rotateRunnable;

    /**
     * Download progress dialog, created anew for each download in onBotDetailLoaded. Tag-99 events
     * move its bar, and setLoading, showError and saveFile dismiss it.
     */
    public DialogWithBinding<ProgressTextBinding, Dialog> progressDialog;

    /**
     * Loading dialog used while a file is opened and for the watchdog in onLoadingState. It is
     * built on first use by showLoadingOverlay and reused after that.
     */
    public ProgressDialog loadingOverlay;

    /**
     * Keeps the rest of the screen in step with the keyboard sheet. Collapsed or hidden keeps
     * tabsLayout visible with a 60dp bottom margin under emojiLayout; expanded hides the tabs and
     * removes the margin. Other states, such as dragging or settling, change nothing.
     */
    public BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

            // The cast requires emojiLayout to be a direct child of a LinearLayout; any other
            // parent throws ClassCastException on the first state change.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.emojiLayout.getLayoutParams();

            if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                if (binding.tabsLayout.getVisibility() == View.GONE) {
                    binding.tabsLayout.setVisibility(View.VISIBLE);
                }

                // The same 60dp that updatePeekHeight adds as bottomHeight, so the collapsed sheet
                // and the emoji area leave the same room at the bottom.
                params.setMargins(0, 0, 0, (int) DeviceUtils.dpToPx(requireContext(), 60.0F));
                binding.emojiLayout.setLayoutParams(params);
            } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                binding.tabsLayout.setVisibility(View.GONE);
                params.setMargins(0, 0, 0, 0);
                binding.emojiLayout.setLayoutParams(params);
            }

            // Hidden counts as closed for the layout above. It also switches the toggle to
            // keyboard mode and removes the scrim, so the screen matches a tap on optionIcon.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                keyboardMode = true;
                binding.optionIcon.setSelected(true);
                if (binding.contentLayout.getVisibility() == View.VISIBLE) {
                    binding.contentLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Receives the result of BotModalActivity. Only RESULT_OK with extras holding a non-empty,
     * parseable "key_action" JSON produces anything; cancel, missing data or a bad action return
     * silently. The action's parameter is turned into a Gson object for presenter.handleAction,
     * and "key_show_dialog" asks for the progress view first.
     */
    public ActivityResultLauncher<Intent> modalLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data == null) return;

                    Bundle extras = data.getExtras();
                    if (extras == null) return;

                    // The empty default means no action was returned; that case ends at the null
                    // check below without calling the presenter.
                    String actionRaw = extras.getString("key_action", "");
                    Action action = null;

                    if (!actionRaw.isEmpty()) {
                        try {
                            action = new Action(new JSONObject(actionRaw));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    boolean reload = extras.getBoolean("key_show_dialog", false);

                    if (action == null) return;

                    // Any failure here, including a null parameter or one that is not a JSON
                    // object, leaves parameter null, and the action is still sent.
                    JsonObject parameter = null;
                    try {
                        parameter = JsonParser.parseString(action.getParameter().toString()).getAsJsonObject();
                    } catch (Exception ignore) {
                    }

                    // showProgress comes from the base class. The modal decides through the flag
                    // whether the user waits behind a progress view while the action runs.
                    if (reload) showProgress();
                    presenter.handleAction(conversation.identity, action, parameter);
                }
            }
    );

    /**
     * Same flow as modalLauncher, but for results of BotComponentSearchActivity, and no progress
     * flag is read.
     */
    public ActivityResultLauncher<Intent> searchLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data == null) return;

                    Bundle extras = data.getExtras();
                    if (extras == null) return;

                    String actionRaw = extras.getString("key_action", "");
                    Action action = null;

                    if (!actionRaw.isEmpty()) {
                        try {
                            action = new Action(new JSONObject(actionRaw));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (action == null) return;

                    JsonObject parameter = null;
                    try {
                        parameter = JsonParser.parseString(action.getParameter().toString()).getAsJsonObject();
                    } catch (Exception ignore) {
                    }

                    presenter.handleAction(conversation.identity, action, parameter);
                }
            }
    );

    /**
     * File id of the file being opened or downloaded. Tag-99 and tag-100 events for other ids are
     * ignored. The loading overlay's cancel and the progress dialog's title pass it to
     * presenter.copyText, and saveFile clears it.
     */
    public String pendingKey = "";

    /**
     * Temporary file that saveLauncher copies into the chosen document and then deletes; saveFile
     * sets it just before launching the picker.
     */
    public String pendingFilePath = "";

    /**
     * Receives the document picked after saveFile. On RESULT_OK it streams pendingFilePath into
     * the chosen Uri and shows a success or failure toast. With any result, including cancel, the
     * temporary file is deleted afterwards if it still exists.
     */
    public ActivityResultLauncher<Intent> saveLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        File pendingFile = new File(pendingFilePath);

        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();

            try (FileInputStream inStream = new FileInputStream(pendingFilePath);
                 OutputStream outStream = requireContext().getContentResolver().openOutputStream(data.getData())) {

                // Copies in 8 KB chunks. A 20,000-byte file takes reads of 8192, 8192 and 3616
                // bytes before read returns -1.
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, bytesRead);
                }

                // try-with-resources closes both streams after the loop. A failure while opening
                // either stream or while copying shows the cannot-save toast instead.
                showToast(R.string.txt_file_saved);
                outStream.flush();
            } catch (Exception e) {
                showToast(R.string.txt_cannot_save_file);
                e.printStackTrace();
            }
        }

        if (pendingFile.exists()) {
            pendingFile.delete();
        }
    });

    /**
     * Restores the floating button after showScrollLoading. The up arrow turned by 180° points
     * down. Cancelling the animation breaks the spin chain, because withEndAction runs only when
     * an animation ends normally. The count reappears only when unreadCount is above 0.
     */
    public final void resetScrollButton() {
        binding.checkIcon.setImageResource(R.drawable.ic_white_arrow_up);
        binding.checkIcon.setRotation(180);
        binding.checkIcon.animate().cancel();
        binding.statusText.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        scrollLoading = false;
    }

    /**
     * Shows the loading dialog with a spinning image. The first call builds the dialog and its
     * cancel handler: while the list is visible, cancel passes pendingKey to presenter.copyText;
     * otherwise the screen is left through host.onRefresh or a back press. A call while the dialog
     * is already showing returns at once, so spins do not stack.
     */
    public void showLoadingOverlay() {
        if (loadingOverlay == null) {
            loadingOverlay = new ProgressDialog(requireContext());
            loadingOverlay.onClickCancelDialog = () -> {
                if (binding.messageList.getVisibility() == View.VISIBLE) {
                    presenter.copyText(pendingKey);
                } else {
                    if (host != null) {
                        host.onRefresh();
                    } else {
                        requireActivity().onBackPressed();
                    }
                }
            };
        }
        if (loadingOverlay.isDialogShowing()) return;
        ProgressDialog overlay = loadingOverlay;
        overlay.binding.loadingLayout.setVisibility(View.VISIBLE);
        ButtonRotateRunnable rotateEnd = new ButtonRotateRunnable(overlay);
        // One 360° turn over 1500 ms, with ButtonRotateRunnable run at its end.
        CommonHelpers.startLinearAnimation(overlay.binding.spinnerImage.animate().rotationBy(360).withEndAction(rotateEnd).setDuration(1500));
        overlay.dialog.show();
    }

    /**
     * Does nothing when the dialog was never built or is not showing; otherwise stops the spinner
     * before dismissing.
     */
    public void dismissLoading() {
        if (loadingOverlay != null && loadingOverlay.isDialogShowing()) {
            loadingOverlay.binding.spinnerImage.animate().cancel();
            loadingOverlay.dialog.dismiss();
        }
    }

    @Override
    public void setLoading(boolean result) {
        if (progressDialog != null) progressDialog.dialog.dismiss();
        dismissLoading();
        updateItemRange(result ? R.string.title_unopen_news : R.string.title_failed_download, result ? R.string.cannot_open_content_news : R.string.txt_desc_failed_download_check_sum);
    }

    @Override
    public void showError() {
        if (progressDialog != null) progressDialog.dialog.dismiss();
        dismissLoading();
    }

    @Override
    public void removeLoadingHeader() {
        if (loadMode == 1 && chatAdapter.getItemViewType(0) == -1) {
            chatAdapter.items.remove(0);
            chatAdapter.notifyItemRemoved(0);
        }
    }

    @Override
    public void showRequireUpdateDialog() {
        RequireUpdateApplicationDialog dialog = new RequireUpdateApplicationDialog(requireContext());
        dialog.listener = () -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(CommonHelpers.newBuilder("https://play.google.com/store/apps/details?id=")
                        .append(requireContext().getPackageName()).toString())));
        dialog.dialog.show();
    }

    @Override
    public void initView(View view) {
        boolean checkLayout = DeviceUtils.isTabletLayout(requireContext());

        // On tablets the back icon becomes a close icon and the container is padded down by the
        // status bar height.
        if (checkLayout) {
            binding.iconImage.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_white_close));
            binding.frameContainer.setPadding(0, DisplayUtils.StatusBar.getHeight(getResources()), 0, 0);
        }

        // The callback is attached before the first setState, so the hidden state set next already
        // goes through it.
        sheetBehavior = BottomSheetBehavior.from(binding.containerLayout);
        sheetBehavior.addBottomSheetCallback(sheetCallback);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        binding.actionIcon.setSelected(false);

        presenter.selectConversation(conversation.lastMsgId);
        binding.subtitleText.setText(conversation.alias);
        binding.avatar.setAvatarSingle(conversation.alias, conversation.avatar);
        presenter.sendBotEvents(conversation);

        // Send starts disabled; the text watcher enables it once the box holds at least one
        // character.
        binding.backButton.setEnabled(false);

        chatLayoutManager = new LinearLayoutManager(requireContext());
        chatLayoutManager.setStackFromEnd(true);
        chatAdapter = new ChatBotAdapter(requireContext());
        chatAdapter.itemClickListener = this;
        chatAdapter.messageClickListener = this;
        chatAdapter.statusListener = this;
        chatAdapter.longClickListener = this;
        chatAdapter.itemStyle = this;
        keyboardAdapter = new MenuAdapter(requireContext());
        keyboardAdapter.listener = this;
        menuAdapter = new BotMenuAdapter(new ArrayList<>());
        menuAdapter.listener = this;

        menuLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.mediaList.setLayoutManager(menuLayoutManager);
        binding.mediaList.setAdapter(menuAdapter);
        // An empty listener still makes footerLayout clickable, so taps on the element panel are
        // consumed there and do not reach views behind it.
        binding.footerLayout.setOnClickListener(v -> {
        });

        binding.messageList.setLayoutManager(chatLayoutManager);
        binding.messageList.setAdapter(chatAdapter);
        binding.messageList.setHasFixedSize(true);
        // Move animations finish at once, so rows shift immediately when items are inserted above
        // them, for example a page of older messages. Returning false tells RecyclerView that no
        // animation is pending.
        binding.messageList.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
                dispatchMoveFinished(holder);
                return false;
            }
        });
        // With change animations off, notifyItemChanged rebinds in place without a cross-fade.
        // This matters for the status and flicker payloads sent to this list.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) binding.messageList.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }

        binding.reactionList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.reactionList.setAdapter(keyboardAdapter);

        // The scroll listener receives this fragment and works on its public fields and the alias
        // methods at the end of the class.
        binding.messageList.addOnScrollListener(new ChatBotScrollListener(this));
        // Caps input at 10000 characters; afterTextChanged reacts once that cap is reached.
        binding.messageInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
        // Toggles between text input and the bot menu. With a keyboard menu, selecting hides the
        // scrim and the sheet; deselecting shows the scrim, refreshes the items, sizes the peek
        // height and collapses the sheet. Without one, selecting closes an open element panel and
        // hides the horizontal menu, and deselecting shows the menu again.
        binding.optionIcon.setOnClickListener(new BaseAdapterHolder() {
            @Override
            public void onViewClick(View v) {
                keyboardMode = !keyboardMode;
                binding.optionIcon.setSelected(keyboardMode);

                if (binding.optionIcon.isSelected()) {
                    if (haveKeyboard) {
                        binding.contentLayout.setVisibility(View.GONE);
                        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    } else {
                        if (binding.footerLayout.getVisibility() == View.VISIBLE) {
                            closeMenu();
                        }
                        binding.mediaList.setVisibility(View.GONE);
                    }
                } else {
                    if (haveKeyboard) {
                        binding.contentLayout.setVisibility(View.VISIBLE);
                        // applyPendingItems runs before getItemCount, so the peek height is
                        // computed for the list it leaves and not for one from an earlier submenu.
                        keyboardAdapter.applyPendingItems();
                        updatePeekHeight(keyboardAdapter.getItemCount());
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } else {
                        binding.mediaList.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // An empty handler makes replyLayout consume taps so they stop there.
        binding.replyLayout.setOnClickListener(new BaseAdapterHolder() {
            @Override
            public void onViewClick(View v) {
            }
        });
        // A tap on the dimmed area closes whichever menu is open: the sheet for bots with a
        // keyboard menu, the element panel otherwise.
        binding.contentLayout.setOnClickListener(new BaseAdapterHolder() {
            @Override
            public void onViewClick(View v) {
                if (haveKeyboard) {
                    binding.contentLayout.setVisibility(View.GONE);
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    closeMenu();
                }
            }
        });
        // Flips the selection that showConversation later reads, and hides the mute notice.
        binding.actionIcon.setOnClickListener(v -> {
            binding.actionIcon.setSelected(!binding.actionIcon.isSelected());
            binding.attachLayout.setVisibility(View.GONE);
        });
        binding.messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables send. Text of spaces only also enables it; it is
                // trimmed when sent.
                binding.backButton.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than one character allows up to six lines. With zero or one character the
                // box is a single line that ends in an ellipsis.
                if(s.length() > 1) {
                    binding.messageInput.setMaxLines(6);
                } else {
                    binding.messageInput.setMaxLines(1);
                    binding.messageInput.setEllipsize(TextUtils.TruncateAt.END);
                }

                // At the 10000-character cap the send button is disabled again and a notice dialog
                // is built whose confirm does nothing.
                if(s.length() >= 10000) {
                    binding.backButton.setEnabled(false);
                    NotificationDialog notificationDialog = new NotificationDialog(requireContext(), "Thông báo", "Không thể gửi tin nhắn dài quá 10000 ký tự") {
                        @Override
                        public void onConfirm() {

                        }
                    };
                    notificationDialog.doneButton.setText("Xong");
                }
            }
        });

        // The floating scroll-to-bottom button. DebouncedClickListener tells single taps from
        // quick double taps and hands single taps to ScrollHandler.
        binding.actionsLayout.setOnClickListener(new DebouncedClickListener(this));

        // Sends the trimmed text. Clearing the box then fires onTextChanged with length 0, which
        // disables send again.
        binding.backButton.setOnClickListener(v -> {
            presenter.sendMessage(conversation.identity, Objects.requireNonNull(binding.messageInput.getText()).toString().trim());
            binding.messageInput.setText("");
        });
        // Leaves the screen through the host when there is one, otherwise by a back press. Several
        // handlers below use the same fallback.
        binding.iconImage.setOnClickListener(v -> {
            if (host != null) {
                host.onRefresh();
            } else {
                requireActivity().onBackPressed();
            }
        });
        binding.thumbnailImage.setOnClickListener(v -> closeMenu());
        binding.nameText.setOnClickListener(v -> presenter.archiveConversation(conversation));

        binding.listBottomLayout.setOnClickListener(v -> binding.draftLayout.setVisibility(View.GONE));

        RecyclerView messageList = binding.messageList;
        FragmentActivity activity = requireActivity();
        // Touches on the message list hide the keyboard sheet, but only for bots that have one.
        Consumer<String> hideConsumer = s -> {
            if (haveKeyboard) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        };
        // messageList is a RecyclerView, so it gets the touch listener. The loop below sets up
        // only the children attached at this moment.
        if (!((Object) messageList instanceof EditText)) {
            messageList.setOnTouchListener(new TouchHideListener(activity, hideConsumer));
        }
        if (messageList instanceof ViewGroup) {
            for (int index = 0; index < messageList.getChildCount(); index++) {
                DeviceUtils.setupHideKeyboard(messageList.getChildAt(index), activity);
            }
        }

        // The verified mark shows only for verified bots.
        binding.arrowIcon.setVisibility(conversation.botVerified ? View.VISIBLE : View.GONE);

        // Header and avatar open bot details with false as the last flag; openBotDetail passes
        // true.
        binding.headerLayout.setOnClickListener(v -> openBotDetailFromHeader());
        binding.avatar.setOnClickListener(v -> openBotDetailFromHeader());

        // The menu comes back later through showMenu, which picks the keyboard or horizontal
        // layout.
        presenter.loadMenu(conversation);
    }

    /**
     * With an empty list it sends the presenter an action whose value is "message_init" and no
     * parameter.
     */
    @Override
    public void scrollToBottom() {
        if (chatAdapter.items.size() == 0) {
            Action action = new Action();
            action.setValue("message_init");
            presenter.handleAction(conversation.identity, action, null);
        } else {
            chatAdapter.getMessageAt(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Called when a page of messages has been loaded; restores the scroll position.
     */
    @Override
    public void scrollToPosition(int position) {
        // Stops the spinner and hides the loading row started in onResume, then restores the
        // scroll button.
        binding.statusIcon.animate().cancel();
        binding.loadingMessage.setVisibility(View.GONE);
        resetScrollButton();
        if(loadMode == 1) {
            // position 30 or more keeps hasMoreHistory true; 29 sets it false.
            hasMoreHistory = position >= 30;
        }
        loadingHistory = false;
        // Runs only when the presenter's current message has a rowId above -1 and its count is
        // non-zero. The target is the last index minus the presenter's items beyond one page: with
        // 50 rows, getItemCount() 40 and getPageCount() 30 it is 49 - 10 = 39.
        if (presenter.getCurrentMessage().rowId > -1 && presenter.getItemCount() > 0) {
            chatLayoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1 - (presenter.getItemCount() - presenter.getPageCount()), 0);
            // The flicker payload is posted, so it runs after the pending scroll. startMessageId
            // is cleared first, so later pages do not flicker the row again.
            if(!startMessageId.isEmpty()) {
                int index = chatAdapter.getItemCount() - 1 - (presenter.getItemCount() - presenter.getPageCount());
                startMessageId = "";
                binding.messageList.post(() -> {
                    Bundle flickerPayload = new Bundle();
                    flickerPayload.putBoolean("flicker", true);
                    chatAdapter.notifyItemChanged(index, flickerPayload);
                });
            }

            presenter.reloadMessages();
        }

        // Consumes the flag set by ScrollHandler: zeroes the unread counts on the fragment and the
        // conversation, jumps to the last row and calls presenter.unpinConversation.
        if (needsScrollToEnd) {
            needsScrollToEnd = false;
            unreadCount = 0;
            conversation.totalUnread = 0;
            conversation.unread = 0;
            chatLayoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);
            presenter.unpinConversation(conversation);
        }
    }

    @Override
    public void onPause() {
        AppState.clearCurrentRequest();
        ViewCountdowns timer = notifyTimer;
        if (timer != null) {
            timer.cancel();
        }
        ScreenTracker.currentScreen = "";
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.setCurrentRequest(conversation.identity);
        AppHelper.cancelNotification(requireContext(), conversation.identity);
        NotificationHelper.cancelGroupNotification(requireContext(), (int) conversation.id);
        if (DeviceUtils.isTabletLayout(requireContext()) && getActivity() != null) {
            if (requireContext() instanceof MainActivity) {
                MainActivity rootActivity = (MainActivity) requireActivity();
                rootActivity.keyboardPresenter = this;
            }
        }
        if (conversation.id < 0) return;

        // The check runs 2 s later, so getView guards against a fragment that has lost its view by
        // then.
        new Handler().postDelayed(() -> {
            if (getView() == null) return;
            int connectionStatus;
            // The codes select text in updateConnectionState: 900 gives the no-internet text, 502
            // the connection-error text, and 200 hides the banner. The error code is used only
            // when the registry failed and inCall is set, so a failed registry with inCall false
            // still hides the banner.
            if (getContext() != null && !NetworkUtils.isNetworkAvailable(getContext())) {
                connectionStatus = 900;
            } else {
                if (AppState.registryState != AppState.RegistryState.REGISTRY_FAILED || !AppState.inCall) {
                    updateConnectionState(false, 200);
                    return;
                }
                connectionStatus = 502;
            }
            updateConnectionState(true, connectionStatus);
        }, 2000);
        presenter.loadConversation(conversation.identity);

        // Empty list: show the loading row and spinner, mark loadingHistory, and keep the list
        // invisible until onLoadingState(false) or a tag-101 event makes it visible.
        if (chatAdapter.getItemCount() == 0) {
            binding.loadingMessage.setVisibility(View.VISIBLE);
            ChatBotSpinnerAnimator spinnerAnimator = new ChatBotSpinnerAnimator(this);
            CommonHelpers.startLinearAnimation(binding.statusIcon.animate().rotationBy(360).withEndAction(spinnerAnimator).setDuration(1500));
            loadingHistory = true;
            binding.messageList.setVisibility(View.INVISIBLE);
            presenter.loadMessages(conversation, startMessageId);
        } else {
            // Marks the conversation read up to the row ten from the end, floored at 0: 25 rows
            // give index 15, and 4 rows give 0.
            int index = chatAdapter.getItemCount() - 10 >= 0 ? chatAdapter.getItemCount() - 10 : 0;
            presenter.markConversationRead(conversation, chatAdapter.getMessageAt(index).rowId);
        }

        // Each resume gets a new countdown in place of the one onPause cancelled.
        this.notifyTimer = new ViewCountdowns();
    }

    @Override
    public void onStart() {
        // onEventBus gets events only between this registration and the one in onStop.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        sheetBehavior.removeBottomSheetCallback(sheetCallback);
        presenter.detachView();
        chatAdapter.items.clear();
        chatAdapter = null;
        binding.messageList.setItemViewCacheSize(0);
        binding.messageList.setAdapter(null);
        AppState.keyValueCache.clear();
        MediaFileUtils.clearDirectory(new File(AppState.getDecryptDir()));
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.showConversationDetail(conversation);
        presenter.detachView();
        binding.statusIcon.animate().cancel();
        binding.loadingMessage.setVisibility(View.GONE);
        super.onDestroy();
    }

    @Override
    public void updateUnreadCount() {
        presenter.countUnread(conversation, (unreadCount -> {
            this.unreadCount = unreadCount;
            int lastPos = chatLayoutManager.findLastVisibleItemPosition();
            if (this.unreadCount > 0 && lastPos < chatAdapter.getItemCount() - 1) {
                if (binding.actionsLayout.getVisibility() == View.GONE) {
                    showAnimated(binding.actionsLayout);
                }
                binding.statusText.setVisibility(View.VISIBLE);
                try {
                    binding.statusText.setText(String.format(getString(R.string.msg_unread), this.unreadCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue value) {
        if (!isAdded()) return;
        if (presenter == null || value == null || value.value == null) return;

        switch (value.tag) {
            // Tag 6 with a Bundle: clears AppState.dbReady and reloads a conversation whose id is
            // still negative. It then loads the first page into an empty list, or marks the
            // conversation read up to the last row.
            case 6: {
                if (!(value.value instanceof Bundle)) break;

                AppState.dbReady = false;

                if (conversation.id < 0) {
                    presenter.loadConversation(conversation.identity);
                }

                if(chatAdapter != null) {
                    if(chatAdapter.getItemCount() == 0) {
                        presenter.loadMessages(conversation, startMessageId);
                    } else {
                        presenter.markConversationRead(conversation, chatAdapter.getMessageAt(chatAdapter.getItemCount() - 1).rowId);
                    }
                }
                break;
            }
            // Tag 2 with a BotMessage for this conversation. The row type decides: 6 opens the
            // modal, 7 a JiraBotDialog, and 8 the component search. Every other type counts as one
            // more unread message and goes to addItem.
            case 2: {
                if (!(value.value instanceof BotMessage)) break;
                if (presenter == null) break;

                BotMessage message = (BotMessage) value.value;
                if (!message.convIdentity.equals(conversation.identity)) break;

                // presenter.toMessageItem decides the row type; a message it maps to null is
                // dropped.
                MessageItem item = presenter.toMessageItem(message, conversation);
                if (item == null) break;

                switch (item.getItemType()) {
                    case 6: {
                        modalLauncher.launch(BotModalActivity.createIntent(requireContext(), conversation.identity, message));
                        requireActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);

                        break;
                    }
                    case 7: {
                        JiraBotDialog dialog = new JiraBotDialog(requireContext(), message);

                        // Each command chosen in the dialog becomes the value of a new action,
                        // sent with the dialog's parameter.
                        dialog.listener = (command, parameter) -> {
                            Action action = new Action();

                            action.setValue(command);

                            presenter.handleAction(conversation.identity, action, parameter);
                        };
                        // A newly built dialog is not showing yet, so outside touches are disabled
                        // before show.
                        if (!dialog.dialog.isShowing()) {
                            dialog.dialog.setCanceledOnTouchOutside(false);
                        }
                        dialog.dialog.show();
                        break;
                    }
                    case 8: {
                        searchLauncher.launch(BotComponentSearchActivity.createIntent(requireContext(), item.message, conversation.identity));
                        requireActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
                        break;
                    }
                    default: {
                        // The count goes up before addItem, which may append the row or hand it to
                        // the presenter.
                        conversation.totalUnread++;
                        presenter.selectConversation(message.rowId);
                        addItem(item);
                        break;
                    }
                }
                break;
            }
            // Tag 56 with a Bundle runs the same connection check as onResume, after 1 s.
            case 56: {
                if (value.value instanceof Bundle) {
                    Bundle bundle = (Bundle) value.value;
                    if (bundle == null) break;
                    new Handler().postDelayed(() -> {
                        if (getView() == null) return;
                        int connectionStatus;
                        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                            connectionStatus = 900;
                        } else {
                            if (AppState.registryState != AppState.RegistryState.REGISTRY_FAILED || !AppState.inCall) {
                                updateConnectionState(false, 200);
                                return;
                            }
                            connectionStatus = 502;
                        }
                        updateConnectionState(true, connectionStatus);
                    }, 1000);
                }
                break;
            }
            // Tag 99: progress of a download. The conversation key and the file key must both
            // match, the latter against pendingKey. A missing progress value reads as -1, and the
            // bar moves only while the progress dialog is showing.
            case 99: {
                if (value.value instanceof Bundle) {
                    Bundle bundle = (Bundle) value.value;
                    if (bundle == null) break;
                    if (!bundle.getString("Y48CU", "").equals(conversation.identity))
                        break;
                    if (!bundle.getString("S205C", "").equals(pendingKey))
                        break;

                    int progress = bundle.getInt("SKYAO", -1);
                    if (progressDialog != null && progressDialog.dialog.isShowing()) {
                        progressDialog.binding.progressBar.setProgress(progress, true);
                    }
                }
                break;
            }
            // Tag 100: failure of the current download. value must be a Bundle here. After the
            // same key checks, both dialogs close and control falls into the tag-101 refresh.
            case 100: {
                Bundle bundle = (Bundle) value.value;
                if (bundle == null) break;
                if (!bundle.getString("Y48CU", "").equals(conversation.identity))
                    break;
                if (!bundle.getString("S205C", "").equals(pendingKey))
                    break;

                showError();
            }
            // falls through to the shared refresh of case 101
            case 101: {
                // Tag 101, for this conversation only: reloads it, dismisses the overlay and makes
                // the list visible. When the decrypted flag is set, it also clears the key-value
                // cache and rebinds every row.
                Bundle bundle = (Bundle) value.value;
                String conversationIdentity = bundle.getString("Y48CU", "");
                boolean isDecrypted = bundle.getBoolean("ABLY0", false);

                if (!conversationIdentity.equals(conversation.identity)) break;
                presenter.loadConversation(conversation.identity);

                if (loadingOverlay != null && loadingOverlay.isDialogShowing()) {
                    dismissLoading();
                }

                if (binding.messageList.getVisibility() != View.VISIBLE) {
                    binding.messageList.setVisibility(View.VISIBLE);
                }

                if (isDecrypted) {
                    AppState.keyValueCache.clear();
                    chatAdapter.notifyDataSetChanged();
                }
                break;
            }
            // Tags 43 and 44 hide the progress view and check the connection at once, without the
            // delay used elsewhere.
            case 43:
            case 44: {
                if (!(value.value instanceof Bundle)) break;
                Bundle bundle = (Bundle) value.value;
                if (bundle == null) break;

                hideProgress();
                int connectionStatus;
                if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                    connectionStatus = 900;
                } else {
                    if (AppState.registryState != AppState.RegistryState.REGISTRY_FAILED || !AppState.inCall) {
                        updateConnectionState(false, 200);
                        return;
                    }
                    connectionStatus = 502;
                }
                updateConnectionState(true, connectionStatus);
                break;
            }
        }
    }

    /**
     * Fades a view in over 500 ms, starting from alpha 0. Clearing the listener matters:
     * ViewPropertyAnimator keeps its listener between animations, so hideAnimated's end listener
     * would otherwise set the view GONE when this fade ends.
     */
    public final void showAnimated(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate().translationY(0).alpha(1).setDuration(500).setListener(null);
    }

    @Override
    public void onMessageAction(BotMessage message) {
        presenter.processMessage(conversation, message);
    }

    /**
     * Fades to alpha 0 over 500 ms and sets GONE at the end. If showAnimated starts in between, it
     * removes this listener, so the view stays visible.
     */
    public final void hideAnimated(View view) {
        view.animate().translationY(0).alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showMessageDetail(BotMessage message) {
        String avatar = "";
        String alias = "";
        if (message.isOwnMessage()) {
            avatar = presenter.getAccount().avatar;
            alias = presenter.getAccount().alias;
        } else {
            avatar = conversation.avatar;
            alias = conversation.alias;
        }

        ChatDetailBottomSheet bottomSheet = new ChatDetailBottomSheet(requireContext(), message, avatar, alias);

        bottomSheet.actionListener = message1 -> {
            presenter.updateMessageDetail(message1, conversation.id);
            return null;
        };
        bottomSheet.show();
    }

    @Override
    public void updateMessageStatus(MessageItem item) {
        ChatBotAdapter adapter = chatAdapter;
        int index = IntStream.range(0, adapter.items.size())
                .filter(i -> adapter.isSameItem(item, i))
                .findFirst()
                .orElse(-1);
        if (index == -1) return;
        Bundle payload = new Bundle();
        payload.putInt("user_update_status", ((TextInputMessageItem) item).message.status);
        adapter.items.set(index, item);
        adapter.notifyItemChanged(index, payload);
    }

    @Override
    public void addItem(MessageItem item) {
        if (chatAdapter != null) {
            if (chatAdapter.indexOf(item) < 0) {
                if (chatLayoutManager.findLastVisibleItemPosition() != chatAdapter.getItemCount() - 1
                        && chatLayoutManager.findLastVisibleItemPosition() != chatAdapter.getItemCount() - 2) {
                    presenter.addMessageItem(conversation.identity, item);
                } else {
                    chatAdapter.addItem(item);
                    chatLayoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);
                }
            } else {
                chatAdapter.notifyItemChanged(chatAdapter.indexOf(item));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            host = (ConversationActions) context;
        } catch (Exception exception) {
            throw new ClassCastException(context + " must implement OnOptionClickListener");
        }
    }

    @Override
    public void showConversation(Conversation conv) {
        this.conversation = conv;
        binding.subtitleText.setText(conv.alias);
        binding.avatar.setAvatarSingle(this.conversation.alias, this.conversation.avatar);

        if (notifyTimer == null) notifyTimer = new ViewCountdowns();
        notifyTimer.stop(binding.attachLayout);

        binding.badgeIcon.setVisibility(conv.timeOffNotification == 0 || conv.timeOffNotification > AppState.getNetworkTime() ? View.VISIBLE : View.GONE);
        // Hidden when the value is -2 while actionIcon is selected, or when a nonzero value is at
        // or below the network time. Otherwise the notice shows and the icon's selection flips; a
        // nonzero time gets a dated label and a countdown, and 0 gets the forever text.
        if ((-2L == conv.timeOffNotification && binding.actionIcon.isSelected())
                || (conv.timeOffNotification != 0 && AppState.getNetworkTime() >= conv.timeOffNotification)) {
            binding.attachLayout.setVisibility(View.GONE);
        } else {
            binding.attachLayout.setVisibility(View.VISIBLE);
            binding.actionIcon.setSelected(!binding.actionIcon.isSelected());
            if (conv.timeOffNotification != 0) {
                // Turns the time left on the network clock into a device-clock moment for the
                // label: a mute ending 60,000 ms ahead on the network clock shows the device time
                // 60,000 ms from now.
                long mills = Math.abs(AppState.getNetworkTime() - conv.timeOffNotification);
                long now = System.currentTimeMillis() + mills;
                String time = DeviceUtils.formatNotifyTime(requireActivity(), now);
                binding.dateText.setText(String.format(requireContext().getString(R.string.off_notify_title), time));

                // End time on the elapsedRealtime clock, which wall-clock changes do not move,
                // placed 2 s past the mute end. With 60,000 ms left it is elapsedRealtime() +
                // 62,000.
                long endTime = conv.timeOffNotification - AppState.getNetworkTime() + 2000L + SystemClock.elapsedRealtime();
                notifyTimer.start(binding.attachLayout, endTime, 10000L, new ConversationExpiryListener(this, conv));
            } else {
                binding.dateText.setText(requireContext().getString(R.string.off_notify_forever_in_chat));
            }
        }
    }

    @Override
    public void openModalComponent(Component component) {
        try {
            modalLauncher.launch(BotModalActivity.createComponentIntent(requireContext(), conversation.identity, component.toJSONObject().toString(), true, false));
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openSheetComponent(Component component) {
        try {
            modalLauncher.launch(BotModalActivity.createComponentIntent(requireContext(), conversation.identity, component.toJSONObject().toString(), false, true));
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insertMessageItem(MessageItem item) {
        if (chatAdapter != null) {
            int index = chatAdapter.indexOf(item);
            if (index >= 0) chatAdapter.notifyItemChanged(index);
            else {
                if (loadMode != 2) {
                    BotMessage checkMessage = chatAdapter.getMessageAt(0);
                    if (checkMessage != null && checkMessage.rowId < 0) {
                        chatAdapter.insertItem(1, item);
                    } else
                        chatAdapter.insertItem(0, item);
                } else {
                    chatAdapter.insertItem(chatAdapter.getItemCount(), item);
                }
            }
        }
    }

    @Override
    public void resendMessage(BotMessage message) {
        if (message.typePostMessage == 1) {
            presenter.sendPendingMessage(message, conversation.identity);
        } else if (message.typePostMessage == 0) {
            presenter.retryMessage(message, conversation.identity);
        }
    }

    @Override
    public void refreshFileMessage(BotMessage message, String shaUrl, String componentName) {
        int index = IntStream.range(0, chatAdapter.items.size()).filter(i -> message.rowId == chatAdapter.items.get(i).message.rowId).findFirst().orElse(-1);
        if (index == -1) {
            return;
        }
        Bundle payload = new Bundle();
        payload.putString("shaUrl", shaUrl);
        payload.putString("componentName", componentName);
        chatAdapter.notifyItemChanged(index);
    }

    @Override
    public void onBotDetailLoaded(BotDetail botDetail, String component, ItemBotSingleFileView.FileInfo info, boolean isTap, String path) {
        if (botDetail == null || !botDetail.canDownload) {

            updateItemRange(isTap ? R.string.title_unopen_news : R.string.title_download_not_allow, isTap ? R.string.unable_open_news : R.string.txt_cant_download);
            return;
        }

        if (!botDetail.secretKey.isEmpty()) {
            this.pendingKey = info.fileId;
            if (isTap) {
                showLoadingOverlay();
            } else {
                String namePopup = info.fileName;
                progressDialog = Preconditions.createProgressDialog(requireContext());
                // A tap on the dialog title passes pendingKey to presenter.copyText and closes the
                // dialog.
                progressDialog.binding.titleText.setOnClickListener(v -> {
                    presenter.copyText(pendingKey);
                    progressDialog.dialog.dismiss();
                });

                if (!namePopup.isEmpty()) progressDialog.binding.subtitleText.setText(namePopup);
                // The bar starts at 5; tag-99 events move it from there.
                progressDialog.binding.progressBar.setProgress(5, true);
                progressDialog.dialog.show();
            }
            presenter.showSingleFile(conversation.identity, info, isTap, path);
        } else {
            String title = getString(R.string.title_input_file_key);
            String descripton = getString(R.string.txt_input_key_description);
            NotificationDialog notificationDialog = new BotDetailOpener(this, getActivity(), title, descripton);
            notificationDialog.doneButton.setText(requireContext().getString(R.string.txt_yes_without_translate));
            notificationDialog.cancelButton.setText(requireContext().getString(R.string.txt_close_without_translate));
            notificationDialog.cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openFile(ItemBotSingleFileView.FileInfo info, String component) {
        presenter.requestFile(conversation.identity, info, true, component);
    }

    @Override
    public void downloadFile(ItemBotSingleFileView.FileInfo info, String component) {
        presenter.requestFile(conversation.identity, info, false, component);
    }

    @Override
    public void openPdf(String path) {
        showError();
        Uri uri = Uri.fromFile(new File(path));
        RecentFile file = new RecentFile();
        file.openMode = 1;
        Intent intent = PdfViewerActivity.createIntent(requireContext(), uri, path, "application/pdf", file, conversation.identity);
        requireActivity().startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.slide_in_right, (R.anim.nothing));
    }

    @Override
    public void saveFile(String path, String fileName) {
        if (progressDialog != null) progressDialog.dialog.dismiss();
        pendingKey = "";
        pendingFilePath = path;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CREATE_DOCUMENT);
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        saveLauncher.launch(intent);
    }

    @Override
    public void showConversationNotExist() {
        String title = getString(R.string.warning);
        String descripton = getString(R.string.warning_conversation_not_exist);
        NotificationDialog notificationDialog = new NotificationDialog(requireContext(), title, descripton) {
            @Override
            public void onConfirm() {
                if (host != null) {
                    host.onRefresh();
                } else {
                    requireActivity().onBackPressed();
                }
            }
        };
        notificationDialog.doneButton.setText(getResources().getString(R.string.done));
    }

    @Override
    public void openBotDetail(String convId) {
        Intent intent = BotDetailActivity.createIntent(requireContext(), conversation.identity, conversation, true);
        BaseActivity activity = baseActivity;
        if (activity != null) {
            activity.startActivityWithSlide(intent);
        }
    }

    public final void openBotDetailFromHeader() {
        Intent intent = BotDetailActivity.createIntent(requireContext(), conversation.identity, conversation, false);
        BaseActivity activity = baseActivity;
        if (activity != null) {
            activity.startActivityWithSlide(intent);
        }
    }

    /**
     * Tablets skip the banner entirely. The banner shows only when asked for and while
     * AppState.notifyReceiveMessage is set. 502 and 503 show the connection-error text, 900 no
     * internet and 901 connecting; any other status, such as 200, leaves the text as it was.
     */
    public void updateConnectionState(boolean showNotification, int status) {
        if (DeviceUtils.isTabletLayout(requireContext())) return;
        binding.connectionLayout.setVisibility(showNotification && AppState.notifyReceiveMessage ? View.VISIBLE : View.GONE);
        switch (status) {
            case 502:
            case 503:
                binding.titleText.setText(getString(R.string.connection_error));
                break;
            case 900:
                binding.titleText.setText(getString(R.string.no_internet));
                break;
            case 901:
                binding.titleText.setText(getString(R.string.connecting));
                break;
        }
    }

    /**
     * Removes the scrim, restores full opacity on replyLayout and hides the element panel. With a
     * menu selected, that menu and all its elements are unselected and its row is rebound;
     * selectedMenuIndex keeps its value.
     */
    public void closeMenu() {
        binding.coordinatorContent.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent));
        binding.contentLayout.setVisibility(View.GONE);
        binding.replyLayout.setAlpha(1);
        binding.footerLayout.setVisibility(View.GONE);
        if (selectedMenuIndex < 0) return;
        menuItems.get(selectedMenuIndex).isSelected = false;
        menuAdapter.notifyItemChanged(selectedMenuIndex);
        for (DataMenuBot.Element element : menuItems.get(selectedMenuIndex).elements) {
            element.isSelected = false;
        }
    }

    /**
     * Builds a fresh adapter and a vertical layout for the given elements and shows the panel. The
     * caller sets the scrim; the adapter reports taps to onElementClick.
     */
    public void showMenuElements(List<DataMenuBot.Element> elements) {
        BotMenuExpandAdapter adapter = new BotMenuExpandAdapter(elements);
        adapter.listener = this;
        elementsLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        binding.menuElementList.setLayoutManager(elementsLayoutManager);
        binding.menuElementList.setAdapter(adapter);
        binding.footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showComponentElements(List<ComponentElement> list) {
        if (list.size() > 0) {
            binding.bottomLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.main_bg_color));
            // An alpha of 0x4D is 77 of 255, about 30% opacity over a near-black colour.
            binding.coordinatorContent.setBackgroundColor(Color.parseColor("#4D111111"));
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.replyLayout.setAlpha(0.5f);
            ArrayList<DataMenuBot.Element> elements = new ArrayList<>();
            for (ComponentElement element : list) {
                DataMenuBot.Element menuElement = new DataMenuBot.Element();
                menuElement.action = element.getData().getAction().toMenuAction();
                menuElement.text = element.getData().getText();
                elements.add(menuElement);
            }
            showMenuElements(elements);
        }
    }

    /**
     * Peek height is 54dp per row for at most five rows, plus 12dp padding and 60dp. Three rows
     * give 54 × 3 + 12 + 60 = 234dp; eight rows are capped at 5 × 54 + 72 = 342dp. Each part goes
     * through dpToPx and the sum is truncated to int.
     */
    public final void updatePeekHeight(int itemCount) {
        float padding = DeviceUtils.dpToPx(requireContext(), 12.0F);
        float bottomHeight = DeviceUtils.dpToPx(requireContext(), 60.0F);
        float itemHeight = DeviceUtils.dpToPx(requireContext(), 54.0F);
        if (itemCount > 5) {
            sheetBehavior.setPeekHeight((int) (itemHeight * 5.0F + padding + bottomHeight));
        } else {
            sheetBehavior.setPeekHeight((int) (itemHeight * itemCount + padding + bottomHeight));
        }
    }

    @Override
    public void resetKeyboardMenu() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        keyboardAdapter.applyPendingItems();
        updatePeekHeight(keyboardAdapter.getItemCount());
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    @SuppressLint("ResourceType")
    public void showMenu(MenuBotResponse.Data bot) {
        if (bot == null) binding.bottomLayout.setVisibility(View.GONE);
        else {
            this.haveKeyboard = bot.haveKeyboard;
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            if (bot.haveKeyboard) {
                binding.bottomLayout.setVisibility(View.GONE);
                binding.tabsLayout.setVisibility(View.VISIBLE);
                keyboardMode = true;
                binding.optionIcon.setSelected(true);

                List<BotMenuItem> items = new ArrayList<>();

                for (DataMenuBot item : bot.dataMenu) {
                    BotMenuItem botMenuItem = new BotMenuItem();
                    botMenuItem.menu = item;
                    items.add(botMenuItem);
                }
                // In keyboard mode chatViewLayout gets 52dp of bottom padding; the other branch
                // sets it back to 0.
                binding.chatViewLayout.setPadding(0, 0, 0, AppUtils.dpToPxSystem(52));
                // showKeyboardSubMenu sets this to false while a submenu is listed.
                keyboardAdapter.submitted = true;
                // pendingItems keeps the top-level list. showKeyboardSubMenu replaces only items.
                keyboardAdapter.pendingItems.clear();
                keyboardAdapter.pendingItems.addAll(items);
                keyboardAdapter.items.clear();
                keyboardAdapter.items.addAll(items);
                keyboardAdapter.notifyDataSetChanged();
            } else {
                binding.bottomLayout.setVisibility(View.VISIBLE);
                binding.chatViewLayout.setPadding(0, 0, 0, 0);
                binding.tabsLayout.setVisibility(View.GONE);
                this.menuItems.clear();
                this.menuItems.addAll(bot.dataMenu);
                ArrayList<DataMenuBot> menus = new ArrayList<>(bot.dataMenu);
                this.menuAdapter.menuItems.clear();
                this.menuAdapter.menuItems.addAll(menus);
                this.menuAdapter.notifyDataSetChanged();
            }

            // The click handlers check the icon and its action again, so a pin without an action
            // does nothing.
            binding.llLeftPin.setVisibility(bot.leftIcon != null && bot.version != 1 ? View.VISIBLE : View.GONE);
            binding.llRightPin.setVisibility(bot.rightIcon != null && bot.version != 1 ? View.VISIBLE : View.GONE);
            binding.llLeftPin.setOnClickListener(v -> {
                if (bot.leftIcon != null && bot.leftIcon.action != null) {
                    presenter.handleAction(conversation.identity, bot.leftIcon.action, null);
                }
            });

            binding.llRightPin.setOnClickListener(v -> {
                if (bot.rightIcon != null && bot.rightIcon.action != null) {
                    presenter.handleAction(conversation.identity, bot.rightIcon.action, null);
                }
            });
        }
    }

    @Override
    public void updateItemRange(int titleId, int descriptionId) {
        String title = getString(titleId);
        String descripton = getString(descriptionId);
        NotificationDialog notificationDialog = new NotificationDialog(getContext(), title, descripton) {
            @Override
            public void onConfirm() {
            }
        };

        notificationDialog.cancelButton.setText(getString(R.string.txt_close_without_translate));
        notificationDialog.cancelButton.setVisibility(View.VISIBLE);
        notificationDialog.dialog.show();
    }

    @Override
    public void onMenuItemClick(int position, DataMenuBot item) {
        selectedMenuIndex = position;
        if (item.action.value == null || item.action.value.isEmpty()) {
            if (item.elements.size() > 0) {
                if (!item.isSelected) {
                    closeMenu();
                } else {
                    binding.bottomLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.main_bg_color));
                    binding.coordinatorContent.setBackgroundColor(Color.parseColor("#4D111111"));
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    binding.replyLayout.setAlpha(0.5f);
                    // While the panel is open, thumbnail and time are hidden and the divider is
                    // shown.
                    binding.thumbnailImage.setVisibility(View.GONE);
                    binding.timeText.setVisibility(View.GONE);
                    binding.dividerView.setVisibility(View.VISIBLE);
                    showMenuElements(item.elements);
                }
            }
        } else {
            if (!item.isSelected) return;
            performMenuAction(item.action);
            item.isSelected = false;
            menuAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onNewMessage(int unread, MessageItem item) {
        unreadCount = unread;
        int lastPos = chatLayoutManager.findLastVisibleItemPosition();
        if (unreadCount > 0 && lastPos < chatAdapter.getItemCount() - 1) {
            if (binding.actionsLayout.getVisibility() == View.GONE) {
                showAnimated(binding.actionsLayout);
                showScrollLoading();
            }
            binding.statusText.setVisibility(View.VISIBLE);
            binding.statusText.setText(String.format(getString(R.string.msg_unread_bot), unreadCount));
        } else {
            chatAdapter.addItem(item);
        }
    }

    /**
     * Stores unread as unreadCount. A positive count with the last row out of view shows the
     * button with the count; otherwise the count hides, the button fades out and the icon is
     * reset. unread must not be null, since it is unboxed; for example, 2 unread with the last row
     * visible hides the button.
     */
    public void updateScrollButton(int lastPos, Integer unread) {
        if ((unreadCount = unread) > 0 && lastPos < chatAdapter.getItemCount() - 1) {
            if (binding.actionsLayout.getVisibility() == View.GONE) {
                showAnimated(binding.actionsLayout);
            }
            binding.statusText.setVisibility(View.VISIBLE);
            binding.statusText.setText(String.format(getString(R.string.msg_unread_bot), unreadCount));
        } else {
            binding.statusText.setVisibility(View.GONE);
            hideAnimated(binding.actionsLayout);
            resetScrollButton();
        }
    }

    @Override
    public void submitData(Data data, BotMessage message, String value) {
        presenter.submitData(data, message, message.convIdentity, value);
    }

    @Override
    public void performAction(Action action) {
        String type = action.getType();
        int actionType;
        switch (type) {
            case "open_dialog_feedback":
                actionType = 4;
                break;
            case "open_link_web":
                actionType = 2;
                break;
            case "open_pdf":
                actionType = 7;
                break;
            case "send_request":
                actionType = 5;
                break;
            case "check_update":
                actionType = 6;
                break;
            case "open_link_in_app":
                actionType = 1;
                break;
            case "send_cmd":
                actionType = 0;
                break;
            case "push_app":
                actionType = 3;
                break;
            default:
                actionType = -1;
                break;
        }

        switch (actionType) {
            // send_cmd: the parameter comes from the action's JSON parameter or, when that is
            // null, from a non-empty parameter string as set by performMenuAction. A parse failure
            // sends the command with no parameter.
            case 0: {
                JsonObject parameter = null;
                try {
                    if (action.getParameter() != null) {
                        parameter = JsonParser.parseString(action.getParameter().toString()).getAsJsonObject();
                    } else if (action.getParameterString() != null && !action.getParameterString().isEmpty()) {
                        parameter = JsonParser.parseString(action.getParameterString()).getAsJsonObject();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                presenter.handleAction(conversation.identity, action, parameter);
                break;
            }
            // Opens the value in the in-app web view; nothing happens while baseActivity is null.
            case 1: {
                Intent intent = WebViewActivity.createIntent(requireContext(), action.getValue());
                BaseActivity activity = baseActivity;
                if (activity != null) {
                    activity.startActivityWithSlide(intent);
                }
                break;
            }
            case 2: {
                try {
                    String link = action.getValue();
                    if (!link.startsWith("http://") && !link.startsWith("https://")) {
                        link = "http://" + link;
                    }
                    // One exact update link is swapped for this app's Play Store page.
                    Uri uri = Uri.parse(link.equals("https://appstore.example/app/update?app=messenger&access=YOUR_ACCESS_KEY")
                            ? "https://play.google.com/store/apps/details?id=com.galdarel.messenger" : link);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    Toast.makeText(requireContext(), getString(R.string.error_link), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 4: {
                startActivity(BotFeedBackActivity.createIntent(requireContext(), conversation.identity, action.getValue()));
                requireActivity().overridePendingTransition(R.anim.balloon_fade_in, R.anim.nothing);
                break;
            }
            // Asks Play Core for update info. UPDATE_AVAILABLE (2) starts the immediate flow (type
            // 1) with request code 10000. UPDATE_NOT_AVAILABLE (1) shows the latest-version toast
            // when AppState.serverVersionCode is 517 or lower, and otherwise opens the external
            // update page. Any other state shows the no-update toast, and a failed lookup opens
            // the external update page.
            case 6: {
                AppUpdateManager manager = AppUpdateManagerFactory.create(requireContext());
                Task<AppUpdateInfo> appUpdateInfo = manager.getAppUpdateInfo();
                appUpdateInfo.addOnSuccessListener(info -> {
                    if (info.updateAvailability() == 2) {
                        try {
                            manager.startUpdateFlowForResult(info, 1, requireActivity(), 10000);
                        } catch (IntentSender.SendIntentException ignore) {
                        }
                    } else if (info.updateAvailability() == 1) {
                        if (517 >= AppState.serverVersionCode) {
                            showToastMessage(requireContext().getString(R.string.txt_latest_version));
                        } else {
                            Uri updateUri = Uri.parse("https://appstore.example/app/update?app=messenger&access=YOUR_ACCESS_KEY");
                            startActivity(new Intent(Intent.ACTION_VIEW, updateUri));
                        }
                    } else {
                        showToast(R.string.txt_no_app_update);
                    }
                });
                appUpdateInfo.addOnFailureListener(e -> {
                    Uri updateUri = Uri.parse("https://appstore.example/app/update?app=messenger&access=YOUR_ACCESS_KEY");
                    startActivity(new Intent(Intent.ACTION_VIEW, updateUri));
                    e.printStackTrace();
                });
                break;
            }
            case 7: {
                // An empty value does nothing and returns from performAction.
                if (action.getValue().isEmpty()) {
                    return;
                }
                // the value is a query string with the file's id, name, size, key, time and hash
                Uri uri = Uri.parse(CommonHelpers.newBuilder("?").append(action.getValue()).toString());
                String fileId = uri.getQueryParameter("i");
                String fileName = uri.getQueryParameter("f");
                String fileSize = uri.getQueryParameter("s");
                String fileKey = uri.getQueryParameter("k");
                String fileTime = uri.getQueryParameter("t");
                String fileHash = uri.getQueryParameter("h");
                // Missing keys become "" for text and 0 for numbers; a non-numeric s or t throws
                // NumberFormatException out of performAction. For example,
                // i=a1&f=report.pdf&s=2048 gives id a1, name report.pdf, size 2048, time 0, and an
                // empty key and hash.
                ItemBotSingleFileView.FileInfo info = new ItemBotSingleFileView.FileInfo(fileId == null ? "" : fileId,
                        fileName == null ? "" : fileName,
                        Long.parseLong(fileSize == null ? "0" : fileSize),
                        fileKey == null ? "" : fileKey,
                        Long.parseLong(fileTime == null ? "0" : fileTime),
                        fileHash == null ? "" : fileHash);
                presenter.requestFile(conversation.identity, info, true, action.getValue());
                break;
            }
        }
    }

    @Override
    public void removeMessage(BotMessage message) {
        int index = IntStream.range(0, chatAdapter.items.size()).filter(i -> message.rowId == chatAdapter.items.get(i).message.rowId)
                .findFirst().orElse(-1);
        if (index == -1) {
            return;
        }
        chatAdapter.items.remove(index);
        chatAdapter.notifyItemRemoved(index);
    }

    @Override
    public void showKeyboardSubMenu(DataMenuBot menu) {
        List<DataMenuBot.Element> elements = menu.elements;
        if (elements != null && elements.size() > 0) {
            // A raw list, because it holds both HeaderMenuItem and ElementMenuItem rows.
            ArrayList list = new ArrayList<>();
            HeaderMenuItem header = new HeaderMenuItem();
            header.menu = menu;
            list.add(header);
            for (DataMenuBot.Element element : menu.elements) {
                ElementMenuItem elementItem = new ElementMenuItem();
                elementItem.element = element;
                list.add(elementItem);
            }
            // The sheet is hidden while the list changes and collapsed afterwards with the new
            // peek height.
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            keyboardAdapter.submitted = false;
            keyboardAdapter.items.clear();
            keyboardAdapter.items.addAll(list);
            keyboardAdapter.notifyDataSetChanged();
            updatePeekHeight(list.size());
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            performMenuAction(menu.action);
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void sendRating(Action action, int rating, ComponentMessageItem item) {
        JsonObject parameter;
        if (action.getParameter() != null) {
            parameter = JsonParser.parseString(action.getParameter().toString()).getAsJsonObject();
        } else {
            parameter = new JsonObject();
        }
        parameter.addProperty("rate", "" + rating);
        presenter.handleAction(conversation.identity, action, parameter);
        presenter.rateMessage(rating, item.message);
        item.selectedIndex = rating;
        item.hidden = true;
    }

    @Override
    public void onLoadingState(Boolean loading) {
        if (loading) {
            showLoadingOverlay();
            // The watchdog checks isAdded first, because the fragment may be gone 15 s later.
            new Handler(Looper.myLooper()).postDelayed(() -> {
                if (!isAdded()) {
                    return;
                }
                if (loadingOverlay != null) {
                    if (loadingOverlay.isDialogShowing()) {
                        dismissLoading();
                    } else if (binding.messageList.getVisibility() == View.VISIBLE) {
                        return;
                    }
                }
                if (host != null) {
                    host.onRefresh();
                } else {
                    requireActivity().onBackPressed();
                }
            }, 15000L);
        } else {
            binding.messageList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void appendItem(MessageItem item) {
        if (chatAdapter != null) {
            int index = chatAdapter.indexOf(item);
            if (index >= 0) {
                chatAdapter.notifyItemChanged(index);
                return;
            }
            chatAdapter.addItem(item);
            binding.messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void setBottomInset(int inset) {
        if (!isAdded()) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.coordinatorContent.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, Math.max(inset, 0));
        binding.coordinatorContent.setLayoutParams(layoutParams);
    }

    @Override
    public void openLink(String link) {
        Uri uri = Uri.parse(link);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void onNotificationEnabled(Conversation conv) {
        binding.attachLayout.setVisibility(View.GONE);
        binding.badgeIcon.setVisibility(View.GONE);
        notifyTimer.stop(binding.attachLayout);
    }

    /**
     * Turns a menu action into the Action that performAction takes; a null type does nothing. A
     * parameter is passed on as its string, which performAction's send_cmd branch parses when
     * getParameter() is null.
     */
    public final void performMenuAction(DataMenuBot.Action action) {
        if (action.type == null) return;
        Action action1 = new Action();
        action1.setType(action.type);
        action1.setMessage(action.message);
        action1.setValue(action.value);
        if (action.parameter != null)
            action1.setParameterString(action.parameter.toString());
        performAction(action1);
    }

    @Override
    public void onElementClick(DataMenuBot.Element element) {
        closeMenu();
        performMenuAction(element.action);
    }

    @Override
    public void onKeyboardElementClick(DataMenuBot.Element element) {
        performMenuAction(element.action);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        keyboardAdapter.applyPendingItems();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            conversation = bundle.getParcelable("CNZG2");
            startMessageId = bundle.getString("1W4HO", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_bot, container, false);
        // Holds the name of the view being looked up; with iv_down absent, for example, the
        // message ends in ivDown.
        String missingId = "aliasContainer";
        ConstraintLayout aliasContainer = (ConstraintLayout) view.findViewById(R.id.alias_container);
        if (aliasContainer != null) {
            missingId = "bsMenu";
            LinearLayout bsMenu = (LinearLayout) view.findViewById(R.id.bs_menu);
            if (bsMenu != null) {
                missingId = "clBlur";
                ConstraintLayout clBlur = (ConstraintLayout) view.findViewById(R.id.cl_blur);
                if (clBlur != null) {
                    missingId = "clBottom";
                    ConstraintLayout clBottom = (ConstraintLayout) view.findViewById(R.id.cl_bottom);
                    if (clBottom != null) {
                        missingId = "clChatView";
                        ConstraintLayout clChatView = (ConstraintLayout) view.findViewById(R.id.cl_chat_view);
                        if (clChatView != null) {
                            missingId = "clMenuExpand";
                            ConstraintLayout clMenuExpand = (ConstraintLayout) view.findViewById(R.id.cl_menu_expand);
                            if (clMenuExpand != null) {
                                missingId = "clRoot";
                                CoordinatorLayout clRoot = (CoordinatorLayout) view.findViewById(R.id.cl_root);
                                if (clRoot != null) {
                                    missingId = "ctlTop";
                                    ConstraintLayout ctlTop = (ConstraintLayout) view.findViewById(R.id.ctl_top);
                                    if (ctlTop != null) {
                                        missingId = "edtChatContent";
                                        CustomEditText edtChatContent = (CustomEditText) view.findViewById(R.id.edt_chat_content);
                                        if (edtChatContent != null) {
                                            missingId = "flHeader";
                                            FrameLayout flHeader = (FrameLayout) view.findViewById(R.id.fl_header);
                                            if (flHeader != null) {
                                                missingId = "ibSendMsg";
                                                AppCompatImageButton ibSendMsg = (AppCompatImageButton) view.findViewById(R.id.ib_send_msg);
                                                if (ibSendMsg != null) {
                                                    missingId = "ivBack";
                                                    AppCompatImageView ivBack = (AppCompatImageView) view.findViewById(R.id.iv_back);
                                                    if (ivBack != null) {
                                                        missingId = "ivClose";
                                                        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
                                                        if (ivClose != null) {
                                                            missingId = "ivCloseNotify";
                                                            AppCompatImageView ivCloseNotify = (AppCompatImageView) view.findViewById(R.id.iv_close_notify);
                                                            if (ivCloseNotify != null) {
                                                                missingId = "ivCloseSearch";
                                                                AppCompatImageView ivCloseSearch = (AppCompatImageView) view.findViewById(R.id.iv_close_search);
                                                                if (ivCloseSearch != null) {
                                                                    missingId = "ivDown";
                                                                    AppCompatImageView ivDown = (AppCompatImageView) view.findViewById(R.id.iv_down);
                                                                    if (ivDown != null) {
                                                                        missingId = "ivIconLeft";
                                                                        ImageView ivIconLeft = (ImageView) view.findViewById(R.id.iv_icon_left);
                                                                        if (ivIconLeft != null) {
                                                                            missingId = "ivIconRight";
                                                                            ImageView ivIconRight = (ImageView) view.findViewById(R.id.iv_icon_right);
                                                                            if (ivIconRight != null) {
                                                                                missingId = "ivKeyboard";
                                                                                AppCompatImageView ivKeyboard = (AppCompatImageView) view.findViewById(R.id.iv_keyboard);
                                                                                if (ivKeyboard != null) {
                                                                                    missingId = "ivLoadingIndicator";
                                                                                    ImageView ivLoadingIndicator = (ImageView) view.findViewById(R.id.iv_loading_indicator);
                                                                                    if (ivLoadingIndicator != null) {
                                                                                        missingId = "ivNotify";
                                                                                        ImageView ivNotify = (ImageView) view.findViewById(R.id.iv_notify);
                                                                                        if (ivNotify != null) {
                                                                                            missingId = "ivScroll";
                                                                                            ImageView ivScroll = (ImageView) view.findViewById(R.id.iv_scroll);
                                                                                            if (ivScroll != null) {
                                                                                                missingId = "ivUp";
                                                                                                AppCompatImageView ivUp = (AppCompatImageView) view.findViewById(R.id.iv_up);
                                                                                                if (ivUp != null) {
                                                                                                    missingId = "ivVerified";
                                                                                                    ImageView ivVerified = (ImageView) view.findViewById(R.id.iv_verified);
                                                                                                    if (ivVerified != null) {
                                                                                                        missingId = "llButtonUnread";
                                                                                                        LinearLayout llButtonUnread = (LinearLayout) view.findViewById(R.id.ll_button_unread);
                                                                                                        if (llButtonUnread != null) {
                                                                                                            missingId = "llChatControl";
                                                                                                            LinearLayoutCompat llChatControl = (LinearLayoutCompat) view.findViewById(R.id.ll_chat_control);
                                                                                                            if (llChatControl != null) {
                                                                                                                missingId = "llCloseSearch";
                                                                                                                LinearLayout llCloseSearch = (LinearLayout) view.findViewById(R.id.ll_close_search);
                                                                                                                if (llCloseSearch != null) {
                                                                                                                    missingId = "llLeftPin";
                                                                                                                    LinearLayout llLeftPin = (LinearLayout) view.findViewById(R.id.ll_left_pin);
                                                                                                                    if (llLeftPin != null) {
                                                                                                                        missingId = "llLoadingMessage";
                                                                                                                        LinearLayout llLoadingMessage = (LinearLayout) view.findViewById(R.id.ll_loading_message);
                                                                                                                        if (llLoadingMessage != null) {
                                                                                                                            missingId = "llMenuContainer";
                                                                                                                            LinearLayout llMenuContainer = (LinearLayout) view.findViewById(R.id.ll_menu_container);
                                                                                                                            if (llMenuContainer != null) {
                                                                                                                                missingId = "llNotify";
                                                                                                                                LinearLayout llNotify = (LinearLayout) view.findViewById(R.id.ll_notify);
                                                                                                                                if (llNotify != null) {
                                                                                                                                    missingId = "llRightPin";
                                                                                                                                    LinearLayout llRightPin = (LinearLayout) view.findViewById(R.id.ll_right_pin);
                                                                                                                                    if (llRightPin != null) {
                                                                                                                                        missingId = "rlConnection";
                                                                                                                                        RelativeLayout rlConnection = (RelativeLayout) view.findViewById(R.id.rl_connection);
                                                                                                                                        if (rlConnection != null) {
                                                                                                                                            missingId = "rlHeader";
                                                                                                                                            ConstraintLayout rlHeader = (ConstraintLayout) view.findViewById(R.id.rl_header);
                                                                                                                                            if (rlHeader != null) {
                                                                                                                                                missingId = "rlSearchMsg";
                                                                                                                                                RelativeLayout rlSearchMsg = (RelativeLayout) view.findViewById(R.id.rl_search_msg);
                                                                                                                                                if (rlSearchMsg != null) {
                                                                                                                                                    missingId = "rvBot";
                                                                                                                                                    RecyclerView rvBot = (RecyclerView) view.findViewById(R.id.rv_bot);
                                                                                                                                                    if (rvBot != null) {
                                                                                                                                                        missingId = "rvMenu";
                                                                                                                                                        RecyclerView rvMenu = (RecyclerView) view.findViewById(R.id.rv_menu);
                                                                                                                                                        if (rvMenu != null) {
                                                                                                                                                            missingId = "rvMenuElement";
                                                                                                                                                            RecyclerView rvMenuElement = (RecyclerView) view.findViewById(R.id.rv_menu_element);
                                                                                                                                                            if (rvMenuElement != null) {
                                                                                                                                                                missingId = "rvMenuKeyboard";
                                                                                                                                                                RecyclerView rvMenuKeyboard = (RecyclerView) view.findViewById(R.id.rv_menu_keyboard);
                                                                                                                                                                if (rvMenuKeyboard != null) {
                                                                                                                                                                    missingId = "tvConnection";
                                                                                                                                                                    CustomTextView tvConnection = (CustomTextView) view.findViewById(R.id.tv_connection);
                                                                                                                                                                    if (tvConnection != null) {
                                                                                                                                                                        missingId = "tvContentSearchMsg";
                                                                                                                                                                        AppCompatTextView tvContentSearchMsg = (AppCompatTextView) view.findViewById(R.id.tv_content_search_msg);
                                                                                                                                                                        if (tvContentSearchMsg != null) {
                                                                                                                                                                            missingId = "tvConvName";
                                                                                                                                                                            CustomTextView tvConvName = (CustomTextView) view.findViewById(R.id.tv_conv_name);
                                                                                                                                                                            if (tvConvName != null) {
                                                                                                                                                                                missingId = "tvCountUnread";
                                                                                                                                                                                TextView tvCountUnread = (TextView) view.findViewById(R.id.tv_count_unread);
                                                                                                                                                                                if (tvCountUnread != null) {
                                                                                                                                                                                    missingId = "tvDataLeft";
                                                                                                                                                                                    AppCompatTextView tvDataLeft = (AppCompatTextView) view.findViewById(R.id.tv_data_left);
                                                                                                                                                                                    if (tvDataLeft != null) {
                                                                                                                                                                                        missingId = "tvDataRight";
                                                                                                                                                                                        AppCompatTextView tvDataRight = (AppCompatTextView) view.findViewById(R.id.tv_data_right);
                                                                                                                                                                                        if (tvDataRight != null) {
                                                                                                                                                                                            missingId = "tvDescSearchMsg";
                                                                                                                                                                                            AppCompatTextView tvDescSearchMsg = (AppCompatTextView) view.findViewById(R.id.tv_desc_search_msg);
                                                                                                                                                                                            if (tvDescSearchMsg != null) {
                                                                                                                                                                                                missingId = "tvMore";
                                                                                                                                                                                                CustomTextView tvMore = (CustomTextView) view.findViewById(R.id.tv_more);
                                                                                                                                                                                                if (tvMore != null) {
                                                                                                                                                                                                    missingId = "tvNotifyTitle";
                                                                                                                                                                                                    CustomTextView tvNotifyTitle = (CustomTextView) view.findViewById(R.id.tv_notify_title);
                                                                                                                                                                                                    if (tvNotifyTitle != null) {
                                                                                                                                                                                                        missingId = "tvSip";
                                                                                                                                                                                                        CustomTextView tvSip = (CustomTextView) view.findViewById(R.id.tv_sip);
                                                                                                                                                                                                        if (tvSip != null) {
                                                                                                                                                                                                            missingId = "tvTurnOn";
                                                                                                                                                                                                            CustomTextView tvTurnOn = (CustomTextView) view.findViewById(R.id.tv_turn_on);
                                                                                                                                                                                                            if (tvTurnOn != null) {
                                                                                                                                                                                                                missingId = "vScroll";
                                                                                                                                                                                                                View vScroll = view.findViewById(R.id.v_scroll);
                                                                                                                                                                                                                if (vScroll != null) {
                                                                                                                                                                                                                    missingId = "vaConv";
                                                                                                                                                                                                                    ViewAvatar vaConv = (ViewAvatar) view.findViewById(R.id.va_conv);
                                                                                                                                                                                                                    if (vaConv != null) {
                                                                                                                                                                                                                        missingId = "viewLine";
                                                                                                                                                                                                                        View viewLine = view.findViewById(R.id.view_line);
                                                                                                                                                                                                                        if (viewLine != null) {
                                                                                                                                                                                                                            ChatScreenBinding screenBinding = binding = new ChatScreenBinding((CoordinatorLayout) view, aliasContainer, bsMenu, clBlur, clBottom, clChatView, clMenuExpand, clRoot, ctlTop, edtChatContent, flHeader, ibSendMsg, ivBack, ivClose, ivCloseNotify, ivCloseSearch, ivDown, ivIconLeft, ivIconRight, ivKeyboard, ivLoadingIndicator, ivNotify, ivScroll, ivUp, ivVerified, llButtonUnread, llChatControl, llCloseSearch, llLeftPin, llLoadingMessage, llMenuContainer, llNotify, llRightPin, rlConnection, rlHeader, rlSearchMsg, rvBot, rvMenu, rvMenuElement, rvMenuKeyboard, tvConnection, tvContentSearchMsg, tvConvName, tvCountUnread, tvDataLeft, tvDataRight, tvDescSearchMsg, tvMore, tvNotifyTitle, tvSip, tvTurnOn, vScroll, vaConv, viewLine);
                                                                                                                                                                                                                            // The scheduler comes from the activity module, and
                                                                                                                                                                                                                            // the local store and API from the app component;
                                                                                                                                                                                                                            // each is checked for null before the presenter is
                                                                                                                                                                                                                            // built.
                                                                                                                                                                                                                            BaseComponent component = getActivityComponent();
                                                                                                                                                                                                                            if (component != null) {
                                                                                                                                                                                                                                ActivityComponentImpl componentImpl = (ActivityComponentImpl) component;
                                                                                                                                                                                                                                SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(componentImpl.module);
                                                                                                                                                                                                                                LocalStore localStore = componentImpl.appComponent.localStore();
                                                                                                                                                                                                                                Preconditions.checkNotNull(localStore);
                                                                                                                                                                                                                                MessengerApi messengerApi = componentImpl.appComponent.messengerApi();
                                                                                                                                                                                                                                Preconditions.checkNotNull(messengerApi);
                                                                                                                                                                                                                                BotChatPresenter<ChatbotView> chatPresenter = new BotChatPresenter<>(schedulerProvider, localStore, messengerApi);
                                                                                                                                                                                                                                Preconditions.checkProvided(chatPresenter);
                                                                                                                                                                                                                                presenter = chatPresenter;
                                                                                                                                                                                                                                // Attaches this fragment as the presenter's view;
                                                                                                                                                                                                                                // onDestroyView and onDestroy detach it.
                                                                                                                                                                                                                                chatPresenter.attachView(this);
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                            return screenBinding.root;
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the lookups above returned null.
        String errorMessage = "Missing required view with ID: ".concat(missingId);
        throw new NullPointerException(errorMessage);
    }

    /**
     * Inserts the header row only while loadingHistory is set and loadMode is 1. ScrollHandler
     * sets loadMode to 2 before calling this, so its call adds nothing. The insert is posted, so
     * it runs after the caller has returned.
     */
    public void addLoadingHeader() {
        if (!loadingHistory) return;
        if(loadMode == 1) {
            Handler handler = new Handler();
            handler.post(() -> chatAdapter.insertItem(0, new UnknownMessageItem()));
        }
    }

    /**
     * True while the scroll button shows the spinner in place of the arrow; resetScrollButton
     * clears it.
     */
    public boolean scrollLoading = false;

    /**
     * Hides the count, swaps in the loading icon and spins it one turn every 500 ms. Each turn's
     * end action starts the next through rotateRunnable, so it keeps spinning until
     * resetScrollButton cancels the animation.
     */
    public final void showScrollLoading() {
        binding.statusText.setVisibility(View.GONE);
        scrollLoading = true;
        binding.checkIcon.setImageResource(R.drawable.ic_loading_circle_main);
        rotateRunnable = () ->
                CommonHelpers.startLinearAnimation(binding.checkIcon.animate().rotationBy(360).withEndAction(rotateRunnable).setDuration(500));

        CommonHelpers.startLinearAnimation(binding.checkIcon.animate().rotationBy(360).withEndAction(rotateRunnable).setDuration(500));
    }

    // The names ChatBotScrollListener uses for the scroll state and helpers above.

    /**
     * Highest last-visible position whose unread count was already asked for.
     */
    public int lastReportedPosition = 0;
    public int firstVisiblePosition = 0;

    public void addLoadingItem() {
        addLoadingHeader();
    }

    public void startLoadingAnimation() {
        showScrollLoading();
    }

    public void fadeIn(View view) {
        showAnimated(view);
    }

    public void fadeOut(View view) {
        hideAnimated(view);
    }

    /**
     * Unlike the no-argument updateUnreadCount, this takes a count already known and can also hide
     * the button.
     */
    public void updateUnreadCount(int lastPos, Integer unread) {
        updateScrollButton(lastPos, unread);
    }

    /**
     * Shows a toast from a string id through the base class; saveLauncher and the update check use
     * it.
     */
    public void showToast(int messageId) {
        showToastId(messageId);
    }
}
