package com.galdarel.messenger.ui.uploadFileBot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.ui.gallery.src.data.Media;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.botfeedback.dto.BotFeedBackDto;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.api.error.ApiException;
import app.bot.feedback.BotFeedbackAdapter;
import app.chat.base.NotificationDialog;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.ui.bottomsheet.UploadOptionDialog;
import app.ui.util.PermissionUtils;
import e.i.a.o.uploadfilebot.UploadFileBotActivityRef;
import e.i.a.o.uploadfilebot.UploadFileBotPresenterImpl;
import e.i.a.o.uploadfilebot.UploadFileBotView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Attaches files for a bot: each picked file (gallery, camera or file picker, through
 * UploadOptionDialog) is uploaded at once in the background (UploadFileBotWorker). Done returns
 * the files, with their server paths, under RESULT_FILES.
 */
public class UploadFileBotActivity extends BaseActivity implements UploadFileBotView, BotFeedbackAdapter.OnItemActionListener {
    public static final String ARG_BOT_ID = "arg_bot_id";
    public static final String ARG_FILES = "arg_files";
    public static final String RESULT_FILES = "result_files";
    /** Request code of the system file picker opened by openFilePicker. */
    public static final int REQUEST_PICK_FILE = 12;

    public UploadFileBotPresenterImpl<UploadFileBotView> presenter;
    public BotFeedbackAdapter fileAdapter;
    /** Set while the gallery or camera is open for this screen. */
    public boolean isPickingMedia = false;
    public String botId = "";
    public CustomTextView doneView;

    public static Intent createIntent(Context context, String botId, ArrayList<BotFeedBackDto> files) {
        Intent intent = new Intent(context, UploadFileBotActivity.class);
        intent.putExtra(ARG_BOT_ID, botId);
        intent.putParcelableArrayListExtra(ARG_FILES, files);
        return intent;
    }

    public static void openFilePicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_file_bot);
        doneView = findViewById(R.id.tv_done_bot);
        RecyclerView list = findViewById(R.id.rv_files);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_add_file).setOnClickListener(v -> showUploadOptions());
        doneView.setOnClickListener(v -> finishWithFiles());

        fileAdapter = new BotFeedbackAdapter(this);
        fileAdapter.isEditable = true;
        fileAdapter.listener = this;
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(fileAdapter);

        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        presenter = new UploadFileBotPresenterImpl<>(ProvideDataStoreFactory.provide(component.activityModule),
                component.appComponent.localStore(), component.appComponent.messengerApi());
        presenter.attachView(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            botId = extras.getString(ARG_BOT_ID, "");
            ArrayList<BotFeedBackDto> files = extras.getParcelableArrayList(ARG_FILES);
            if (files != null) {
                for (BotFeedBackDto file : files) {
                    presenter.files.add(file);
                    if (file.media != null) presenter.addTotalSize(file);
                    if (file.status == 3) presenter.uploadedCount++;
                }
            }
        }
        presenter.botId = botId;
        try {
            presenter.loadBotDetail(botId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showFiles(presenter.files);
        if (presenter.uploadedCount == presenter.files.size()) {
            showAllUploaded();
        } else {
            showPendingUpload();
        }
    }

    public void showUploadOptions() {
        UploadOptionDialog dialog = new UploadOptionDialog(this);
        dialog.callback = new UploadFileBotActivityRef(this);
        dialog.show();
    }

    public void finishWithFiles() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(RESULT_FILES, new ArrayList<>(presenter.files));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isPickingMedia = false;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == 16) {
                ArrayList<Media> media = data.getParcelableArrayListExtra("media");
                if (media != null) presenter.addFiles(media);
            } else if (requestCode == 11) {
                String path = data.getStringExtra("path");
                if (path != null && !path.isEmpty()) presenter.addFile(new Media(new File(path)));
            } else if (requestCode == REQUEST_PICK_FILE) {
                Uri uri = data.getData();
                if (uri != null) presenter.addFile(UploadFileBotPresenterImpl.createMediaFromUri(this, uri));
            }
        } catch (Exception e) {
            try {
                presenter.handleUploadError(e);
            } catch (Exception ignored) {
            }
            if (e instanceof ApiException && ((ApiException) e).code != 500) {
                showErrorDialog(R.string.title_maximum_file, R.string.txt_invalid_without_transalte);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 96 && PermissionUtils.hasPermissions(this, PermissionUtils.STORAGE_PERMISSIONS)) {
            openFilePicker(this);
        }
    }

    // ---- UploadFileBotView

    @Override
    public void updateFileStatus(int index, int progress, int updateStatus) {
        if (index >= 0 && index < fileAdapter.getFileCount()) {
            fileAdapter.updateItem(index, updateStatus, progress);
        }
    }

    @Override
    public void showAllUploaded() {
        doneView.setEnabled(true);
        doneView.setAlpha(1f);
    }

    @Override
    public void showPendingUpload() {
        doneView.setEnabled(false);
        doneView.setAlpha(0.5f);
    }

    @Override
    public void showErrorDialog(int title, int msg) {
        NotificationDialog dialog = new NotificationDialog(this, getString(title), getString(msg)) {
            @Override
            public void onConfirm() {
            }
        };
        dialog.cancelButton.setText(getString(R.string.txt_close_without_translate));
        dialog.cancelButton.setVisibility(View.VISIBLE);
        dialog.dialog.show();
    }

    @Override
    public void showFiles(List<BotFeedBackDto> files) {
        fileAdapter.setItems(files);
    }

    // ---- BotFeedbackAdapter.OnItemActionListener

    @Override
    public void onCancelClick(BotFeedBackDto item) {
        onRemoveClick(item, presenter.files.indexOf(item));
    }

    @Override
    public void onDownloadClick(BotFeedBackDto item) {
    }

    @Override
    public void onRemoveClick(BotFeedBackDto item, int position) {
        int index = presenter.removeFile(item);
        if (index >= 0 && index < fileAdapter.getFileCount()) {
            fileAdapter.removeItem(index);
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemLongClick(BotFeedBackDto item) {
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
