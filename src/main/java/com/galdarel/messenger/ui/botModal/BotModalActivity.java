package com.galdarel.messenger.ui.botModal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;
import com.galdarel.messenger.network.restful.model.response.messages.ButtonData;
import com.galdarel.messenger.ui.botelementsearch.BotElementSearchActivity;
import com.galdarel.messenger.ui.botfeedback.dto.BotFeedBackDto;
import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;
import com.galdarel.messenger.ui.chatbot.model.BotModalModel;
import com.galdarel.messenger.ui.chatbot.model.Component;
import com.galdarel.messenger.ui.chatbot.model.Data;
import com.galdarel.messenger.ui.chatbot.model.DataElement;
import com.galdarel.messenger.ui.chatbot.model.DataModal;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;
import com.galdarel.messenger.ui.profile.qrcodescanner.QrcodeScannerActivity;
import com.galdarel.messenger.ui.uploadFileBot.UploadFileBotActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.chat.base.NotificationDialog;
import app.chatbot.itembot.binding.BotFormItemView;
import app.chatbot.itembot.binding.BotItemState;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.ui.util.DeviceUtils;
import e.i.a.o.bot.BotDetailPresenter;
import e.i.a.o.bot.BotDetailView;
import e.i.a.o.bot.BotMessageActionListener;
import e.i.a.o.bot.OpenBotDetailAction;
import kit.android.base.util.display.DensityUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shows a bot modal: either a modal message (its schema holds title, blocks, submit and close
 * buttons) or one component opened from a message (a collapsed text read in full, all files of a
 * file component). Form rows in the blocks are filled here (date and time pickers, element lists,
 * QR codes, attachments); submit returns the command with the form values to the chat under
 * key_action, and the chat sends it.
 */
public class BotModalActivity extends BaseActivity implements BotDetailView {
    public static final String ARG_BOT_ID = "arg_bot_id";
    public static final String ARG_MESSAGE = "arg_bot_message";
    public static final String ARG_COMPONENT = "arg_component";
    public static final String ARG_IS_MODAL = "arg_is_modal";
    public static final String ARG_IS_SHEET = "arg_is_sheet";

    public String botId = "";
    public BotDetailPresenter<BotDetailView> presenter;
    /** Id of the file being downloaded, empty when none. */
    public String fileId = "";
    public String fileName = "";
    public DataModal dataModal;
    public List<Component> blocks = new ArrayList<>();
    public ItemBotMessage content;
    public CustomTextView titleView;
    public CustomTextView submitView;
    /** Form row whose picker or attachment screen is open, -1 when none. */
    public int pendingIndex = -1;

    /**
     * Results of nested modals: their action is handed back to the chat unchanged.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    setResult(Activity.RESULT_OK, result.getData());
                    finish();
                }
            });

    public ActivityResultLauncher<Intent> elementLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null
                        || result.getData().getExtras() == null) {
                    return;
                }
                Bundle extras = result.getData().getExtras();
                int index = extras.getInt("result_bot_view_position", pendingIndex);
                DataElement element = extras.getParcelable("result_bot_element");
                ArrayList<DataElement> list = extras.getParcelableArrayList("result_bot_list_element");
                if (element != null) {
                    list = new ArrayList<>();
                    list.add(element);
                }
                if (list != null) {
                    onElementsChosen(index, list);
                }
            });

    public ActivityResultLauncher<Intent> attachLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
                    return;
                }
                ArrayList<BotFeedBackDto> files = result.getData().getParcelableArrayListExtra(UploadFileBotActivity.RESULT_FILES);
                if (files != null && pendingIndex >= 0 && pendingIndex < content.itemStates.size()) {
                    BotItemState state = content.itemStates.get(pendingIndex);
                    state.feedbacks = files;
                    List<String> paths = new ArrayList<>();
                    for (BotFeedBackDto file : files) {
                        // As a bot's own file element: id, name, session key (the key's data) and the copy's hash, already URL-encoded.
                        if (!file.serverPath.isEmpty()) paths.add("i=" + file.serverPath + "&f=" + file.newName + "&k=" + file.sessionKey + "&h=" + file.hash);
                    }
                    setValue(pendingIndex, TextUtils.join(",", paths), null);
                    View row = content.getChildAt(pendingIndex);
                    if (row instanceof BotFormItemView) {
                        ((BotFormItemView) row).setAttachmentCount(files.size());
                    }
                }
            });

    public ActivityResultLauncher<Intent> qrLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null
                        || result.getData().getExtras() == null) {
                    return;
                }
                String code = result.getData().getExtras().getString("qr_scan_result", "");
                View row = content.getChildAt(pendingIndex);
                if (row instanceof BotFormItemView) {
                    ((BotFormItemView) row).setQrCode(code);
                }
            });

    /**
     * A modal message of the bot conversation botId.
     */
    public static Intent createIntent(Context context, String botId, BotMessage message) {
        Intent intent = new Intent(context, BotModalActivity.class);
        intent.putExtra(ARG_BOT_ID, botId);
        intent.putExtra(ARG_MESSAGE, message);
        return intent;
    }

