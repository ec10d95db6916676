package com.galdarel.messenger.ui.scanDocument.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.EditDocumentNameBottomSheet;
import com.galdarel.messenger.ui.scanDocument.crop.DocumentCropActivity;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentData;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.database.AppHelper;
import app.media.files.MediaFileUtils;
import app.pdf.detailpage.pages.PageReorderCallback;
import app.scan.document.DocumentActionType;
import app.scan.edit.DeletePageAction;
import app.scan.edit.DocumentEditExitAction;
import app.scan.edit.DocumentEditViewModel;
import app.scan.edit.DocumentPagerAdapter;
import app.scan.edit.DocumentRotationJob;
import app.scan.edit.DoneClickAction;
import app.scan.edit.EditActionClickAction;
import app.scan.edit.EditActionItem;
import app.scan.edit.EditTool;
import app.scan.edit.FunctionListAdapter;
import app.scan.edit.LoadingStateAction;
import app.scan.edit.PagesUpdateAction;
import app.scan.edit.RenameDocumentAction;
import app.scan.edit.ReviewDocumentAction;
import app.scan.edit.SaveImagesCoroutineKt;
import app.scan.edit.ToastAction;
import app.scan.edit.WindowInsetsHandler;
import app.scandocument.reorder.ReorderAdapter;
import app.scandocument.reorder.ReorderViewModel;
import app.ui.binding.ViewPagerTabsBinding;
import app.util.Preconditions;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Page editor of the document scanner: the pages in a pager, a tool list (add page, crop, rotate,
 * reorder, make up, delete), the document name (tap to rename) and a save action. Saving stores a
 * new document, or updates the stored one when the editor was opened from review
 * (VIEW_DOCUMENT), and then opens review (or returns to it).
 */
public final class DocumentEditActivity extends BaseActivity {
    public static final String ARG_DOCUMENT_DATA = "arg_document_data";
    public static final String ARG_TYPE = "arg_type";
    public static final String ARG_NEEDS_DETECTION = "arg_needs_detection";
    public static final Companion Companion = new Companion();

    public ViewPagerTabsBinding binding;
    private DocumentEditViewModel viewModel;
    private DocumentPagerAdapter pagerAdapter;
    public final FunctionListAdapter toolsAdapter = new FunctionListAdapter();

