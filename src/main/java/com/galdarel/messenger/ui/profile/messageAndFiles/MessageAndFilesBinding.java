package com.galdarel.messenger.ui.profile.messageAndFiles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Binds fragment_message_and_files: a header with back icon and title, the two retention rows and
 * the auto-download, top-file password suggestion and markdown switches.
 */
public final class MessageAndFilesBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final SettingItem timeSaveMessageItem;
    @NonNull
    public final SettingItem timeSaveFileItem;
    @NonNull
    public final SettingItem autoDownloadSwitch;
    @NonNull
    public final SettingItem suggestPasswordSwitch;
    @NonNull
    public final SettingItem markdownSwitch;

    public MessageAndFilesBinding(@NonNull LinearLayout root, @NonNull ImageView backButton,
            @NonNull CustomTextView titleText, @NonNull SettingItem timeSaveMessageItem,
            @NonNull SettingItem timeSaveFileItem, @NonNull SettingItem autoDownloadSwitch,
            @NonNull SettingItem suggestPasswordSwitch, @NonNull SettingItem markdownSwitch) {
        this.root = root;
        this.backButton = backButton;
        this.titleText = titleText;
        this.timeSaveMessageItem = timeSaveMessageItem;
        this.timeSaveFileItem = timeSaveFileItem;
        this.autoDownloadSwitch = autoDownloadSwitch;
        this.suggestPasswordSwitch = suggestPasswordSwitch;
        this.markdownSwitch = markdownSwitch;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Throws NullPointerException naming the first view missing from the layout.
     */
    @NonNull
    public static MessageAndFilesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_message_and_files, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        String missingId;
        ImageView ivBack = view.findViewById(R.id.iv_back);
        CustomTextView tvTitle = view.findViewById(R.id.tv_title);
        SettingItem stTimeSaveMessage = view.findViewById(R.id.st_duration_save_message);
        SettingItem stTimeSaveFile = view.findViewById(R.id.st_duration_save_file);
        SettingItem stAutoDownload = view.findViewById(R.id.st_auto_download);
        SettingItem stSuggestPassword = view.findViewById(R.id.st_suggest_top_file_password);
        SettingItem stMarkdown = view.findViewById(R.id.st_markdown);
        if (ivBack == null) {
            missingId = "ivBack";
        } else if (tvTitle == null) {
            missingId = "tvTitle";
        } else if (stTimeSaveMessage == null) {
            missingId = "stDurationSaveMessage";
        } else if (stTimeSaveFile == null) {
            missingId = "stDurationSaveFile";
        } else if (stAutoDownload == null) {
            missingId = "stAutoDownload";
        } else if (stSuggestPassword == null) {
            missingId = "stSuggestTopFilePassword";
        } else if (stMarkdown == null) {
            missingId = "stMarkdown";
        } else {
            return new MessageAndFilesBinding((LinearLayout) view, ivBack, tvTitle, stTimeSaveMessage,
                    stTimeSaveFile, stAutoDownload, stSuggestPassword, stMarkdown);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
