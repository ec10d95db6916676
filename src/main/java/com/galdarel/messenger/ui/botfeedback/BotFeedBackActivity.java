package com.galdarel.messenger.ui.botfeedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.ui.gallery.src.data.Media;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.botfeedback.dto.BotFeedBackDto;
import com.galdarel.messenger.ui.botfeedback.dto.ItemFileUploadDto;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.dialog.FeedBackLoadingDialog;
import com.galdarel.messenger.ui.media.MediaActivity;

import app.bot.feedback.BotFeedbackAdapter;
import app.bot.feedback.BotFeedbackConfirmDialog;
import app.bot.feedback.BotFeedbackPresenter;
import app.bot.feedback.BotFeedbackPresenterImpl;
import app.bot.feedback.BotFeedbackSimpleDialog;
import app.bot.feedback.BotFeedbackSubmitDialog;
import app.bot.feedback.BotFeedbackTextWatcher;
import app.bot.feedback.BotFeedbackView;
import app.chat.base.NotificationDialog;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.ui.binding.ContactsSheetBinding;
import app.util.TaggedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback to a bot (the feedback bot of More, or a bot whose action opens the feedback dialog):
 * a text of at most maxLength characters and up to five attachments, which upload in the
 * background as soon as they are picked. Save sends the text and the uploaded files' paths as the
 * bot command given at launch.
 */
public class BotFeedBackActivity extends BaseActivity implements BotFeedbackView, BotFeedbackAdapter.OnItemActionListener {
    public static final String ARG_BOT_ID = "arg_bot_id";
    public static final String ARG_COMMAND = "arg_command";
    /** Upload progress events of UploadFileBotWorker (app.util.ViewUtils.updateUploadStatus). */
    public static final int EVENT_UPLOAD_STATUS = 103;

    public ContactsSheetBinding binding;
    public BotFeedbackPresenter<BotFeedbackView> presenter;
    public BotFeedbackAdapter adapter;
    public LoadingDialog loadingDialog;
    public String botId = "";
    public String command = "";
    public int maxLength = 500;
    private boolean uploading = false;

