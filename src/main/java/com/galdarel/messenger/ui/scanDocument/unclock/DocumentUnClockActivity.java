package com.galdarel.messenger.ui.scanDocument.unclock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import app.ui.binding.DocumentUnlockBinding;

import e.i.a.o.t0.unclock.SelectedFileViewModel;
import e.i.a.o.t0.unclock.UnlockFieldClearer;

/**
 * Unlock screen of a password-protected document: the document opens in review only after its
 * password is typed; a wrong password is reported and the field cleared.
 */
public final class DocumentUnClockActivity extends BaseActivity {
    public static final String ARG_DOCUMENT_FILE = "arg_document_file";
    public static final String ARG_FROM = "arg_from";
    public static final Companion Companion = new Companion();

    public DocumentUnlockBinding binding;
    private SelectedFileViewModel viewModel;
    private int from;

    public static final class Companion {
        public Intent createIntent(Context context, DocumentFile documentFile, int from) {
            Intent intent = new Intent(context, DocumentUnClockActivity.class);
            intent.putExtra(ARG_DOCUMENT_FILE, documentFile);
            intent.putExtra(ARG_FROM, from);
            return intent;
        }
    }

    public final SelectedFileViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(SelectedFileViewModel.class);
        }
        return viewModel;
    }

    @Override
    public int getFragmentContainerId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_document_unlock, null, false);
        binding = new DocumentUnlockBinding((RelativeLayout) view, (CustomEditText) view.findViewById(R.id.edt_password),
                view.findViewById(R.id.fm_back), view.findViewById(R.id.imv_clear_icon),
                view.findViewById(R.id.ll_parent_edit_text), view.findViewById(R.id.nested_scroll_view),
                (CustomTextView) view.findViewById(R.id.tv_unlock));
        setContentView(binding.getRoot());

        Parcelable file = getIntent().getParcelableExtra(ARG_DOCUMENT_FILE);
        if (file instanceof DocumentFile) {
            getViewModel().selectedFile = (DocumentFile) file;
        }
        from = getIntent().getIntExtra(ARG_FROM, -1);

        view.findViewById(R.id.fm_back).setOnClickListener(v -> finish());
        binding.imvClearIcon.setOnClickListener(v -> binding.editText.setText(""));
        binding.textViewSend.setOnClickListener(v -> unlock());
    }

    /** The typed password (trimmed) must equal the document's. */
    private void unlock() {
        DocumentFile file = getViewModel().selectedFile;
        String entered = String.valueOf(binding.editText.getText()).trim();
        String password = file.filePassword == null ? "" : file.filePassword.trim();
        if (!password.isEmpty() && entered.equals(password)) {
            startActivity(DocumentReviewActivity.Companion.createIntent(this, file, from));
            overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
            finish();
        } else {
            new UnlockFieldClearer(this, getString(R.string.wrong_password_title), getString(R.string.wrong_document_password));
        }
    }
}
