/*
 * Lets the user choose recipients to forward messages, one recent file or a list of files to. The
 * static factories build the launch Intent, and onCreate reads the same extra keys back. onCreate
 * also builds the view binding, creates the presenter and attaches this activity as its view, and
 * wires two lists: the main candidate list and a horizontal strip of chosen entries. The lists
 * share the items and selectedItems collections. The confirm click hands the chosen entries to the
 * presenter according to forwardType. The presenter answers through showItems, clearSelection,
 * showEmptyState, showNoResults and setSearchVisible.
 */
package com.galdarel.messenger.ui.fowardpicker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.RowCheckBox;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.media.files.MediaFileUtils;
import app.data.state.AppLifecycleCallbacks;
import app.ui.binding.ContactSelectBinding;
import app.util.AppState;
import app.core.shared.common.Checks;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.forward.picker.ForwardPickerSelectionListener;
import app.forward.picker.SearchListener;
import app.forward.picker.ForwardPickerPresenter;
import app.forward.picker.ForwardPickerPresenterView;
import app.forward.picker.ForwardPickerView;
import e.i.a.o.forwardpicker.item.ContactItem;
import e.i.a.o.forwardpicker.item.ForwardPickerItem;
import app.chat.base.NewVersionDialog;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ForwardPickerActivity extends BaseActivity implements ForwardPickerView {

    /**
     * Hides binding.titleText when run. onDestroy removes it from that view's queued callbacks, so
     * a pending run cannot touch the view after the activity is gone.
     */
    public final Runnable hideTipRunnable = new Runnable() {

        @Override
        public void run() {
            ForwardPickerActivity.this.binding.titleText.setVisibility(View.GONE);
        }
    };

    /**
     * Marked for injection, but onCreate assigns it by hand from the activity component before
     * anything uses it.
     */
    @Inject
    public ForwardPickerPresenterView<ForwardPickerView> presenter;
    @Inject
    public LinearLayoutManager linearLayoutManager;

    /**
     * Starts as an empty list, but onCreate replaces it with the extra. getParcelableArrayList
     * returns null when the key is absent, so every later use checks for null.
     */
    public List<Messages> forwardMessages = new ArrayList<>();
    public RecentFile forwardRecentFile;
    public List<RecentFile> forwardRecentFileList;
    /**
     * Read from the extras and 0 when absent. onCreate branches on 1, 2, 3 and 4; any other value
     * takes the final branch of the confirm click.
     */
    public int forwardType;
    public boolean isShareText;
    /**
     * Filled in place by showItems and handed to ForwardPickerAdapter. The field is never
     * reassigned after construction.
     */
    public List<ForwardPickerItem> items = new ArrayList<>();
    public List<ForwardPickerItem> selectedItems = new ArrayList<>();
    public ForwardPickerAdapter adapter;
    public ForwardItemSelectedAdapter adapterSelected;
    /**
     * Defaults to FILE and changes only when one of the two row checkboxes is checked.
     */
    public AppState.AttachmentKind pickType = AppState.AttachmentKind.FILE;
    public LinearLayoutManager llmSelected;
    public ContactSelectBinding binding;

    // marks the other entry of the same contact as selected too
    public static void markSameContactSelected(ForwardPickerActivity activity, ForwardPickerItem item) {
        // The cast requires item to be a ContactItem, otherwise a ClassCastException is thrown.
        // indexOf uses equals and returns the first match, or -1 when item is absent, in which
        // case every contact entry is compared. Example: items [A(id 5), B(id 7), C(id 5)] with
        // item A gives index 0; the loop skips i=0, rejects B, marks C and refreshes row 2. It
        // then returns, so at most one other entry is marked.
        Contacts contact = ((ContactItem) item).contact;
        int index = activity.items.indexOf(item);
        for (int i = 0; i < activity.items.size(); i++) {
            if (i != index && activity.items.get(i) instanceof ContactItem) {
                Contacts other = ((ContactItem) activity.items.get(i)).contact;
                if (contact.id == other.id) {
                    activity.items.get(i).selected = true;
                    activity.adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Only forwardType 3 shows a running count. The size of selectedItems is passed as a string
     * into the picked format. With two entries chosen, "2" is the argument.
     */
    public static void updateSelectedTitle(ForwardPickerActivity activity) {
        if (activity.forwardType == 3) {
            activity.binding.hintText.setText(String.format(activity.getString(R.string.picked), String.valueOf(activity.selectedItems.size())));
        } else {
            activity.binding.hintText.setText(R.string.txt_selected);
        }
    }

    /**
     * The key names here must match the ones onCreate reads; renaming one on either side silently
     * leaves the field null.
     */
    public static Intent createRecentFileIntent(Context context, RecentFile file, int type) {
        Intent intent = new Intent(context, ForwardPickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_key_recent_file_forward", file);
        bundle.putInt("arg_key_type_forward", type);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList instance or this throws
     * ClassCastException.
     */
    public static Intent createMessagesIntent(Context context, List<Messages> list, int type) {
        Intent intent = new Intent(context, ForwardPickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("arg_key_message_forward", (ArrayList) list);
        bundle.putInt("arg_key_type_forward", type);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The files go under the share key and are read into forwardRecentFileList. The isShareText
     * flag is not set by any of these factories; a caller must add it to the Intent directly.
     */
    public static Intent createShareFilesIntent(Context context, List<RecentFile> list, int type) {
        Intent intent = new Intent(context, ForwardPickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("arg_key_list_recent_file_share", (ArrayList) list);
        bundle.putInt("arg_key_type_forward", type);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and no attach. Every required child is then looked up and
        // checked, so a layout missing one fails here with the view's name instead of later with a
        // bare null.
        View contentView = this.getLayoutInflater().inflate(R.layout.fragment_forward_picker, null, false);

        ConstraintLayout clContactPicker = contentView.findViewById(R.id.cl_contact_picker);
        if (clContactPicker == null) {
            throw new NullPointerException("Missing required view with ID: clContactPicker");
        }
        AppCompatImageView ivBack = contentView.findViewById(R.id.iv_back);
        if (ivBack == null) {
            throw new NullPointerException("Missing required view with ID: ivBack");
        }
        View lineTop = contentView.findViewById(R.id.line_top);
        if (lineTop == null) {
            throw new NullPointerException("Missing required view with ID: lineTop");
        }
        LinearLayoutCompat llContactPicker = contentView.findViewById(R.id.ll_contact_picker);
        if (llContactPicker == null) {
            throw new NullPointerException("Missing required view with ID: llContactPicker");
        }
        LinearLayout llForward = contentView.findViewById(R.id.ll_forward);
        if (llForward == null) {
            throw new NullPointerException("Missing required view with ID: llForward");
        }
        LinearLayout llOption = contentView.findViewById(R.id.ll_option);
        if (llOption == null) {
            throw new NullPointerException("Missing required view with ID: llOption");
        }
        LinearLayout llPicker = contentView.findViewById(R.id.ll_picker);
        if (llPicker == null) {
            throw new NullPointerException("Missing required view with ID: llPicker");
        }
        RowCheckBox rcbNormal = contentView.findViewById(R.id.rcb_normal);
        if (rcbNormal == null) {
            throw new NullPointerException("Missing required view with ID: rcbNormal");
        }
        RowCheckBox rcbTopFile = contentView.findViewById(R.id.rcb_top_file);
        if (rcbTopFile == null) {
            throw new NullPointerException("Missing required view with ID: rcbTopFile");
        }
        ConstraintLayout rlForward = contentView.findViewById(R.id.rl_forward);
        if (rlForward == null) {
            throw new NullPointerException("Missing required view with ID: rlForward");
        }
        RelativeLayout rlHeader = contentView.findViewById(R.id.rl_header);
        if (rlHeader == null) {
            throw new NullPointerException("Missing required view with ID: rlHeader");
        }
        RecyclerView rvPicker = contentView.findViewById(R.id.rv_picker);
        if (rvPicker == null) {
            throw new NullPointerException("Missing required view with ID: rvPicker");
        }
        RecyclerView rvSelected = contentView.findViewById(R.id.rv_selected);
        if (rvSelected == null) {
            throw new NullPointerException("Missing required view with ID: rvSelected");
        }
        SearchView svContact = contentView.findViewById(R.id.sv_contact);
        if (svContact == null) {
            throw new NullPointerException("Missing required view with ID: svContact");
        }
        CustomTextView tvErrorExceed = contentView.findViewById(R.id.tv_error_exceed);
        if (tvErrorExceed == null) {
            throw new NullPointerException("Missing required view with ID: tvErrorExceed");
        }
        CustomTextView tvForward = contentView.findViewById(R.id.tv_forward);
        if (tvForward == null) {
            throw new NullPointerException("Missing required view with ID: tvForward");
        }
        CustomTextView tvHeaderTitle = contentView.findViewById(R.id.tv_header_title);
        if (tvHeaderTitle == null) {
            throw new NullPointerException("Missing required view with ID: tvHeaderTitle");
        }
        CustomTextView tvStateSearch = contentView.findViewById(R.id.tv_state_search);
        if (tvStateSearch == null) {
            throw new NullPointerException("Missing required view with ID: tvStateSearch");
        }
        CustomTextView tvTitleTo = contentView.findViewById(R.id.tv_title_to);
        if (tvTitleTo == null) {
            throw new NullPointerException("Missing required view with ID: tvTitleTo");
        }
        // The root is cast to ConstraintLayout, so the layout's top-level element must be one.
        binding = new ContactSelectBinding((ConstraintLayout) contentView, clContactPicker,
                ivBack, lineTop, llContactPicker, llForward, llOption,
                llPicker, rcbNormal, rcbTopFile, rlForward, rlHeader,
                rvPicker, rvSelected, svContact, tvErrorExceed, tvForward,
                tvHeaderTitle, tvStateSearch, tvTitleTo);
        setContentView(binding.root);
        // On phones the status bar takes the header color. Tablets get a transparent bar further
        // down, after the tablet backgrounds are applied.
        restoreStatusBarColor();
        if (!DeviceUtils.isTablet(this)) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
        }
        // Without extras every field keeps its default: forwardMessages empty, both file fields
        // null, forwardType 0 and isShareText false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            forwardMessages = bundle.getParcelableArrayList("arg_key_message_forward");
            forwardRecentFile = bundle.getParcelable("arg_key_recent_file_forward");
            forwardRecentFileList = bundle.getParcelableArrayList("arg_key_list_recent_file_share");
            forwardType = bundle.getInt("arg_key_type_forward");
            isShareText = getIntent().getBooleanExtra("arg_key_is_share_text", false);
        }
        // build the presenter and layout manager from the activity component
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
        LocalStore localStore = component.appComponent.localStore();
        Checks.checkNotNullFromComponent(localStore);
        MessengerApi messengerApi = component.appComponent.messengerApi();
        Checks.checkNotNullFromComponent(messengerApi);
        ForwardPickerPresenter<ForwardPickerView> forwardPickerPresenter = new ForwardPickerPresenter<>(schedulerProvider, localStore, messengerApi);
        Checks.checkNotNullFromProvides(forwardPickerPresenter);
        presenter = forwardPickerPresenter;
        linearLayoutManager = component.linearLayoutManager();
        // The view is attached before setLoadingState and the showMessages calls below, which go
        // to the presenter.
        presenter.attachView(this);
        setTabletSize(binding.toolbarLayout);
        if (DeviceUtils.isTablet(this)) {
            binding.toolbarLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_dialog_radius));
            binding.headerLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_header_radius_top));
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // isPicker is true for types 2 and 4, and for share-text launches of any other type except
        // 3. Because the branches are else-if, type 3 with isShareText still yields false.
        boolean isPicker = false;
        if (forwardType == 2 || forwardType == 4) {
            isPicker = true;
            binding.countText.setText(getString(R.string.share));
            binding.subtitleText.setText(getString(R.string.share));
        } else if (forwardType == 3) {
            binding.countText.setText(getString(R.string.pick_receiver));
            binding.subtitleText.setText(getString(R.string.share));
        } else if (isShareText) {
            isPicker = true;
            binding.countText.setText(getString(R.string.share));
            binding.subtitleText.setText(getString(R.string.share));
        }
        // The adapters are built only after the extras are read, because both receive forwardType.
        adapter = new ForwardPickerAdapter(this, items, forwardType);
        adapterSelected = new ForwardItemSelectedAdapter(selectedItems, forwardType);

        binding.recyclerMain.setLayoutManager(linearLayoutManager);
        binding.recyclerMain.setAdapter(adapter);
        // The chosen entries scroll sideways in their own manager, separate from the injected
        // vertical one.
        llmSelected = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerSecond.setLayoutManager(llmSelected);
        binding.recyclerSecond.setAdapter(adapterSelected);

        presenter.setLoadingState(isPicker, forwardType);
        // This is evaluated right after setLoadingState. With an empty selection the container
        // starts hidden.
        binding.contentLayout.setVisibility(selectedItems.size() > 0 ? View.VISIBLE : View.GONE);

        // adapter picker listener
        adapter.listener = new ForwardPickerSelectionListener(this);

        // adapter selected listener
        adapterSelected.listener = item -> {
            // trigger back adapter picker selected
            ForwardPickerAdapter pickerAdapter = this.adapter;
            // Removing an entry from the strip unchecks it in the main list. The flag is cleared
            // and the row refreshed only when the entry is found there. The picker listener is
            // told either way, and it must be the ForwardPickerSelectionListener assigned above or
            // the cast fails.
            int index = pickerAdapter.items.indexOf(item);
            if (index > -1) {
                item.selected = false;
                pickerAdapter.items.set(index, item);
                pickerAdapter.notifyItemChanged(index);
            }
            ForwardPickerAdapter.ItemSelectionListener listener = pickerAdapter.listener;
            if (listener != null) {
                ((ForwardPickerSelectionListener) listener).onItemDeselected(item);
            }
        };

        // Starts empty and is handed to SearchListener.
        ArrayList listContacts = new ArrayList<>();
        // search listener
        binding.searchView.setListener(new SearchListener(this, listContacts));
        // Hides the keyboard and this control, then drops focus from the search field.
        binding.actionText.setOnClickListener(view -> {
            hideKeyboard();
            binding.actionText.setVisibility(View.GONE);
            binding.searchView.clearFocus();
        });

        // The two rows act as a radio pair. Checking one unchecks the other and sets pickType,
        // while unchecking does nothing. Example: checking the top-file row gives TOP_FILE, and
        // unchecking it again leaves TOP_FILE.
        binding.rcbNormal.setCallBack(check -> {
            if (check) {
                binding.rcbTopFile.setItemCheck(false);
                pickType = AppState.AttachmentKind.FILE;
            }
        });

        binding.rcbTopFile.setCallBack(check -> {
            if (check) {
                binding.rcbNormal.setItemCheck(false);
                pickType = AppState.AttachmentKind.TOP_FILE;
            }
        });

        // action click confirm picker
        binding.listContainer.setOnClickListener(v -> {
            // Type 1 may send both the messages and the single file when both are present. Type 3
            // sends only messages. Type 4 adds the single file. Every other type, including 0 and
            // 2, sends the file list without pickType.
            if (forwardType == 1) {
                if (forwardMessages != null && forwardMessages.size() > 0) {
                    presenter.showMessagesFor(forwardMessages, selectedItems, pickType);
                }
                if (forwardRecentFile != null) {
                    presenter.showRecentFile(forwardRecentFile, selectedItems, pickType);
                }
            } else if (forwardType == 3) {
                if (forwardMessages != null && forwardMessages.size() > 0) {
                    presenter.showMessagesFor(forwardMessages, selectedItems, pickType);
                }
            } else if (forwardType == 4) {
                presenter.addRecentFile(forwardRecentFile, selectedItems, pickType);
            } else {
                presenter.showRecentFiles(forwardRecentFileList, selectedItems);
            }
        });
        binding.imageView.setOnClickListener(v -> finish());

        // For a single file whose fileExtension is 1, or whose name maps to type code 13, the
        // empty container is shown and no message preview is requested. Otherwise exactly one
        // message triggers showMessages, and zero or several hide the container.
        if (forwardRecentFile != null) {
            if (forwardRecentFile.fileExtension == 1 || MediaFileUtils.getFileTypeCode(forwardRecentFile.fileName) == 13) {
                binding.emptyContainer.setVisibility(View.VISIBLE);
            } else {
                if (forwardMessages != null && forwardMessages.size() == 1) {
                    presenter.showMessages(forwardMessages);
                } else {
                    binding.emptyContainer.setVisibility(View.GONE);
                }
            }
        } else {
            if (forwardMessages != null && forwardMessages.size() == 1) {
                presenter.showMessages(forwardMessages);
            } else {
                binding.emptyContainer.setVisibility(View.GONE);
            }
        }
        // If any forwarded message has status 1 or 2, the confirm control is disabled and dimmed
        // to 30% opacity. The first hit is enough, and share-text launches skip the check.
        if (forwardMessages != null && forwardMessages.size() > 0 && !isShareText) {
            for (Messages message : forwardMessages) {
                if (message.status == 2 || message.status == 1) {
                    binding.listContainer.setEnabled(false);
                    binding.listContainer.setAlpha(0.3f);
                    break;
                }
            }
        }
    }

    @Override
    public void showItems(List<ForwardPickerItem> items) {
        // The list is refilled in place rather than replaced, so the field keeps the object handed
        // to the adapter. A full refresh follows because positions may all change.
        this.items.clear();
        this.items.addAll(items);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
        // Reports RESULT_OK to the caller and closes. The close goes through the finish override
        // below, so it gets the slide animation.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish call gets the slide-out animation, including the close button,
        // clearSelection and the recalled-message dialog.
        this.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void showEmptyState() {
        // onClose is empty, so dismissing this warning leaves the picker open for another choice.
        new NewVersionDialog(this, getString(R.string.title_notification), getString(R.string.desc_warning_size_topfile)) {

            @Override
            public void onClose() {

            }
        };
    }

    @Override
    public void showNoResults() {
        // Closing this dialog finishes the activity, because there is nothing left to forward.
        new NewVersionDialog(this, getString(R.string.title_notification), getString(R.string.message_was_recalled)) {

            @Override
            public void onClose() {
                ForwardPickerActivity.this.finish();
            }
        };
    }

    @Override
    public void setSearchVisible(boolean isVisible) {
        // This shows or hides the same empty container that onCreate sets from the file and
        // message checks.
        if (isVisible) {
            binding.emptyContainer.setVisibility(View.VISIBLE);
        } else {
            binding.emptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same exit animation as finish, for the back key path.
        this.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached and the queued runnable removed before super.onDestroy, so no
        // callback reaches this view once teardown starts.
        presenter.detachView();
        binding.titleText.removeCallbacks(hideTipRunnable);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The shared permissionsGranted flag is reset on every pause, so it must be set again
        // after the activity resumes.
        AppLifecycleCallbacks.permissionsGranted = false;
    }
}