    public static Intent createIntent(Context context, String botId, String command) {
        Intent intent = new Intent(context, BotFeedBackActivity.class);
        intent.putExtra(ARG_BOT_ID, botId);
        intent.putExtra(ARG_COMMAND, command);
        return intent;
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_bot_feedback, null, false);
        binding = new ContactsSheetBinding(root,
                root.findViewById(R.id.ll_background),
                (CustomPrimaryButton) root.findViewById(R.id.btn_save),
                (CoordinatorLayout) root.findViewById(R.id.coordinator_feedback),
                (ConstraintLayout) root.findViewById(R.id.cl_content),
                (EditText) root.findViewById(R.id.edt_feedback),
                null, null,
                (ImageView) root.findViewById(R.id.iv_back),
                (LinearLayout) root.findViewById(R.id.ll_header),
                (LinearLayout) root.findViewById(R.id.ll_bottom),
                (RecyclerView) root.findViewById(R.id.rv_attachment),
                (CustomTextView) root.findViewById(R.id.tv_total_count),
                (CustomTextView) root.findViewById(R.id.tv_total_text),
                (CustomTextView) root.findViewById(R.id.tv_header),
                (CustomTextView) root.findViewById(R.id.tv_count));
        setContentView(root);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            botId = extras.getString(ARG_BOT_ID, "");
            command = extras.getString(ARG_COMMAND, "");
        }

        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        presenter = new BotFeedbackPresenterImpl<>(ProvideDataStoreFactory.provide(component.activityModule),
                component.appComponent.localStore(), component.appComponent.messengerApi());
        presenter.attachView(this);
        presenter.saveFeedbackDraft(botId, command);

        loadingDialog = new LoadingDialog(this);
        adapter = new BotFeedbackAdapter(this);
        adapter.isEditable = true;
        adapter.listener = this;
        binding.listRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.listRecycler.setAdapter(adapter);

        binding.searchInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        binding.searchInput.addTextChangedListener(new BotFeedbackTextWatcher(this));
        binding.titleText.setText(String.format("%d/%d", 0, maxLength));
        binding.saveButton.setEnableButton(false);
        binding.saveButton.setOnButtonClickListener(v -> {
            if (uploading) {
                return;
            }
            new BotFeedbackConfirmDialog(this, this,
                    getString(R.string.title_send_feedback), getString(R.string.txt_send_feedback_confirm), true).dialog.show();
        });
        binding.backIcon.setOnClickListener(v -> finish());
        binding.bottomLayout.setOnClickListener(v -> {
            int left = 5 - presenter.getFileCount();
            if (left > 0) {
                MediaActivity.startForLimitedAttachment(this, left);
            } else {
                showMessage(R.string.title_maximum_file, R.string.txt_maximum_file_attach_desc);
            }
        });
        showSendSuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Media> media = data.getParcelableArrayListExtra("media");
            if (media != null) {
                presenter.addMediaFiles(media);
            }
        }
    }

    @Override
    public void onEventBus(@Nullable TaggedValue event) {
        super.onEventBus(event);
        if (event != null && event.tag == EVENT_UPLOAD_STATUS && event.value instanceof ItemFileUploadDto) {
            ItemFileUploadDto item = (ItemFileUploadDto) event.value;
            presenter.updateUploadProgress(item, item.percent, item.status);
        }
    }

    public void showMessage(int titleRes, int messageRes) {
        NotificationDialog dialog = new NotificationDialog(this, getString(titleRes), getString(messageRes)) {
            @Override
            public void onConfirm() {
            }
        };
        dialog.cancelButton.setText(getString(R.string.txt_close_without_translate));
        dialog.cancelButton.setVisibility(View.VISIBLE);
        dialog.dialog.show();
    }

    // ---- BotFeedbackView, named as BotFeedbackPresenterImpl uses them

    /**
     * The feedback was accepted by the bot.
     */
    @Override
    public void showProgress() {
        loadingDialog.hide();
        BotFeedbackSimpleDialog dialog = new BotFeedbackSimpleDialog(this, this);
        dialog.dismissListener = this::finish;
        dialog.showDialog();
    }

    @Override
    public void hideProgress() {
        loadingDialog.hide();
    }

    @Override
    public void showSendError() {
        loadingDialog.hide();
        new BotFeedbackSubmitDialog(this, this, true).dialog.show();
    }

    /**
     * A picked file was larger than the upload limit and left out.
     */
    @Override
    public void showEmptyState() {
        showMessage(R.string.title_maximum_file, R.string.txt_maximum_size_attach_desc);
    }

    @Override
    public void updateItemProgress(int position, int percent, int status) {
        if (position >= 0 && position < adapter.getFileCount()) {
            adapter.updateItem(position, status, percent);
        }
    }

    @Override
    public void showFeedbackList(List<BotFeedBackDto> items) {
        adapter.setItems(items);
        binding.totalCount.setText(String.valueOf(items.size()));
    }

    /**
     * Every attached file has been uploaded: saving is possible again.
     */
    @Override
    public void showSendSuccess() {
        binding.bottomLayout.setEnabled(true);
        binding.saveButton.setAlpha(1f);
        uploading = false;
    }

    /**
     * An upload started: the text can still change, but saving waits for the files.
     */
    @Override
    public void showNetworkError() {
        binding.saveButton.setAlpha(0.5f);
        uploading = true;
    }

    // ---- BotFeedbackAdapter.OnItemActionListener

    @Override
    public void onCancelClick(BotFeedBackDto item) {
        presenter.retryFeedback(item);
    }

    /**
     * Uploads a failed file again.
     */
    @Override
    public void onDownloadClick(BotFeedBackDto item) {
        presenter.deleteFeedback(item);
    }

    @Override
    public void onRemoveClick(BotFeedBackDto item, int position) {
        int index = presenter.getFeedbackProgress(item);
        if (index >= 0 && index < adapter.getFileCount()) {
            adapter.removeItem(index);
        }
        binding.totalCount.setText(String.valueOf(presenter.getFileCount()));
        if (presenter.getMaxFileCount() == 0) {
            showSendSuccess();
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

    /**
     * The spinning loading dialog shown while the feedback is sent.
     */
    public static class LoadingDialog extends FeedBackLoadingDialog {
        public LoadingDialog(Context context) {
            super(context);
        }

        public void show() {
            startAnimation();
        }

        public void hide() {
            ivLoadingIndicator.animate().cancel();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
