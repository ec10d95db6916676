/*
 * Shows a list of file attachments as rows, together with a summary line of count and total size
 * and a show-more control. When a maximum is set, only that many rows are added. setElement parses
 * each element's value as URL query parameters to fill one pooled row with an icon, name, size and
 * time, and attaches click actions to it. It also sums the parsed sizes into totalSize for the
 * summary. Rows are reused between calls: every row created is kept in fileViews and goes back to
 * recycledFileViews at the start of each call.
 */
package com.galdarel.messenger.ui.chatbot.itemBot.viewitem;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chatbot.model.ComponentElement;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.ui.binding.DownloadProgressBinding;
import app.ui.binding.InfoRowBinding;
import app.util.Preconditions;
import app.chatbot.itembot.binding.FileItemClickAction;
import app.chatbot.itembot.binding.FileViewClickAction;
import app.chatbot.itembot.binding.FileValueChangeAction;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public final class ItemBotViewFileView extends LinearLayout {
    public final InfoRowBinding binding;

    public interface Callback {

    }

    /**
     * -1 means no limit. With a value n, only rows 0 to n-1 are added, and show-more is visible
     * when there are more than n elements.
     */
    public int maxFilesToShow = -1;
    /**
     * Sum of the sizes parsed in the last setElement call; an element without a readable size adds
     * 0.
     */
    public long totalSize;
    public final List<ItemBotSingleFileView> fileViews = new ArrayList<>();
    public final Stack<ItemBotSingleFileView> recycledFileViews = new Stack<>();

    public Callback callback;

    public ItemBotViewFileView(Context context) {
        super(context, null, 0);
        // The layout is inflated into this view. Each required child is then looked up, and a
        // missing one fails with a NullPointerException that names it.
        LayoutInflater.from(context).inflate(R.layout.item_bot_view_file_view, this, true);

        View viewTemp = findViewById(R.id.ll_view);
        if (viewTemp == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("llView"));
        }
        LinearLayout llView = (LinearLayout) viewTemp;
        viewTemp = findViewById(R.id.tv_show_more);
        if (viewTemp == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvShowMore"));
        }
        CustomTextView tvShowMore = (CustomTextView) viewTemp;
        viewTemp = findViewById(R.id.tv_title);
        if (viewTemp == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvTitle"));
        }
        CustomTextView tvTitle = (CustomTextView) viewTemp;
        binding = new InfoRowBinding(this, llView, tvShowMore, tvTitle);

        setOrientation(LinearLayout.VERTICAL);

        CustomTextView tvShowMore1 = binding.primaryText;
        // Clicks on show-more run a FileViewClickAction for this view through
        // Preconditions.setOnSafeClick.
        Preconditions.setOnSafeClick(tvShowMore1, 0L, new FileViewClickAction(this), 1);
    }

    public final void setElement(List<? extends ComponentElement> list) {
        // A null or empty list returns before anything is cleared, so the previous rows and
        // summary stay on screen.
        if (list == null || list.isEmpty()) {
            return;
        }
        totalSize = 0;
        binding.container.removeAllViews();

        recycledFileViews.clear();
        recycledFileViews.addAll(fileViews);

        CustomTextView tvShowMore = binding.primaryText;
        // For example, with a maximum of 3 and 5 elements, show-more is visible and rows 0 to 2
        // are added, while rows 3 and 4 are filled but not added.
        Preconditions.setVisible(tvShowMore, maxFilesToShow >= 0 && list.size() > maxFilesToShow);
        for(int i = 0; i < list.size(); i++){
            ComponentElement element = list.get(i);
            ItemBotSingleFileView fileView;
            if(recycledFileViews.isEmpty()){
                fileView = new ItemBotSingleFileView(getContext(), null, 0);
                fileViews.add(fileView);
            }else {
                fileView = recycledFileViews.pop();
            }

            Long size = null;
            String value = element.getValue();
            // An element with no value keeps its row but hides it, and it adds nothing to the
            // total.
            if (value == null || value.length() == 0) {
                Preconditions.gone(fileView);
            } else {
                fileView.setVisibility(View.VISIBLE);
                // The value holds the file description as query parameters
                Uri uri = Uri.parse("?" + value);
                String fileId = uri.getQueryParameter("i");
                String fileName = uri.getQueryParameter("f");
                String fileSize = uri.getQueryParameter("s");
                String fileKey = uri.getQueryParameter("k");
                String fileTime = uri.getQueryParameter("t");
                String fileHash = uri.getQueryParameter("h");
                DownloadProgressBinding fileBinding = fileView.binding;
                Preconditions.setFileIcon(fileBinding.ivIcon, fileName);
                fileBinding.tvName.setText(fileName);
                // Size and time are blanked first, so a reused row shows no old text when the new
                // value lacks them or they fail to parse.
                fileBinding.tvSize.setText("");
                fileBinding.tvTime.setText("");
                if (fileSize != null) {
                    Long parsedSize = StringsKt.toLongOrNull(fileSize);
                    if (parsedSize != null) {
                        fileBinding.tvSize.setText(ItemBotSingleFileView.formatSize(parsedSize));
                    }
                }
                if (fileTime != null) {
                    Long time = StringsKt.toLongOrNull(fileTime);
                    if (time != null) {
                        // The time is read as milliseconds since the epoch. It is shown with the
                        // 24-hour or 12-hour time pattern from resources, then two spaces, then
                        // the date.
                        boolean is24HourFormat = DateFormat.is24HourFormat(fileView.getContext());
                        String pattern = fileView.getContext()
                                .getString(is24HourFormat ? R.string.chat_time_format : R.string.chat_date_format_12h)
                                + "  dd/MM/yyyy";
                        fileBinding.tvTime.setText(
                                new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time)));
                    }
                }
                Preconditions.setOnSafeClick(fileBinding.root, 0L,
                        new FileItemClickAction(fileView, fileId, fileName, fileSize, fileKey, fileTime,
                                fileHash, value), 1);
                // The size is parsed again for the total; a missing or non-numeric size counts as
                // 0.
                size = fileSize != null ? StringsKt.toLongOrNull(fileSize) : null;
            }
            totalSize += size == null ? 0 : size;
            fileView.setOnItemClick(new FileValueChangeAction(this));
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );

            int marginTop = 8;
            // The first row gets no top margin, and later rows get 8 dp converted to pixels.
            marginTop = (i == 0) ? 0 : Preconditions.dpToPx(getContext(), marginTop);
            params.setMargins(
                    0,
                    marginTop,
                    0,
                    0
            );
            fileView.setLayoutParams(params);
            // Rows past the maximum are still filled and counted in the total, but they are not
            // added to the container.
            if(!(maxFilesToShow >= 0 && maxFilesToShow <= i)){
                binding.container.addView(fileView);
            }
        }

        // The list is not empty at this point, so the singular form is used only for exactly one
        // element. The count and total size cover all elements, including rows that are not shown.
        String total = list.size() <= 1 ? "attachment" : "attachments";

        binding.secondaryText.setText(
                String.format(
                        getContext().getString(R.string.txt_count_attach),
                        list.size(),
                        total,
                        ItemBotSingleFileView.formatSize(totalSize)
                )
        );
    }

    public final void setCallBack(final Callback callback) {
        this.callback = callback;
    }

    public final void setMaxFileToShow(final int value) {
        this.maxFilesToShow = value;
    }

}
