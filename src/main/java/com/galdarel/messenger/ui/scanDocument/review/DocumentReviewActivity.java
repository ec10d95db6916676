package com.galdarel.messenger.ui.scanDocument.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.CreateDocumentPasswordBottomSheet;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.EditDocumentNameBottomSheet;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.galdarel.messenger.ui.scanDocument.pickPages.PickPagesActivity;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentData;

import app.database.AppHelper;
import app.media.files.MediaFileUtils;
import app.scan.document.DocumentActionType;
import app.scanDocument.review.listeners.BottomBarVisibilityHandler;
import app.scanDocument.review.listeners.DataLoadedHandler;
import app.scanDocument.review.listeners.DeleteDocumentAction;
import app.scanDocument.review.listeners.DeleteResultHandler;
import app.scanDocument.review.listeners.DocumentAction;
import app.scanDocument.review.listeners.DocumentGestureListener;
import app.scanDocument.review.listeners.DocumentRenameHandler;
import app.scanDocument.review.listeners.DocumentReviewAction;
import app.scanDocument.review.listeners.DocumentReviewViewModel;
import app.scanDocument.review.listeners.ForwardFileHandler;
import app.scanDocument.review.listeners.InsetsListener;
import app.scanDocument.review.listeners.PagingScrollListener;
import app.scanDocument.review.listeners.PasswordSetHandler;
import app.scanDocument.review.listeners.PasswordStateHandler;
import app.scanDocument.review.listeners.RemovePasswordAction;
import app.scanDocument.review.listeners.ReviewActionAdapter;
import app.scanDocument.review.listeners.ReviewActionDispatcher;
import app.scanDocument.review.listeners.ReviewAdapter;
import app.scanDocument.review.listeners.TouchInterceptor;
import app.ui.binding.DocumentReviewBinding;
import app.util.Preconditions;

import kotlin.Pair;
import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A stored document: its pages one under the other, its name (tap to rename), a page counter, and
 * the actions edit, share (as a PDF, password-protected when the document has a password), set or
 * remove the password, and delete.
 */
public final class DocumentReviewActivity extends BaseActivity {
    public static final String ARG_DOCUMENT_FILE = "arg_document_file";
    public static final String ARG_FROM = "arg_from";
    public static final Companion Companion = new Companion();

    public DocumentReviewBinding binding;
    public GestureDetector gestureDetector;
    private DocumentReviewViewModel viewModel;
    private ReviewAdapter pageAdapter;
    private final ReviewActionAdapter actionAdapter = new ReviewActionAdapter();
    private int from = DocumentActionType.FILE_DOCUMENT.value;