    /**
     * One component (its JSON) opened as a modal (isModal) or as a sheet (isSheet).
     */
    public static Intent createIntent(Context context, String botId, String componentJson, boolean isModal, boolean isSheet) {
        Intent intent = new Intent(context, BotModalActivity.class);
        intent.putExtra(ARG_BOT_ID, botId);
        intent.putExtra(ARG_COMPONENT, componentJson);
        intent.putExtra(ARG_IS_MODAL, isModal);
        intent.putExtra(ARG_IS_SHEET, isSheet);
        return intent;
    }

    public static Intent createComponentIntent(Context context, String botId, String componentJson, boolean isModal, boolean isSheet) {
        return createIntent(context, botId, componentJson, isModal, isSheet);
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bot_modal);
        titleView = findViewById(R.id.tv_title);
        submitView = findViewById(R.id.tv_submit);
        content = findViewById(R.id.item_modal_content);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());

        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        presenter = new BotDetailPresenter<>(ProvideDataStoreFactory.provide(component.activityModule),
                component.appComponent.localStore(), component.appComponent.messengerApi());
        presenter.attachView(this);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        botId = extras.getString(ARG_BOT_ID, "");
        try {
            presenter.setBotDetail(BotDetailPresenter.loadBotDetail(botId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        content.setDefaultWidth(DeviceUtils.getScreenWidth(this) - dpToPx(32));
        content.actionListener = new ModalActionListener(this);

        BotMessage message = extras.getParcelable(ARG_MESSAGE);
        String componentJson = extras.getString(ARG_COMPONENT, "");
        try {
            if (message != null) {
                bindModal(new BotModalModel(new JSONObject(message.schema)).getDataModal());
            } else if (!componentJson.isEmpty()) {
                bindComponent(new Component(new JSONObject(componentJson)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public void bindModal(DataModal modal) {
        if (modal == null) {
            finish();
            return;
        }
        dataModal = modal;
        titleView.setText(textOf(modal.getTitle()));
        blocks = new ArrayList<>();
        if (modal.getComponentContent() != null) {
            blocks.add(modal.getComponentContent());
        }
        if (modal.getBlocks() != null) {
            blocks.addAll(modal.getBlocks());
        }
        content.setComponents(blocks, true);
        ButtonData submit = modal.getSubmit();
        if (submit == null || submit.isHidden()) {
            submitView.setVisibility(View.GONE);
        } else {
            submitView.setVisibility(View.VISIBLE);
            if (!submit.getText().isEmpty()) submitView.setText(submit.getText());
            submitView.setOnClickListener(v -> submit(submit));
            presenter.validateComponents(blocks);
        }
        ButtonData close = modal.getClose();
        if (close != null && close.isHidden()) {
            findViewById(R.id.iv_close).setVisibility(View.GONE);
        }
    }

    /**
     * A collapsed text is shown in full (its title and description); any other component is shown
     * as it is, a file component with every file.
     */
    public void bindComponent(Component component) {
        blocks = new ArrayList<>();
        Data data = component.getData();
        if ("collapse".equals(component.getType()) && data != null && data.getComponentDescription() != null) {
            titleView.setText(textOf(data.getComponentTitle()));
            Component description = data.getComponentDescription();
            description.setType("text");
            blocks.add(description);
        } else {
            if (component.getLabel() != null && component.getLabel().text != null) {
                titleView.setText(component.getLabel().text);
            }
            if (data != null && data.getOptions() != null) {
                data.getOptions().maxShow = -1;
            }
            blocks.add(component);
        }
        content.setComponents(blocks, true);
        submitView.setVisibility(View.GONE);
    }

    public static String textOf(Component component) {
        if (component == null || component.getData() == null || component.getData().getText() == null) {
            return "";
        }
        return component.getData().getText();
    }

    /**
     * The submit button's parameter plus every filled form row under its field name.
     */
    public void submit(ButtonData submit) {
        JsonObject parameter = new JsonObject();
        if (submit.getParameter() != null) {
            parameter = JsonParser.parseString(submit.getParameter().toString()).getAsJsonObject();
        }
        for (int i = 0; i < blocks.size() && i < content.itemStates.size(); i++) {
            Data data = blocks.get(i).getData();
            if (data == null || TextUtils.isEmpty(data.fieldName)) continue;
            parameter.addProperty(data.fieldName, content.itemStates.get(i).value);
        }
        Action action = new Action();
        action.setType("send_cmd");
        action.setValue(submit.getCmdValue());
        action.parameter = parameter;
        finishWithAction(action, true);
    }

    /**
     * Hands the action back to the chat as JSON; showDialog asks it to show progress while the
     * command is sent.
     */
    public void finishWithAction(Action action, boolean showDialog) {
        Intent intent = new Intent();
        intent.putExtra("key_action", action.toJSONObject().toString());
        intent.putExtra("key_show_dialog", showDialog);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Stores a form row's value, keeps it as the component's default element (which
     * validateComponents reads) and checks the form again.
     */
    public void setValue(int index, String value, @Nullable String text) {
        if (index < 0 || index >= content.itemStates.size()) return;
        BotItemState state = content.itemStates.get(index);
        state.value = value;
        state.text = text == null ? value : text;
        if (index < blocks.size()) {
            Data data = blocks.get(index).getData();
            if (data != null && data.getOptions() != null) {
                DataElement element = new DataElement();
                element.value = value;
                element.text = state.text;
                data.getOptions().setElementDefault(element);
            }
        }
        presenter.validateComponents(blocks);
    }

    public void onElementsChosen(int index, List<DataElement> elements) {
        if (index < 0 || index >= content.itemStates.size()) return;
        BotItemState state = content.itemStates.get(index);
        state.elements = new ArrayList<>(elements);
        List<String> values = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (DataElement element : elements) {
            values.add(element.getValue());
            texts.add(element.getText().isEmpty() ? element.getValue() : element.getText());
        }
        state.selectedValue = TextUtils.join(",", values);
        setValue(index, state.selectedValue, TextUtils.join(", ", texts));
        View row = content.getChildAt(index);
        if (row instanceof BotFormItemView) {
            // A multi picker reads "N Selected" for its chosen values, else its placeholder.
            if (elements.size() == 1 && !"multi_picker_options".equals(state.componentType)) {
                ((BotFormItemView) row).setContentDropBox(elements.get(0));
            } else {
                ((BotFormItemView) row).setDropboxStringContent(elements.isEmpty() ? "" : String.format(Locale.ROOT, "%d Selected", elements.size()));
            }
        }
    }

    public String labelOf(int index) {
        return index >= 0 && index < content.itemStates.size() ? content.itemStates.get(index).title : "";
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final int dpToPx(int dp) {
        return (int) DensityUtils.dpToPx(dp, this);
    }

    // ---- BotDetailView

    /**
     * Reached when a file was asked for but no key is stored: offers the bot detail screen, where
     * the key is entered.
     */
    @Override
    public void showConversation(Conversation conversation) {
        OpenBotDetailAction dialog = new OpenBotDetailAction(this, this, getString(R.string.title_input_file_key),
                getString(R.string.txt_input_key_description), conversation);
        dialog.cancelButton.setVisibility(View.VISIBLE);
        dialog.dialog.show();
    }

    @Override
    public void openFile(String path, String fileName) {
        dismissLoading();
        showToastId(R.string.txt_file_saved);
    }

    @Override
    public void openBotFile(String path) {
        dismissLoading();
        RecentFile file = new RecentFile();
        Intent intent = PdfViewerActivity.createIntent(this, Uri.fromFile(new File(path)), path, "application/pdf", file, botId);
        startActivityWithSlide(intent);
    }

    @Override
    public void showMessage(int titleRes, int messageRes) {
        dismissLoading();
        NotificationDialog dialog = new NotificationDialog(this, getString(titleRes), getString(messageRes)) {
            @Override
            public void onConfirm() {
            }
        };
        dialog.cancelButton.setText(getString(R.string.txt_close_without_translate));
        dialog.cancelButton.setVisibility(View.VISIBLE);
        dialog.dialog.show();
    }

    @Override
    public void showDownloadError() {
        showMessage(R.string.title_failed_download, R.string.txt_desc_failed_download_check_sum);
    }

    @Override
    public void setSubmitEnabled(boolean isEnabled) {
        submitView.setEnabled(isEnabled);
        submitView.setAlpha(isEnabled ? 1f : 0.5f);
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * The modal's message listener: BotMessageActionListener's handling plus the form rows.
     */
    public static class ModalActionListener extends BotMessageActionListener {
        public ModalActionListener(BotModalActivity activity) {
            super(activity);
        }

        @Override
        public void showAttachScreen(int index, List<BotFeedBackDto> feedbacks) {
            activity.pendingIndex = index;
            activity.attachLauncher.launch(UploadFileBotActivity.createIntent(activity, activity.botId, new ArrayList<>(feedbacks)));
        }

        @Override
        public void showPicker(String pickerType, int index) {
            Calendar now = Calendar.getInstance();
            if ("time_picker".equals(pickerType)) {
                new TimePickerDialog(activity, (view, hour, minute) -> {
                    String value = String.format(Locale.ROOT, "%02d:%02d", hour, minute);
                    activity.setValue(index, value, null);
                    setRowText(index, value);
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            } else {
                new DatePickerDialog(activity, (view, year, month, day) -> {
                    String value = String.format(Locale.ROOT, "%02d/%02d/%04d", day, month + 1, year);
                    activity.setValue(index, value, null);
                    setRowText(index, value);
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            }
        }

        public void setRowText(int index, String text) {
            View row = activity.content.getChildAt(index);
            if (row instanceof BotFormItemView) {
                ((BotFormItemView) row).setDropboxStringContent(text);
            }
        }

        @Override
        public void showDropBox(List<DataElement> elements, List<DataElement> selected, String selectedValue,
                                boolean isMultiSelect, int index) {
            activity.pendingIndex = index;
            activity.elementLauncher.launch(BotElementSearchActivity.createIntentForElements(activity, elements,
                    selected, activity.labelOf(index), isMultiSelect, activity.botId, index));
        }

        @Override
        public void fetchDropboxData(Action action, List<DataElement> selected, String selectedValue,
                                     boolean isMultiSelect, int index) {
            activity.pendingIndex = index;
            activity.elementLauncher.launch(BotElementSearchActivity.createIntent(activity, action,
                    selected, activity.labelOf(index), isMultiSelect, activity.botId, index));
        }

        @Override
        public void showQrCodeScreen(int index) {
            activity.pendingIndex = index;
            activity.qrLauncher.launch(QrcodeScannerActivity.newIntent(activity, 0, 0));
        }

        @Override
        public void updateInputField(List<BotItemState> states) {
            for (int i = 0; i < states.size(); i++) {
                BotItemState state = states.get(i);
                if (("text_field".equals(state.componentType) || "text_view".equals(state.componentType))
                        && i < activity.blocks.size()) {
                    Data data = activity.blocks.get(i).getData();
                    if (data != null && data.getOptions() != null) {
                        DataElement element = new DataElement();
                        element.value = state.value;
                        element.text = state.text;
                        data.getOptions().setElementDefault(element);
                    }
                }
            }
            activity.presenter.validateComponents(activity.blocks);
        }
    }
}