    /** Keeps the page counter and the page being edited in step with the pager. */
    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            getViewModel().editingIndex = position;
            binding.thirdTabText.setText(getString(R.string.paging, String.valueOf(position + 1),
                    String.valueOf(getViewModel().documentData.contents.size())));
            for (androidx.fragment.app.Fragment fragment : getPagerAdapter().fragments) {
                if (fragment instanceof ScannedDocumentFragment && ((ScannedDocumentFragment) fragment).getPosition() == position) {
                    ((ScannedDocumentFragment) fragment).refreshPages();
                }
            }
        }
    };

    public final ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onCropResult);
    public final ActivityResultLauncher<Intent> addPagesLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onPagesAdded);

    public final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            showConfirmExitDialog();
        }
    };

    public static final class Companion {
        /**
         * type is the DocumentActionType the editor is opened for; needsDetection says the pages
         * are imported images whose page edges are still to be found.
         */
        public Intent createIntent(Context context, DocumentData data, int type, boolean needsDetection) {
            Intent intent = new Intent(context, DocumentEditActivity.class);
            intent.putExtra(ARG_DOCUMENT_DATA, data);
            intent.putExtra(ARG_TYPE, type);
            intent.putExtra(ARG_NEEDS_DETECTION, needsDetection);
            return intent;
        }
    }

    // Static accessors the jobs and listeners use.

    public static final DocumentEditViewModel getViewModelOf(DocumentEditActivity activity) {
        return activity.getViewModel();
    }

    public static final DocumentEditViewModel getViewModel(DocumentEditActivity activity) {
        return activity.getViewModel();
    }

    public static final DocumentEditViewModel getEditState(DocumentEditActivity activity) {
        return activity.getViewModel();
    }

    public static final DocumentPagerAdapter getPagerAdapterOf(DocumentEditActivity activity) {
        return activity.getPagerAdapter();
    }

    public final DocumentEditViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(DocumentEditViewModel.class);
        }
        return viewModel;
    }

    public final DocumentEditViewModel getEditViewModel() {
        return getViewModel();
    }

    public final DocumentEditViewModel getDocumentViewModel() {
        return getViewModel();
    }

    public final DocumentPagerAdapter getPagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new DocumentPagerAdapter(getSupportFragmentManager(), getLifecycle());
        }
        return pagerAdapter;
    }

    @Override
    public int getFragmentContainerId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_document_edit, null, false);
        binding = new ViewPagerTabsBinding((ConstraintLayout) view, view.findViewById(R.id.cl_header),
                view.findViewById(R.id.iv_back), view.findViewById(R.id.iv_document_icon),
                view.findViewById(R.id.cl_content), view.findViewById(R.id.rv_function),
                view.findViewById(R.id.tv_document_name), view.findViewById(R.id.tv_save),
                view.findViewById(R.id.tv_paging), view.findViewById(R.id.vp_document));
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new WindowInsetsHandler(this));
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);

        DocumentEditViewModel vm = getViewModel();
        boolean firstStart = savedInstanceState == null;
        if (firstStart) {
            Intent intent = getIntent();
            Parcelable data = intent.getParcelableExtra(ARG_DOCUMENT_DATA);
            if (data instanceof DocumentData) {
                vm.documentData = (DocumentData) data;
            }
            vm.selectedIndex = intent.getIntExtra(ARG_TYPE, DocumentActionType.SCAN_DOCUMENT.value);
            vm.needsDetection = intent.getBooleanExtra(ARG_NEEDS_DETECTION, false);
            vm.documentName = vm.documentData.name;
            if (vm.documentData.id > -1) {
                // a stored document: its row as stored, so a rename rewrites only its name
                vm.documentFile = AppHelper.getDocumentFiles().getDocumentFile(vm.documentData.id);
            }
            vm.documentFile.name = vm.documentData.name;
            vm.documentFile.id = vm.documentData.id;
        }

        binding.firstTabText.setText(vm.documentName);
        binding.firstTabText.setOnClickListener(v -> showRenameSheet());
        binding.secondTabText.setOnClickListener(v -> save());
        binding.iconView.setOnClickListener(v -> showConfirmExitDialog());

        binding.pager.setAdapter(getPagerAdapter());
        binding.pager.registerOnPageChangeCallback(pageChangeCallback);

        toolsAdapter.itemClickListener = new EditActionClickAction(this);
        List<EditActionItem> tools = new ArrayList<>();
        tools.add(new EditActionItem(EditTool.ADD_PAGE.code, getString(R.string.add_page), R.drawable.ic_add_page));
        tools.add(new EditActionItem(EditTool.CROP.code, getString(R.string.crop), R.drawable.ic_crop));
        tools.add(new EditActionItem(EditTool.ROTATION.code, getString(R.string.rotate), R.drawable.ic_rotate));
        tools.add(new EditActionItem(EditTool.RE_ORDER.code, getString(R.string.reorder), R.drawable.ic_reorder));
        tools.add(new EditActionItem(EditTool.MAKE_UP.code, getString(R.string.make_up), R.drawable.ic_make_up));
        tools.add(new EditActionItem(EditTool.DELETE.code, getString(R.string.delete), R.drawable.ic_delete));
        toolsAdapter.setItems(tools);
        binding.listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.listView.setAdapter(toolsAdapter);

        vm.loadingLive.observe(this, new LoadingStateAction(this)::invoke);
        vm.messageLive.observe(this, new ToastAction(this)::invoke);
        vm.saveResultLive.observe(this, new PagesUpdateAction(this)::invoke);
        vm.savedFileLive.observe(this, file -> {
            new ReviewDocumentAction(this).invoke(file);
            if (vm.selectedIndex != DocumentActionType.VIEW_DOCUMENT.value) {
                editSavedDocument(file);
            }
        });

        if (firstStart && vm.needsDetection) {
            // imported images: find and cut out each page first; the pages follow when done
            vm.needsDetection = false;
            vm.importAndDetectDocuments(false);
        } else {
            new PagesUpdateAction(this).invoke(false);
        }
    }

    public static final void applyWindowInsets(DocumentEditActivity activity, View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
    }

    /** A tapped tool from the list. */
    public static final void onEditAction(DocumentEditActivity activity, EditActionItem item) {
        List<DocumentContent> pages = activity.getViewModel().documentData.contents;
        int index = activity.binding.pager.getCurrentItem();
        DocumentContent page = index >= 0 && index < pages.size() ? pages.get(index) : null;
        int code = item.actionId;
        if (code == EditTool.ADD_PAGE.code) {
            activity.addPagesLauncher.launch(DocumentScannerActivity.createIntent(activity, DocumentActionType.EDIT_DOCUMENT.value));
        } else if (page == null) {
            return;
        } else if (code == EditTool.CROP.code) {
            Intent intent = new Intent(activity, DocumentCropActivity.class);
            intent.putExtra(DocumentCropActivity.ARG_CONTENT, page);
            intent.putExtra(DocumentCropActivity.ARG_POSITION, index);
            intent.putExtra(DocumentCropActivity.ARG_TYPE, DocumentActionType.EDIT_DOCUMENT.value);
            activity.cropLauncher.launch(intent);
        } else if (code == EditTool.ROTATION.code) {
            DocumentRotationJob job = new DocumentRotationJob(activity, index, page);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, (scope, continuation) -> job.rotate(continuation));
        } else if (code == EditTool.RE_ORDER.code) {
            activity.showReorderSheet();
        } else if (code == EditTool.MAKE_UP.code) {
            activity.makeUp(index, page);
        } else if (code == EditTool.DELETE.code) {
            DeletePageAction dialog = new DeletePageAction(activity, activity);
            dialog.titleView.setText(activity.getString(R.string.delete_page_title));
            dialog.setMessage(activity.getString(R.string.delete_page_desc));
            dialog.setButtonTexts(activity.getString(R.string.btn_destroy), activity.getString(R.string.delete));
            dialog.setWarningStyle();
            dialog.showDialog();
        }
    }

    private void onCropResult(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK || result.getData() == null) {
            return;
        }
        Bundle data = result.getData().getBundleExtra("data");
        if (data == null) {
            return;
        }
        int position = data.getInt("arg_position", -1);
        Parcelable parcelable = data.getParcelable("arg_scanned_document_content");
        List<DocumentContent> pages = getViewModel().documentData.contents;
        if (parcelable instanceof DocumentContent && position >= 0 && position < pages.size()) {
            DocumentContent cropped = (DocumentContent) parcelable;
            DocumentContent page = pages.get(position);
            page.croppedPath = cropped.croppedPath;
            page.points = cropped.points;
            page.editedPath = "";
            getViewModel().hasUnsavedChanges = true;
            pageChangeCallback.onPageSelected(position);
        }
    }

    private void onPagesAdded(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK || result.getData() == null) {
            return;
        }
        Parcelable parcelable = result.getData().getParcelableExtra(DocumentScannerActivity.ARG_DOCUMENT_DATA);
        if (parcelable instanceof DocumentData) {
            getViewModel().documentData.contents.addAll(((DocumentData) parcelable).contents);
            getViewModel().hasUnsavedChanges = true;
            new PagesUpdateAction(this).invoke(true);
        }
    }

    /** Rename: the sheet refuses a name another document has (RenameDocumentAction applies it). */
    private void showRenameSheet() {
        DocumentFile file = getViewModel().documentFile;
        EditDocumentNameBottomSheet sheet = EditDocumentNameBottomSheet.newInstance(file,
                getViewModel().documentName, DocumentActionType.EDIT_DOCUMENT.value);
        sheet.onNameConfirmed = new RenameDocumentAction(this);
        sheet.show(getSupportFragmentManager(), sheet.getTag());
    }

    /** New documents are stored as new rows; one opened from review updates its row. */
    private void save() {
        DocumentEditViewModel vm = getViewModel();
        if (vm.documentData.contents.isEmpty()) {
            return;
        }
        if (vm.selectedIndex == DocumentActionType.VIEW_DOCUMENT.value) {
            vm.saveFromViewDocument();
        } else {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> SaveImagesCoroutineKt.saveImages(vm, continuation));
        }
    }

    /** Leaving with unsaved changes asks first and then drops the pages. */
    private void showConfirmExitDialog() {
        DocumentEditViewModel vm = getViewModel();
        boolean unsaved = vm.hasUnsavedChanges;
        if (!unsaved) {
            new DocumentEditExitAction(this).invoke();
            finish();
            return;
        }
        DoneClickAction dialog = new DoneClickAction(this, this);
        dialog.titleView.setText(getString(R.string.discard_document_title));
        dialog.setMessage(getString(R.string.discard_document_desc));
        dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.discard));
        dialog.setWarningStyle();
        dialog.showDialog();
    }

    /**
     * After a new document is stored the editor goes on as for a stored document opened from
     * review: its pages become copies of the stored images, so a later change or a discard leaves
     * the stored files alone, and a later save updates the stored document.
     */
    private void editSavedDocument(DocumentFile file) {
        DocumentEditViewModel vm = getViewModel();
        ArrayList<DocumentContent> pages = new ArrayList<>();
        for (kotlin.Pair<String, String> page : Preconditions.listPages(file.path)) {
            DocumentContent content = new DocumentContent(copyToTemp(page.getFirst()), copyToTemp(page.getSecond()), "", false);
            if (file.croppedPoints != null && file.croppedPoints.get(page.getFirst()) != null) {
                content.points = new ArrayList<>(file.croppedPoints.get(page.getFirst()));
            }
            pages.add(content);
        }
        vm.documentData = new DocumentData(file.id, file.name, pages);
        vm.documentFile = file;
        vm.documentName = file.name;
        binding.firstTabText.setText(file.name);
        vm.selectedIndex = DocumentActionType.VIEW_DOCUMENT.value;
        AppHelper.getSettings().setDocumentId(file.id);
        AppHelper.getSettings().setDocumentName(file.name);
        new PagesUpdateAction(this).invoke(false);
    }

    private String copyToTemp(String path) {
        File target = Preconditions.getTempDir(this);
        return MediaFileUtils.copyFile(new File(path), target) ? target.getAbsolutePath() : path;
    }

    /** Back to the scanner, for a document that came from it. */
    public final void startScanning() {
        startActivity(DocumentScannerActivity.createIntent(this, DocumentActionType.FILE_DOCUMENT.value));
        finish();
    }

    /** Back to review, for a document opened from it. */
    public final void returnToViewer() {
        setResult(RESULT_OK);
        finish();
    }

    /** Drag to reorder the pages; Done applies the new order. */
    public final void showReorderSheet() {
        ReorderViewModel reorder = new ViewModelProvider(this).get(ReorderViewModel.class);
        reorder.documents.clear();
        reorder.documents.addAll(getViewModel().documentData.contents);
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View content = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_sort_page, null, false);
        RecyclerView list = content.findViewById(R.id.rv_sort);
        ReorderAdapter adapter = new ReorderAdapter(this);
        adapter.setItems(reorder.documents);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        new ItemTouchHelper(new PageReorderCallback(adapter)).attachToRecyclerView(list);
        ((TextView) content.findViewById(R.id.textView3)).setText(R.string.reorder);
        TextView cancel = content.findViewById(R.id.txt_cancel_detail);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> sheet.dismiss());
        TextView done = content.findViewById(R.id.txt_done);
        done.setText(R.string.done);
        done.setOnClickListener(v -> {
            applyPageOrder(reorder.documents);
            sheet.dismiss();
        });
        sheet.setContentView(content);
        sheet.show();
    }

    /** The pages in the given order (same pages, new order). */
    public final void applyPageOrder(List<DocumentContent> ordered) {
        List<DocumentContent> pages = getViewModel().documentData.contents;
        ArrayList<DocumentContent> copy = new ArrayList<>(ordered);
        pages.clear();
        pages.addAll(copy);
        getViewModel().hasUnsavedChanges = true;
        new PagesUpdateAction(this).invoke(false);
    }

    /** Make up: the page as a high-contrast grey image (for text), written as its new image. */
    public final void makeUp(int index, DocumentContent page) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> {
                    String source = !page.editedPath.isEmpty() ? page.editedPath
                            : !page.croppedPath.isEmpty() ? page.croppedPath : page.originalPath;
                    Bitmap bitmap = BitmapFactory.decodeFile(source);
                    if (bitmap == null) {
                        return kotlin.Unit.INSTANCE;
                    }
                    Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    ColorMatrix grey = new ColorMatrix();
                    grey.setSaturation(0f);
                    float contrast = 1.5f, offset = -64f;
                    grey.postConcat(new ColorMatrix(new float[]{
                            contrast, 0, 0, 0, offset,
                            0, contrast, 0, 0, offset,
                            0, 0, contrast, 0, offset,
                            0, 0, 0, 1, 0}));
                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(grey));
                    new Canvas(out).drawBitmap(bitmap, 0f, 0f, paint);
                    File target = Preconditions.getTempDir(this);
                    if (Preconditions.saveBitmap(out, target.getAbsolutePath())) {
                        runOnUiThread(() -> {
                            page.editedPath = "";
                            page.updateImagePath(target.getAbsolutePath());
                            getViewModel().hasUnsavedChanges = true;
                            pageChangeCallback.onPageSelected(index);
                        });
                    }
                    return kotlin.Unit.INSTANCE;
                });
    }
}