    /** The forward picker (share): a successful share returns here. */
    public final ActivityResultLauncher<Intent> shareLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> { });
    /** The editor (or the page picker): the document is read again when it comes back. */
    public final ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onEdited);

    public static final class Companion {
        /** from is the DocumentActionType of the screen that opens review. */
        public Intent createIntent(Context context, DocumentFile documentFile, int from) {
            Intent intent = new Intent(context, DocumentReviewActivity.class);
            intent.putExtra(ARG_DOCUMENT_FILE, documentFile);
            intent.putExtra(ARG_FROM, from);
            return intent;
        }
    }

    public static final DocumentReviewViewModel getViewModelOf(DocumentReviewActivity activity) {
        return activity.getViewModel();
    }

    public final DocumentReviewViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(DocumentReviewViewModel.class);
        }
        return viewModel;
    }

    public static final ReviewActionAdapter getActionAdapterOf(DocumentReviewActivity activity) {
        return activity.actionAdapter;
    }

    /** The first page (0-based) showing in the page list. */
    public static final int getCurrentPageIndex(DocumentReviewActivity activity) {
        RecyclerView.LayoutManager manager = activity.binding.recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return Math.max(0, ((LinearLayoutManager) manager).findFirstVisibleItemPosition());
        }
        return 0;
    }

    @Override
    public int getFragmentContainerId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_document_review, null, false);
        binding = new DocumentReviewBinding((ConstraintLayout) view, view.findViewById(R.id.cl_header),
                view.findViewById(R.id.cl_bottom), view.findViewById(R.id.fl_loading),
                view.findViewById(R.id.iv_back), view.findViewById(R.id.iv_more),
                view.findViewById(R.id.rv_action), view.findViewById(R.id.rv_document),
                view.findViewById(R.id.tv_document_name), view.findViewById(R.id.tv_paging),
                view.findViewById(R.id.tv_done));
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new InsetsListener(this));

        DocumentReviewViewModel vm = getViewModel();
        Parcelable file = getIntent().getParcelableExtra(ARG_DOCUMENT_FILE);
        if (file instanceof DocumentFile) {
            vm.documentFile = (DocumentFile) file;
        }
        from = getIntent().getIntExtra(ARG_FROM, DocumentActionType.FILE_DOCUMENT.value);

        binding.imageView.setOnClickListener(v -> finish());
        binding.txtSave.setOnClickListener(v -> finish());
        binding.txtDescribePhoneNumberInOneSentence.setText(vm.documentFile.name);
        binding.txtDescribePhoneNumberInOneSentence.setOnClickListener(v -> showRenameSheet());

        pageAdapter = new ReviewAdapter(this);
        RecyclerView pages = binding.recyclerView;
        pages.setLayoutManager(new LinearLayoutManager(this));
        pages.setAdapter(pageAdapter);
        gestureDetector = new GestureDetector(this, new DocumentGestureListener(this));
        pages.addOnItemTouchListener(new TouchInterceptor(this));
        pages.addOnScrollListener(new PagingScrollListener(this));

        // CREATE_PDF, which the dispatcher leaves to the screen, picks pages of this document.
        ReviewActionDispatcher dispatcher = new ReviewActionDispatcher(this);
        actionAdapter.listener = action -> {
            if (action.type == DocumentAction.CREATE_PDF.code) {
                openPickPages(this);
            } else {
                dispatcher.invoke(action);
            }
            return Unit.INSTANCE;
        };
        binding.mediaList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.mediaList.setAdapter(actionAdapter);
        updateActions(vm.documentFile.filePassword != null && !vm.documentFile.filePassword.isEmpty());

        vm.loading.observe(this, new BottomBarVisibilityHandler(this)::invoke);
        vm.error.observe(this, new DeleteResultHandler(this)::invoke);
        vm.passwordSaved.observe(this, new PasswordStateHandler(this)::invoke);
        vm.recentFile.observe(this, new ForwardFileHandler(this)::invoke);

        loadDocument();
    }

    /** Reads the document (by id) and shows its pages. */
    private void loadDocument() {
        getViewModel().getDocumentFile(getViewModel().documentFile.id, pages -> {
            pageAdapter.setItems(new ArrayList<>(pages));
            pageAdapter.notifyDataSetChanged();
            binding.txtDescribePhoneNumberInOneSentence.setText(getViewModel().documentFile.name);
            binding.txtNumberOfStickers.setText(getString(R.string.paging, String.valueOf(pages.isEmpty() ? 0 : 1),
                    String.valueOf(pages.size())));
            String password = getViewModel().documentFile.filePassword;
            updateActions(password != null && !password.isEmpty());
            return Unit.INSTANCE;
        });
    }

    public static final void applyImeInset(DocumentReviewActivity activity, View view, WindowInsetsCompat insets) {
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime() | WindowInsetsCompat.Type.systemBars());
        view.setPadding(ime.left, ime.top, ime.right, ime.bottom);
    }

    /** The actions offered: a document with a password offers removing it instead of setting one. */
    public final void updateActions(boolean hasPassword) {
        List<DocumentReviewAction> actions = new ArrayList<>();
        actions.add(new DocumentReviewAction(DocumentAction.EDIT.code, getString(R.string.edit), R.drawable.ic_edit_document));
        actions.add(new DocumentReviewAction(DocumentAction.SHARE.code, getString(R.string.share), R.drawable.ic_share_document));
        actions.add(new DocumentReviewAction(DocumentAction.CREATE_PDF.code, getString(R.string.create_pdf), R.drawable.ic_red_pdf));
        if (hasPassword) {
            actions.add(new DocumentReviewAction(DocumentAction.REMOVE_PASSWORD.code, getString(R.string.remove_document_pwd), R.drawable.ic_un_lock));
        } else {
            actions.add(new DocumentReviewAction(DocumentAction.PASSWORD.code, getString(R.string.set_password), R.drawable.ic_lock));
        }
        actions.add(new DocumentReviewAction(DocumentAction.DELETE.code, getString(R.string.delete), R.drawable.ic_delete));
        new DataLoadedHandler(this).invoke(actions);
    }

    private void showRenameSheet() {
        DocumentFile file = getViewModel().documentFile;
        EditDocumentNameBottomSheet sheet = EditDocumentNameBottomSheet.newInstance(file, file.name,
                DocumentActionType.VIEW_DOCUMENT.value);
        sheet.onNameConfirmed = new DocumentRenameHandler(this);
        sheet.show(getSupportFragmentManager(), sheet.getTag());
    }

    public static final void showDeleteDialog(DocumentReviewActivity activity) {
        DeleteDocumentAction dialog = new DeleteDocumentAction(activity, activity);
        dialog.titleView.setText(activity.getString(R.string.delete_files_title));
        dialog.setMessage(activity.getString(R.string.delete_file_desc));
        dialog.setButtonTexts(activity.getString(R.string.btn_destroy), activity.getString(R.string.delete));
        dialog.setWarningStyle();
        dialog.showDialog();
    }

    /**
     * Opens the pages in the editor. The editor works on copies (it deletes its files when the
     * edit is dropped); saving there updates this document (AppPrefs documentId).
     */
    public static final void openEditor(DocumentReviewActivity activity) {
        DocumentFile file = activity.getViewModel().documentFile;
        ArrayList<DocumentContent> pages = new ArrayList<>();
        for (Pair<String, String> page : Preconditions.listPages(file.path)) {
            String original = copyToTemp(activity, page.getFirst());
            String cropped = page.getSecond() == null ? "" : copyToTemp(activity, page.getSecond());
            DocumentContent content = new DocumentContent(original, cropped, "", false);
            if (file.croppedPoints != null && file.croppedPoints.get(page.getFirst()) != null) {
                content.points = new ArrayList<>(file.croppedPoints.get(page.getFirst()));
            }
            pages.add(content);
        }
        AppHelper.getSettings().setDocumentId(file.id);
        AppHelper.getSettings().setDocumentName(file.name);
        DocumentData data = new DocumentData(file.id, file.name, pages);
        activity.editLauncher.launch(DocumentEditActivity.Companion.createIntent(activity, data,
                DocumentActionType.VIEW_DOCUMENT.value, false));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    /**
     * Pick pages of the document: a new document of them (CreatePdfJob), or deleting them; the
     * document is read again when it comes back.
     */
    public static final void openPickPages(DocumentReviewActivity activity) {
        activity.editLauncher.launch(PickPagesActivity.createIntent(activity, activity.getViewModel().documentFile));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    private static String copyToTemp(Context context, String path) {
        File target = Preconditions.getTempDir(context);
        return MediaFileUtils.copyFile(new File(path), target) ? target.getAbsolutePath() : path;
    }

    private void onEdited(ActivityResult result) {
        loadDocument();
    }

    public static final void showCreatePasswordSheet(DocumentReviewActivity activity) {
        CreateDocumentPasswordBottomSheet sheet = new CreateDocumentPasswordBottomSheet();
        sheet.onPasswordConfirmed = new PasswordSetHandler(activity);
        sheet.show(activity.getSupportFragmentManager(), sheet.getTag());
    }

    public static final void showRemovePasswordDialog(DocumentReviewActivity activity) {
        RemovePasswordAction dialog = new RemovePasswordAction(activity, activity);
        dialog.titleView.setText(activity.getString(R.string.remove_document_pwd));
        dialog.setMessage(activity.getString(R.string.remove_document_pwd_desc));
        dialog.setButtonTexts(activity.getString(R.string.cancel), activity.getString(R.string.remove));
        dialog.setConfirmStyle();
        dialog.showDialog();
    }
}
