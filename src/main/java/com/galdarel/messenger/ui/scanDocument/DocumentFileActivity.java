/*
 * Shows the list of scanned documents under a collapsing header and switches between a view mode
 * and a select mode. LiveData from DocumentFileViewModel flows into handler objects built around
 * this activity, and adapter callbacks are routed to other handler objects that hold it, with the
 * static helpers here as their entry points. Select mode is entered from the popup menu and keeps
 * the chosen entries in the view model's items list, which delete and share read. Back navigation
 * or a successful share returns to view mode through resetToViewMode. Importing images checks
 * storage permission and then opens a picker whose result starts the document editor.
 */
package com.galdarel.messenger.ui.scanDocument;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.library.ui.gallery.src.data.Media;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.CreateDocumentPasswordBottomSheet;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.EditDocumentNameBottomSheet;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.RemovePasswordBottomSheet;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.SortDocumentBottomSheet;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentData;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity;
import com.galdarel.messenger.ui.scanDocument.search.DocumentSearchActivity;

import app.media.files.MediaFileUtils;
import app.ui.binding.CollapsingListBinding;
import app.log.Logger;
import app.chat.base.ConfirmDialog;
import app.scan.document.ActivityActionHandler;
import app.scan.document.AppBarOffsetListener;
import app.scan.document.CollectSelectableDocuments;
import app.scan.document.DeSelectDocumentUpdater;
import app.scan.document.DeleteDocumentAction;
import app.scan.document.DocumentActionType;
import app.scan.document.DocumentFileViewModel;
import app.scan.document.DocumentListAdapter;
import app.scan.document.DocumentListUpdater;
import app.scan.document.DocumentOpenHandler;
import app.scan.document.DocumentPopupHandler;
import app.scan.document.DocumentReloadHandler;
import app.scan.document.DocumentSelectionHandler;
import app.scan.document.DocumentViewMode;
import app.scan.document.FileForwardHandler;
import app.scan.document.FlagToggleHandler;
import app.scan.document.RemovePasswordHandler;
import app.scan.document.RenameHandler;
import app.scan.document.ScanStateHandler;
import app.scan.document.SelectionCountObserver;
import app.scan.document.SetPasswordHandler;
import app.scan.document.ShareMultipleDocuments;
import app.scan.document.ViewModeChangeHandler;
import app.scan.document.ViewModeToggler;
import app.scan.layout.DocumentLayoutItem;
import app.scan.layout.LayoutItem;
import app.image.resize.OpenCvLoader;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.util.ViewUtils;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.Dispatchers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class DocumentFileActivity extends BaseActivity {
    public CollapsingListBinding binding;
    /**
     * Built on first getValue from the activity's own store, default factory and default extras,
     * so the first read must come from onCreate or later, once the activity has a ViewModelStore.
     */
    public final Lazy<DocumentFileViewModel> viewModelLazy = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(DocumentFileViewModel.class), new ViewModelStoreProvider(this),
            new DefaultFactoryProvider(this), new CreationExtrasProvider(null, this));
    public final Lazy<String> titleLazy = ViewUtils.lazy(() -> getString(R.string.scan_document));

    /**
     * Wires each adapter callback to a handler holding this activity; the adapter is created on
     * first use, which is when onCreate attaches it to the list.
     */
    public final Lazy<DocumentListAdapter> adapterLazy = ViewUtils.lazy(() -> {
        DocumentListAdapter adapter = new DocumentListAdapter(this);
        adapter.onDisplayTypeClick = new ViewModeToggler(this);
        adapter.onSortTypeClick = new ActivityActionHandler(this);
        adapter.onSortOrderClick = new FlagToggleHandler(this);
        adapter.onItemClick = new DocumentOpenHandler(this);
        adapter.onItemLongClick = new DocumentPopupHandler(this);
        adapter.onCheckedChange = new DocumentSelectionHandler(this);
        return adapter;
    });

    /**
     * Set once the storage permission request has been made; from then on onImportClick opens the
     * picker directly instead of asking again.
     */
    public boolean permissionRequested;
    /**
     * Kept so the menu actions can dismiss the popup after handling a tap; showMoreMenu replaces
     * it each time the menu opens.
     */
    public PopupWindow popupWindow;

    /**
     * resetToViewMode restores the app bar to this expanded or collapsed state, without animation.
     */
    public boolean isAppBarExpanded = true;

    // A single callback to back button:
    public final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Routes system back through the same click listener as searchIcon, so back leaves
            // select mode first and only finishes the activity when already in view mode.
            binding.searchIcon.performClick();
        }
    };

    /**
     * Delivers the result of the activity it launches to onShareResult.
     */
    public final ActivityResultLauncher<Intent> forwardLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> onShareResult(result));

    /**
     * Create the intent to start this activity.
     */
    public static final Intent createIntent(Context context) {
        Intent intent = new Intent(context, DocumentFileActivity.class);
        // NEW_TASK lets a non-activity context start this screen; CLEAR_TOP removes any activities
        // above an existing instance instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static final DocumentListAdapter getAdapter(DocumentFileActivity activity) {
        return activity.adapterLazy.getValue();
    }

    /**
     * This accessor, getViewModelOf and getDocumentManager all return the same lazily created view
     * model.
     */
    public static final DocumentFileViewModel getViewModel(DocumentFileActivity activity) {
        return activity.getViewModel();
    }

    public static final DocumentFileViewModel getViewModelOf(DocumentFileActivity activity) {
        return activity.getViewModel();
    }

    /** The view model, under the name the delete and list handlers use. */
    public static final DocumentFileViewModel getDocumentManager(DocumentFileActivity activity) {
        return activity.getViewModel();
    }

    /** After the selected documents are deleted: back to view mode. */
    public static final void onDocumentsDeleted(DocumentFileActivity activity) {
        activity.resetToViewMode();
    }

    /** Shares one document (as a PDF, locked when it has a password). */
    public static final void shareDocument(DocumentFileActivity activity, DocumentFile document) {
        activity.getViewModel().shareSingle(activity, document);
    }

    public static final void resetToViewMode(DocumentFileActivity activity) {
        activity.resetToViewMode();
    }

    public final DocumentFileViewModel getViewModel() {
        return viewModelLazy.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Each required view is looked up by ID and a missing one fails at once with its name,
        // before the binding is built from them.
        View view = layoutInflater.inflate(R.layout.activity_document_file_layout, null, false);
        AppBarLayout appBar = view.findViewById(R.id.app_bar);
        if (appBar == null) {
            throw new NullPointerException("Missing required view with ID: appBar");
        }
        View bottomDivider = view.findViewById(R.id.bottom_divider);
        if (bottomDivider == null) {
            throw new NullPointerException("Missing required view with ID: bottomDivider");
        }
        CollapsingToolbarLayout collapseToolbar = view.findViewById(R.id.collapse_toolbar);
        if (collapseToolbar == null) {
            throw new NullPointerException("Missing required view with ID: collapseToolbar");
        }
        View divider = view.findViewById(R.id.divider);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: divider");
        }
        FrameLayout flHeader = view.findViewById(R.id.fl_header);
        if (flHeader == null) {
            throw new NullPointerException("Missing required view with ID: flHeader");
        }
        FrameLayout flSelect = view.findViewById(R.id.fl_select);
        if (flSelect == null) {
            throw new NullPointerException("Missing required view with ID: flSelect");
        }
        AppCompatImageView ivBack = view.findViewById(R.id.iv_back);
        if (ivBack == null) {
            throw new NullPointerException("Missing required view with ID: ivBack");
        }
        AppCompatImageView ivClose = view.findViewById(R.id.iv_close);
        if (ivClose == null) {
            throw new NullPointerException("Missing required view with ID: ivClose");
        }
        AppCompatImageView ivDelete = view.findViewById(R.id.iv_delete);
        if (ivDelete == null) {
            throw new NullPointerException("Missing required view with ID: ivDelete");
        }
        AppCompatImageView ivMore = view.findViewById(R.id.iv_more);
        if (ivMore == null) {
            throw new NullPointerException("Missing required view with ID: ivMore");
        }
        AppCompatImageView ivScanDocument = view.findViewById(R.id.iv_scan_document);
        if (ivScanDocument == null) {
            throw new NullPointerException("Missing required view with ID: ivScanDocument");
        }
        AppCompatImageView ivSearch = view.findViewById(R.id.iv_search);
        if (ivSearch == null) {
            throw new NullPointerException("Missing required view with ID: ivSearch");
        }
        AppCompatImageView ivShare = view.findViewById(R.id.iv_share);
        if (ivShare == null) {
            throw new NullPointerException("Missing required view with ID: ivShare");
        }
        LinearLayout llDelete = view.findViewById(R.id.ll_delete);
        if (llDelete == null) {
            throw new NullPointerException("Missing required view with ID: llDelete");
        }
        LinearLayout llExpandHeader = view.findViewById(R.id.ll_expand_header);
        if (llExpandHeader == null) {
            throw new NullPointerException("Missing required view with ID: llExpandHeader");
        }
        LinearLayout llMainHeader = view.findViewById(R.id.ll_main_header);
        if (llMainHeader == null) {
            throw new NullPointerException("Missing required view with ID: llMainHeader");
        }
        LinearLayout llSelectAction = view.findViewById(R.id.ll_select_action);
        if (llSelectAction == null) {
            throw new NullPointerException("Missing required view with ID: llSelectAction");
        }
        LinearLayout llShare = view.findViewById(R.id.ll_share);
        if (llShare == null) {
            throw new NullPointerException("Missing required view with ID: llShare");
        }
        RecyclerView rvDocumentFile = view.findViewById(R.id.rv_document_file);
        if (rvDocumentFile == null) {
            throw new NullPointerException("Missing required view with ID: rvDocumentFile");
        }
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: toolbar");
        }
        AppCompatTextView tvDelete = view.findViewById(R.id.tv_delete);
        if (tvDelete == null) {
            throw new NullPointerException("Missing required view with ID: tvDelete");
        }
        AppCompatTextView tvExplore = view.findViewById(R.id.tv_explore);
        if (tvExplore == null) {
            throw new NullPointerException("Missing required view with ID: tvExplore");
        }
        AppCompatTextView tvSelected = view.findViewById(R.id.tv_selected);
        if (tvSelected == null) {
            throw new NullPointerException("Missing required view with ID: tvSelected");
        }
        AppCompatTextView tvShare = view.findViewById(R.id.tv_share);
        if (tvShare == null) {
            throw new NullPointerException("Missing required view with ID: tvShare");
        }
        binding = new CollapsingListBinding((ConstraintLayout) view, appBar,
                bottomDivider, collapseToolbar, divider, flHeader, flSelect,
                ivBack, ivClose, ivDelete, ivMore, ivScanDocument,
                ivSearch, ivShare, llDelete, llExpandHeader, llMainHeader,
                llSelectAction, llShare, rvDocumentFile, toolbar,
                tvDelete, tvExplore, tvSelected, tvShare);

        setContentView(binding.root);
        // Select mode counts from zero; the subtitle is set here so it is correct the first time
        // select mode is shown.
        binding.subtitleText.setText(getString(R.string.selected_number, Integer.valueOf(0)));

        // Goes through the dispatcher so the registered backPressCallback handles this tap exactly
        // like the system back button.
        binding.backIcon.setOnClickListener(it -> getOnBackPressedDispatcher().onBackPressed());

        binding.addIcon.setOnClickListener(it -> {
            // ARG_TYPE 0 is the value this screen passes when opening the scanner; the action is
            // logged after the scanner is started.
            Intent intent = new Intent(this, DocumentScannerActivity.class);
            intent.putExtra("ARG_TYPE", 0);
            startActivity(intent);
            Logger.logAction("012", "002", "012002001", 1, null);
        });

        binding.moreIcon.setOnClickListener(it -> { });

        binding.sortIcon.setOnClickListener(it -> showMoreMenu(it));

        // Leaves select mode when it is active, otherwise closes the screen; backPressCallback
        // also ends up here.
        binding.searchIcon.setOnClickListener(it -> onBackOrCancelClick());

        // Confirms and deletes the selected documents; disableHeaderActions makes this row
        // unclickable.
        binding.headerRow.setOnClickListener(it -> onDeleteClick());

        // Shares the selected documents; disableFooterActions makes this row unclickable.
        binding.footerRow.setOnClickListener(it -> onShareClick());

        // Opens the document search screen; this listener is the one left on moreIcon after
        // onCreate.
        binding.moreIcon.setOnClickListener(it -> startActivity(new Intent(this, DocumentSearchActivity.class)));

        binding.appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this));

        RecyclerView list = binding.list;
        list.setAdapter(adapterLazy.getValue());
        list.setLayoutManager(new LinearLayoutManager(this));
        // With clipToPadding off, the items scroll through the top padding instead of being
        // clipped at it.
        list.setClipToPadding(false);
        list.setPadding(0, ViewUtils.toDp(16), 0, 0);
        RecyclerView.ItemAnimator itemAnimator = list.getItemAnimator();
        // Turning off change animations makes an updated item rebind in place without the default
        // cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // Each LiveData of the view model feeds its own handler object, and all of them are
        // observed with this activity as lifecycle owner, so updates stop while it is not active.
        Function1 documentListUpdater = new DocumentListUpdater(this);
        getViewModel().groupedFiles.observe(this, value -> documentListUpdater.invoke(value));
        Function1 selectionCountObserver = new SelectionCountObserver(this);
        getViewModel().documents.observe(this, value -> selectionCountObserver.invoke(value));
        Function1 fileForwardHandler = new FileForwardHandler(this);
        getViewModel().recentFiles.observe(this, value -> fileForwardHandler.invoke(value));
        Function1 scanStateHandler = new ScanStateHandler(this);
        getViewModel().isLoading.observe(this, value -> scanStateHandler.invoke(value));
        Function1 documentReloadHandler = new DocumentReloadHandler(this);
        getViewModel().passwordUpdated.observe(this, value -> documentReloadHandler.invoke(value));

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);

        // Applies the view model's current view type once the observers are in place, so the
        // resulting LiveData updates reach them.
        DocumentFileViewModel.changeViewType$default(getViewModel(), getViewModel().viewType, false, 2);
    }

    @Override
    public int getFragmentContainerId() {
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load state passed back is ignored by NoOpCallback.
        new OpenCvLoader(this).loadOpenCv(NoOpCallback.INSTANCE);

        // Temporary images and scanned PDFs are cleared on every resume, including the return from
        // the scanner or editor.
        MediaFileUtils.clearTempImages(this);
        MediaFileUtils.clearScannedPdfs(this);

        // In select mode the view type is not reapplied, so the selection screen is left as it is
        // on return.
        if (getViewModel().viewMode != DocumentViewMode.SELECT.value) {
            DocumentFileViewModel.changeViewType$default(getViewModel(), getViewModel().viewType, false, 2);
        }
    }

    public static final void showSortSheet(DocumentFileActivity activity) {
        // The current sort type goes to the sheet under ARG_SORT_TYPE, and the choice comes back
        // through ViewModeChangeHandler.
        int oldType = activity.getViewModel().sortType;
        SortDocumentBottomSheet sheet = new SortDocumentBottomSheet();
        sheet.setArguments(BundleKt.bundleOf(new Pair<>("ARG_SORT_TYPE", Integer.valueOf(oldType))));
        sheet.onSortChanged = new ViewModeChangeHandler(activity);
        sheet.show(activity.getSupportFragmentManager(), sheet.getTag());
    }

    public static final void showEditNameSheet(DocumentFileActivity activity, DocumentFile data) {
        String name = data.name;
        // The sheet opens with the document's current name, tagged as a file document, and
        // RenameHandler receives the confirmed name.
        EditDocumentNameBottomSheet sheet = EditDocumentNameBottomSheet.newInstance(
                data,
                name,
                DocumentActionType.FILE_DOCUMENT.value);
        sheet.onNameConfirmed = new RenameHandler(activity);
        sheet.show(activity.getSupportFragmentManager(), sheet.getTag());
    }

    public static final void showPasswordSheet(DocumentFileActivity activity, DocumentFile data) {
        // A null document shows nothing.
        if (data != null) {
            CharSequence currentPassword = data.filePassword;
            BottomSheetDialogFragment fragment;
            // A null or empty password offers to set one; any other value offers to remove it,
            // with the document handed to the sheet under arg_document_file.
            if (currentPassword == null || currentPassword.length() == 0) {
                CreateDocumentPasswordBottomSheet sheet = new CreateDocumentPasswordBottomSheet();
                fragment = sheet;
                sheet.onPasswordConfirmed = new SetPasswordHandler(activity, data);
            } else {
                RemovePasswordBottomSheet sheet = new RemovePasswordBottomSheet();
                fragment = sheet;
                fragment.setArguments(BundleKt.bundleOf(new Pair<>("arg_document_file", data)));
                sheet.onPasswordVerified = new RemovePasswordHandler(activity, data);
            }
            fragment.show(activity.getSupportFragmentManager(), fragment.getTag());
        }
    }

    private void showMoreMenu(View anchorView) {
        // The previous popup reference is dropped before a new popup is built on each tap.
        popupWindow = null;
        View contentView = getLayoutInflater().inflate(R.layout.pop_up_more_action_document_layout, null, false);

        LinearLayout mailBody = contentView.findViewById(R.id.ll_import_images);
        if (mailBody == null) {
            throw new NullPointerException("Missing required view with ID: llImportImages");
        }
        LinearLayout llSelect = contentView.findViewById(R.id.ll_select);
        if (llSelect == null) {
            throw new NullPointerException("Missing required view with ID: llSelect");
        }
        // The top divider is only checked for presence; the popup never uses it.
        if (contentView.findViewById(R.id.top_divider) == null) {
            throw new NullPointerException("Missing required view with ID: topDivider");
        }

        popupWindow = new PopupWindow(this);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!DeviceUtils.isTablet(this)) {
            // On phones the popup is 70% of the screen width, e.g. 1080 px gives 756 px; on
            // tablets no width is set here.
            int widthPx = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.7);
            popupWindow.setWidth(widthPx);
        }
        Drawable background = ContextCompat.getDrawable(
                this,
                R.drawable.bg_window_popup_msg_screen_func);

        popupWindow.setBackgroundDrawable(background);
        // The inflated root must be a FrameLayout, or this cast throws.
        popupWindow.setContentView((FrameLayout) contentView);
        popupWindow.setElevation(20f);
        popupWindow.setFocusable(true);
        llSelect.setOnClickListener(it -> enterSelectMode(it));
        mailBody.setOnClickListener(it -> onImportClick(it));
        boolean hasItems = false;
        // Select is enabled only when the list holds at least one DocumentLayoutItem; with no such
        // item it is disabled and dimmed to half alpha.
        for (LayoutItem item : getViewModel().groups) {
            if (item instanceof DocumentLayoutItem) {
                hasItems = true;
                break;
            }
        }
        if (hasItems) {
            llSelect.setClickable(true);
            llSelect.setEnabled(true);
            llSelect.setAlpha(1.0f);
        } else {
            llSelect.setClickable(false);
            llSelect.setEnabled(false);
            llSelect.setAlpha(0.5f);
        }
        // The popup drops down from sortIcon, end-aligned, with a horizontal offset of
        // ViewUtils.toDp(10).
        popupWindow.showAsDropDown(binding.sortIcon, ViewUtils.toDp(10), 0, Gravity.END);
    }

    private void onImportClick(View it) {
        String[] permissions = PermissionUtils.storagePermissions;
        // Opens the picker when permission is granted or was already requested once; otherwise
        // asks and marks the request made, and the answer arrives in onRequestPermissionsResult
        // with code 96.
        if (PermissionUtils.hasPermissions(this, permissions) || permissionRequested) {
            openImagePicker();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    PermissionUtils.storagePermissions,
                    96);
            permissionRequested = true;
        }

        // Dismiss the popup after handling the action.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 96 matches the request made in onImportClick; other codes are left to the
        // superclass.
        if (requestCode == 96) {
            String denied = PermissionUtils.describePermissions(permissions, grantResults);
            // An empty description opens the picker; otherwise a settings dialog is shown built
            // from describeDeniedPermissions, and nothing is shown when that text is empty too.
            if (TextUtils.isEmpty(denied)) {
                openImagePicker();
            } else {
                String message = PermissionUtils.describeDeniedPermissions(this, permissions, grantResults);
                if (!TextUtils.isEmpty(message)) {
                    SettingPermissionsDialog permissionsDialog = new SettingPermissionsDialog(this) {
                        @Override
                        public void onDialogAction() {
                        }
                    };
                    permissionsDialog.setTitlePermission(getString(R.string.title_permission_app, message));
                    permissionsDialog.setPermissionDescription(getString(
                            R.string.request_permissions_description, message));
                    String settingsDescription = getString(
                            R.string.settings_permissions_description, message);
                    permissionsDialog.tvSettingDescription.setText(settingsDescription);
                    permissionsDialog.dialog.show();
                }
            }
        }
    }

    public final void openImagePicker() {
        ImagePickerBottomSheet sheet = ImagePickerBottomSheet.newInstance(1);
        // The picked media go to onImagesPicked; Unit is returned because the listener is a Kotlin
        // function type.
        sheet.onImportListener = images -> {
            onImagesPicked(DocumentFileActivity.this, (List<Media>) images);
            return Unit.INSTANCE;
        };
        sheet.show(getSupportFragmentManager(), sheet.getTag());
    }

    private void onShareClick() {
        ArrayList<DocumentLayoutItem> selectedDocuments = getViewModel().items;

        // Exactly one selected item is shared directly; any other count, zero included, runs
        // ShareMultipleDocuments on the IO dispatcher in the view model's scope.
        if (selectedDocuments.size() == 1) {
            getViewModel().shareSingle(
                    this,
                    CollectionsKt.first(selectedDocuments).document);
        } else {
            DocumentFileViewModel viewModel = getViewModel();
            ViewUtils.launch$default(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), null,
                    new ShareMultipleDocuments(viewModel, this, selectedDocuments, null), 2, null);
        }
    }

    private void onDeleteClick() {
        ConfirmDialog dialog = new DeleteDocumentAction(this, this);
        String deleteText = getString(R.string.delete);
        // Title and message use plural resources keyed on the selection count, so one selected
        // item gets the singular form and three get the plural.
        String title = getResources()
                .getQuantityText(R.plurals.delete_selected_document_title, getViewModel().items.size())
                .toString();
        String message = getResources()
                .getQuantityText(R.plurals.delete_selected_document, getViewModel().items.size())
                .toString();
        dialog.titleView.setText(title);
        dialog.setMessage(message);
        // The destroy text and the delete text are passed to the dialog as a pair, and
        // setWarningStyle gives it the warning look.
        dialog.setButtonTexts(getString(R.string.btn_destroy), deleteText);
        dialog.setWarningStyle();
        dialog.showDialog();
    }

    /**
     * Handles the result of the share flow.
     */
    private void onShareResult(ActivityResult result) {
        // Any result other than RESULT_OK leaves select mode and the selection untouched.
        if (result.getResultCode() == Activity.RESULT_OK) {
            resetToViewMode();
            // After leaving select mode the current view type is applied again, the success toast
            // is shown and the share action is logged.
            DocumentFileViewModel.changeViewType$default(getViewModel(), getViewModel().viewType, false, 2);
            Toast.makeText(
                    this, getString(R.string.document_shared), Toast.LENGTH_SHORT).show();
            Logger.logAction("012", "005", "012005001", 1, null);
        }
    }

    private void enterSelectMode(View it) {
        // The mode flag is set first; onResume and onBackOrCancelClick read it to decide what to
        // do.
        getViewModel().viewMode = DocumentViewMode.SELECT.value;
        String selectedNumber = getString(R.string.selected_number, Integer.valueOf(0));
        binding.subtitleText.setText(selectedNumber);
        ViewUtils.hide(binding.mainHeader);
        ViewUtils.show(binding.frame);
        // An empty title hides the collapsing title while the frame with the selected count is
        // shown instead.
        binding.collapsingToolbar.setTitle("");
        ViewUtils.show(binding.shadow);
        ViewUtils.hide(binding.addIcon);
        ViewUtils.show(binding.actionRow);
        ViewUtils.hide(binding.filterRow);
        // Drops the list's top padding from toDp(16) to 0; resetToViewMode puts 16 back.
        ViewUtils.updatePadding$default(binding.list, 0, 0, 0, 0, 13);
        // Both action rows start unclickable and dimmed, since the count has just been set to
        // zero.
        disableHeaderActions();
        disableFooterActions();
        // The selection list is cleared before CollectSelectableDocuments starts on the IO
        // dispatcher, so entries from an earlier selection do not carry over.
        getViewModel().items.clear();
        DocumentFileViewModel viewModel = getViewModel();
        ViewUtils.launch$default(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), null,
                new CollectSelectableDocuments(viewModel, false, null), 2, null);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Clean up state and go back to the "view" mode.
     */
    public final void resetToViewMode() {
        // Undoes each change enterSelectMode makes to the header, the list padding and the title,
        // and empties the selected items.
        getViewModel().viewMode = DocumentViewMode.VIEW.value;
        // Clear selected items:
        getViewModel().items.clear();
        ViewUtils.show(binding.mainHeader);
        ViewUtils.hide(binding.frame);
        ViewUtils.hide(binding.shadow);
        ViewUtils.show(binding.addIcon);
        ViewUtils.hide(binding.actionRow);
        ViewUtils.updatePadding$default(binding.list, 0, ViewUtils.toDp(16), 0, 0, 13);
        ViewUtils.show(binding.filterRow);
        binding.collapsingToolbar.setTitle(titleLazy.getValue());
        // Restores the app bar to its recorded state without animation.
        if (isAppBarExpanded) {
            binding.appBar.setExpanded(true, false);
        } else {
            binding.appBar.setExpanded(false, false);
        }
    }

    private void onBackOrCancelClick() {
        if (getViewModel().viewMode == DocumentViewMode.SELECT.value) {
            resetToViewMode();
            DocumentFileViewModel viewModel = getViewModel();
            // The view switches back at once, and DeSelectDocumentUpdater then runs on the IO
            // dispatcher in the view model's scope.
            ViewUtils.launch$default(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), null,
                    new DeSelectDocumentUpdater(viewModel, null), 2, null);
        } else {
            finish();
        }
    }

    public static final void onImagesPicked(DocumentFileActivity activity, List<Media> images) {
        // A null list gives an empty document; otherwise each picked item becomes one
        // DocumentContent built from its path.
        Collection contentItems = null;
        if (images != null) {
            // The list capacity comes from ViewUtils.collectionSizeOrDefault with 10 as the
            // fallback.
            ArrayList<DocumentContent> mapped = new ArrayList<>(ViewUtils.collectionSizeOrDefault(images, 10));
            contentItems = mapped;
            for (Media media : images) {
                mapped.add(new DocumentContent(media.path, null, null, false, true, null, 46));
            }
        }
        String dateTime;
        try {
            Locale locale = Locale.getDefault();
            // The default name embeds the current time as dd-MM-yyyy HH.mm in the default locale;
            // if formatting throws, an empty timestamp is used.
            dateTime = new SimpleDateFormat("dd-MM-yyyy HH.mm", locale).format(Calendar.getInstance().getTime());
        } catch (Exception e) {
            e.printStackTrace();
            dateTime = "";
        }
        String title = activity.getString(R.string.default_document_name, dateTime);
        Collection items = contentItems == null ? CollectionsKt.emptyList() : contentItems;
        // The editor receives a new document with id 0, the generated title and a copy of the
        // content list, opened as a file document and sliding in from the right.
        DocumentData source = new DocumentData(0L, title, new ArrayList(items), 1);
        Intent intent = DocumentEditActivity.Companion.createIntent(
                activity, source,
                DocumentActionType.FILE_DOCUMENT.value,
                true);
        activity.startActivity(intent);
        activity.overridePendingTransition(
                R.anim.slide_in_right, R.anim.nothing);
    }

    public final void disableHeaderActions() {
        // The delete row stops taking taps, and its icon and label are dimmed to half alpha.
        binding.headerRow.setClickable(false);
        binding.filterIcon.setAlpha(0.5f);
        binding.titleText.setAlpha(0.5f);
    }

    public final void disableFooterActions() {
        // The share row stops taking taps, and its icon and label are dimmed to half alpha.
        binding.footerRow.setClickable(false);
        binding.closeIcon.setAlpha(0.5f);
        binding.emptyText.setAlpha(0.5f);
    }
}
