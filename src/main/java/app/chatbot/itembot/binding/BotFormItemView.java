/*
 * Shows one field of a chatbot form inside a message: a text input, a single or multi picker, a
 * date or time picker, or a file attachment row. The constructor inflates the layout and wraps its
 * views in an EditFieldBinding, and bindComponent then sets the label and the part that matches
 * the component's data type, or hides the row. Taps and text edits cast the callback to
 * MessageHolder and use itemIndex to read and write that message's itemStates, then hand off to
 * its action listener. Outside code pushes picked values back through setContentDropBox,
 * setDropboxStringContent, setAttachmentCount and setQrCode. The constructor runs first, then
 * setCallBack and bindComponent, before any tap or edit can reach the listener.
 */
package app.chatbot.itembot.binding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;
import com.galdarel.messenger.ui.chatbot.model.Component;
import com.galdarel.messenger.ui.chatbot.model.ComponentAttribute;
import com.galdarel.messenger.ui.chatbot.model.ComponentOption;
import com.galdarel.messenger.ui.chatbot.model.Data;
import com.galdarel.messenger.ui.chatbot.model.DataElement;
import com.galdarel.messenger.ui.chatbot.model.Label;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.chatbot.item2.MessageHolder;
import app.ui.binding.EditFieldBinding;

import java.util.List;

public class BotFormItemView extends LinearLayout {
    /**
     * Index of this row in the message's itemStates list. bindComponent sets it, and every click
     * handler and the text watcher use it to pick this row's BotItemState.
     */
    public int itemIndex = 0;
    public EditFieldBinding binding;
    /**
     * Data type from the last bind. setContentDropBox updates the value text only when this is
     * "picker_options".
     */
    public String type = "";
    /**
     * Line cap that afterTextChanged uses while the field grows. setUpEditText sets it to the
     * option's max line count, 10 by default, or a fixed 5.
     */
    public int maxLines = 1;
    /**
     * When true, afterTextChanged resizes the input to its current line count, up to maxLines. It
     * is set only for "text_view" fields.
     */
    public boolean expand = false;
    /**
     * Must be a MessageHolder, because every handler casts it to one. While it is null, taps and
     * text changes update nothing.
     */
    public ActionCallback callback;
    /**
     * The watcher from the last bind is kept so the next bind can remove it. Without that, every
     * rebind would add another watcher, and one edit would write state and notify the listener
     * once per earlier bind.
     */
    private TextWatcher inputWatcher;

    /**
     * Inflates the row layout with no parent and looks up each required view in a fixed order. If
     * all of them are found, it builds the binding and adds the root at full width and wrapped
     * height. Otherwise it throws for the first view that is missing.
     */
    private void setupLabel(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_bot_label, null, false);
        // Holds the name of the first required view that was not found. The throw below reports
        // it.
        String missingId;
        ConstraintLayout headerLayout = root.findViewById(R.id.ctl_input_dropbox);
        if (headerLayout != null) {
            ConstraintLayout bodyLayout = root.findViewById(R.id.ctl_label);
            if (bodyLayout != null) {
                CustomEditText inputField = root.findViewById(R.id.edt_input_content);
                if (inputField != null) {
                    AppCompatImageView dropdownButton = root.findViewById(R.id.iv_dropdown_button);
                    if (dropdownButton != null) {
                        AppCompatImageView levelTask = root.findViewById(R.id.iv_level_task);
                        if (levelTask != null) {
                            AppCompatImageView searchButton = root.findViewById(R.id.iv_qr_code);
                            if (searchButton != null) {
                                LinearLayout llContentBox = root.findViewById(R.id.ll_content_dropbox);
                                if (llContentBox != null) {
                                    CustomTextView tvCalendar = root.findViewById(R.id.tv_calendar);
                                    if (tvCalendar != null) {
                                        CustomTextView tvContent = root.findViewById(R.id.tv_content);
                                        if (tvContent != null) {
                                            CustomTextView tvContentLabel = root.findViewById(R.id.tv_content_label);
                                            if (tvContentLabel != null) {
                                                CustomTextView tvRequired = root.findViewById(R.id.tv_required);
                                                if (tvRequired != null) {
                                                    ViewAvatar avatarBtn = root.findViewById(R.id.va_assignee);
                                                    if (avatarBtn != null) {
                                                        // The binding is assigned only on this path, and
                                                        // every other path throws, so binding is set once
                                                        // the constructor returns.
                                                        EditFieldBinding contentLayoutBinding = new EditFieldBinding((LinearLayout) root, headerLayout, bodyLayout, inputField, dropdownButton, levelTask, searchButton, llContentBox, tvCalendar, tvContent, tvContentLabel, tvRequired, avatarBtn);
                                                        binding = contentLayoutBinding;
                                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                        addView(binding.rootLayout, layoutParams);
                                                        // Returning here is the only way past the throw
                                                        // below.
                                                        return;
                                                    }
                                                    missingId = "vaAssignee";
                                                } else {
                                                    missingId = "tvRequired";
                                                }
                                            } else {
                                                missingId = "tvContentLabel";
                                            }
                                        } else {
                                            missingId = "tvContent";
                                        }
                                    } else {
                                        missingId = "tvCalendar";
                                    }
                                } else {
                                    missingId = "llContentDropbox";
                                }
                            } else {
                                missingId = "ivQrCode";
                            }
                        } else {
                            missingId = "ivLevelTask";
                        }
                    } else {
                        missingId = "ivDropdownButton";
                    }
                } else {
                    missingId = "edtInputContent";
                }
            } else {
                missingId = "ctlLabel";
            }
        } else {
            missingId = "ctlInputDropbox";
        }

        // For example, if tv_content is absent, the message ends in "tvContent", and no view is
        // added.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Records the row position before anything else, so itemIndex is current even when data is
     * null and the method returns without changing any view.
     */
    public void bindComponent(Component component, int position) {
        itemIndex = position;
        Data data = component.getData();
        if (data == null)
            return;

        type = data.getType();

        Label label = component.getLabel();
        ComponentOption option = data.getOptions();
        // Without a label, bodyLayout is hidden and no label styling is applied.
        if (label == null) {
            binding.bodyLayout.setVisibility(View.GONE);
        } else {
            // The field counts as required only when options exist and are flagged. The label text
            // is then put into the required-title format string, and the result is parsed as HTML
            // in legacy mode.
            final boolean isRequired = option != null && option.isRequired();
            if (isRequired) {
                String titleStr = String.format(getContext().getString(R.string.title_label_required), label.text);
                Spanned spanned = Html.fromHtml(titleStr, Html.FROM_HTML_MODE_LEGACY);
                binding.hintText.setText(spanned);
            } else {
                binding.hintText.setText(label.text);
            }
            ComponentAttribute attrs = label.attrs;
            if (attrs != null) {
                // A positive size is applied in sp. Zero or a negative size keeps the current text
                // size.
                if (attrs.getSize() > 0) {
                    binding.hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) attrs.getSize());
                }
                // A non-empty color string goes to Color.parseColor, which throws
                // IllegalArgumentException if it cannot parse it. An empty string uses the
                // setting_item_text_color resource.
                int color = !TextUtils.isEmpty(attrs.getColor())
                        ? Color.parseColor(attrs.getColor())
                        : ContextCompat.getColor(getContext(), R.color.setting_item_text_color);
                binding.hintText.setTextColor(color);
                // The four bold and italic combinations each map to one typeface style. The NORMAL
                // branch clears a style left over when a recycled view is bound again.
                if (attrs.isBold() && attrs.isItalic()) {
                    binding.hintText.setTypeface(binding.hintText.getTypeface(), Typeface.BOLD_ITALIC);
                } else if (attrs.isBold() && !attrs.isItalic()) {
                    binding.hintText.setTypeface(binding.hintText.getTypeface(), Typeface.BOLD);
                } else if (!attrs.isBold() && attrs.isItalic()) {
                    binding.hintText.setTypeface(binding.hintText.getTypeface(), Typeface.ITALIC);
                } else {
                    binding.hintText.setTypeface(binding.hintText.getTypeface(), Typeface.NORMAL);
                }
            }
        }

        // Text types show the input and hide the header row, and the picker and file types do the
        // reverse. Any other type hides the whole row. A null type makes the string switch throw
        // NullPointerException.
        switch (data.getType()) {
            case "text_view":
            case "text_field":
                binding.inputField.setVisibility(View.VISIBLE);
                binding.headerLayout.setVisibility(View.GONE);
                setUpEditText(data);
                break;
            case "picker_options":
            case "multi_picker_options":
                binding.inputField.setVisibility(View.GONE);
                binding.headerLayout.setVisibility(View.VISIBLE);
                setUpDropboxView(data);
                break;
            case "time_picker":
            case "date_picker":
                binding.inputField.setVisibility(View.GONE);
                binding.headerLayout.setVisibility(View.VISIBLE);
                setUpDatePickerView(data);
                break;
            case "file":
                binding.inputField.setVisibility(View.GONE);
                binding.headerLayout.setVisibility(View.VISIBLE);
                setFileAttachment(data);
                break;
            default:
                setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An image whose type is not "icon" is shown as an avatar loaded from its URL. An "icon" image
     * loads a priority drawable into clearButton, and "priority_lowest" and "priority_low" both
     * use the lowest icon. Every other path, including the avatar path, ends by hiding
     * clearButton.
     */
    public final void showElementImage(DataElement element) {
        if (element.getImage() != null) {
            DataElement.DataElementImage image = element.getImage();
            if (!image.getType().equals("icon")) {
                // Display avatar from url
                LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) binding.valueText.getLayoutParams();
                // Removes the value text's start margin when the avatar is shown.
                lParam.setMarginStart(0);
                binding.valueText.setLayoutParams(lParam);
                binding.avatarView.setVisibility(VISIBLE);
                binding.avatarView.setAvatarUrl(image.getDefaultName(), image.getUrl());
            } else {
                // Display Image from icon - icon color
                binding.clearButton.setVisibility(VISIBLE);
                // Each matched icon name returns, so the hide at the end does not undo the icon
                // just loaded. An unmatched name falls through and hides clearButton.
                switch (image.getUrl()) {
                    case "priority_lowest":
                    case "priority_low":
                        Glide.with(getContext()).load(R.drawable.ic_priority_lowest).into(binding.clearButton);
                        return;
                    case "priority_medium":
                        Glide.with(getContext()).load(R.drawable.ic_priority_medium).into(binding.clearButton);
                        return;
                    case "priority_high":
                        Glide.with(getContext()).load(R.drawable.ic_priority_hight).into(binding.clearButton);
                        return;
                    case "priority_highest":
                        Glide.with(getContext()).load(R.drawable.ic_priority_highest).into(binding.clearButton);
                        return;
                }
            }
        }

        // Reached when there is no image, after showing an avatar, or for an icon name that
        // matches no case.
        binding.clearButton.setVisibility(GONE);
    }


    /**
     * Inflates at once, so binding is ready before any bindComponent call.
     */
    public BotFormItemView(Context context) {
        super(context);
        setupLabel(context);
    }

    /**
     * Fills the value text the same way the picker does. It uses the default element's text, or
     * its value if the text is empty, and a non-empty values list replaces that with a count, for
     * example 3 values giving "3 Selected". A tap opens the attach screen with this row's stored
     * feedbacks.
     */
    private void setFileAttachment(Data data) {
        ComponentOption options = data.getOptions();
        if (options != null) {
            binding.valueText.setHint(options.getPlaceholder());
            data.getElements();
            String selectValue = "";
            if (options.getElementDefault() != null) {
                String textValue;
                DataElement element = options.getElementDefault();
                // An empty display text falls back to the element's raw value.
                if (element.getText().isEmpty()) {
                    textValue = element.getValue();
                } else {
                    textValue = element.getText();
                }
                selectValue = textValue;
                showElementImage(element);
            }

            // getValues() must not be null here. Its count wins over the default element's text.
            if (!options.getValues().isEmpty()) {
                selectValue = String.format("%s Selected", options.getValues().size());
            }

            binding.valueText.setText(selectValue);
        }

        // The click handler is set even when options are null, so the attach screen can still be
        // opened.
        binding.headerLayout.setOnClickListener(view -> {
            if (this.callback != null) {
                MessageHolder holder = (MessageHolder) this.callback;
                // itemStates must already hold an entry at itemIndex, or get throws
                // IndexOutOfBoundsException.
                BotItemState state = holder.message.itemStates.get(itemIndex);
                ItemBotMessage.OnBotItemListener listener = holder.message.actionListener;
                if (listener != null) {
                    listener.showAttachScreen(itemIndex, state.feedbacks);
                }
            }
        });
    }

    /**
     * Sets a fixed hint and shows labelText, but no current value. A tap passes the data type,
     * "time_picker" or "date_picker", so the listener can show the right picker for this row.
     */
    private void setUpDatePickerView(Data data) {
        binding.valueText.setHint("Pick a date");
        binding.labelText.setVisibility(VISIBLE);
        binding.headerLayout.setOnClickListener(view -> {
            if (this.callback != null) {
                String pickerType = data.getType();
                ItemBotMessage.OnBotItemListener listener = ((MessageHolder) this.callback).message.actionListener;
                if (listener != null) {
                    listener.showPicker(pickerType, itemIndex);
                }
            }
        });
    }

    /**
     * Shows the default or selected value like the file row does. A tap shows the static element
     * list if there is one. Otherwise, if the data has an action, the listener is asked to fetch
     * the items. With neither, the tap does nothing.
     */
    private void setUpDropboxView(Data data) {
        ComponentOption options = data.getOptions();
        if (options != null) {
            binding.valueText.setHint(options.getPlaceholder());
            data.getElements();
            String selectValue = "";
            if (options.getElementDefault() != null) {
                String textValue;
                DataElement element = options.getElementDefault();
                if (element.getText().isEmpty()) {
                    textValue = element.getValue();
                } else {
                    textValue = element.getText();
                }
                selectValue = textValue;
                showElementImage(element);

            }

            if (!options.getValues().isEmpty()) {
                selectValue = String.format("%s Selected", options.getValues().size());
            }

            binding.valueText.setText(selectValue);
        }

        binding.headerLayout.setOnClickListener(view -> {
            if (this.callback == null) {
                return;
            }

            if (data.getElements() != null && data.getElements().size() > 0) {
                List<DataElement> elements = data.getElements();
                MessageHolder holder = (MessageHolder) this.callback;
                BotItemState state = holder.message.itemStates.get(itemIndex);
                // Multi-select comes from the stored state's componentType, not from this data's
                // type, so the state must be filled before the tap.
                boolean isMultiSelect = state.componentType.equals("multi_picker_options");
                ItemBotMessage.OnBotItemListener listener = holder.message.actionListener;
                if (listener != null) {
                    listener.showDropBox(elements, state.elements, state.selectedValue, isMultiSelect, itemIndex);
                }
            } else if (data.getAction() != null) {
                Action action = data.getAction();
                MessageHolder holder = (MessageHolder) this.callback;
                BotItemState state = holder.message.itemStates.get(itemIndex);
                boolean isMultiSelect = state.componentType.equals("multi_picker_options");
                ItemBotMessage.OnBotItemListener listener = holder.message.actionListener;
                if (listener != null) {
                    listener.fetchDropboxData(action, state.elements, state.selectedValue, isMultiSelect, itemIndex);
                }
            }
        });
    }

    /**
     * A hidden option hides the row and returns before any touch handler or watcher is attached.
     * "text_field" is a single line. An expanding "text_view" starts at 1 line and grows up to its
     * max line count, or 10 when that count is 0. Any other "text_view" is fixed at 5 lines.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setUpEditText(Data data) {
        ComponentOption options = data.getOptions();
        if (options != null) {
            if (options.isHidden()) {
                setVisibility(GONE);
                return;
            }

            String placeholder = options.getPlaceholder();
            binding.inputField.setHint(placeholder);

            if (data.getType().equals("text_field")) {
                binding.inputField.setSingleLine(true);
            } else {
                this.expand = options.isExpand();
                if (options.isExpand()) {
                    maxLines = options.getMaxLine() > 0 ? options.getMaxLine() : 10;
                    binding.inputField.setMinLines(1);
                    binding.inputField.setMaxLines(maxLines);
                } else {
                    maxLines = 5;
                    binding.inputField.setLines(maxLines);
                }
            }

            if (options.getMaxLength() > 0) {
                // setFilters replaces the whole filter array. When the max length is 0 or less,
                // the filters from an earlier bind stay.
                binding.inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(options.getMaxLength())});
            }

            binding.searchButton.setVisibility(options.isSupportQr() ? VISIBLE : GONE);
            binding.searchButton.setOnClickListener(view -> {
                if (this.callback != null) {
                    ItemBotMessage.OnBotItemListener listener = ((MessageHolder) this.callback).message.actionListener;
                    if (listener != null) {
                        listener.showQrCodeScreen(itemIndex);
                    }
                }
            });
        }

        // A Scroller and a vertical scroll bar let text taller than the set line count scroll
        // inside the field.
        binding.inputField.setScroller(new Scroller(getContext()));
        binding.inputField.setVerticalScrollBarEnabled(true);
        binding.inputField.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While a finger is down on the input, the parent is asked not to intercept
                // touches, so a scrolling parent does not take vertical drags meant for the field.
                // ACTION_UP lets the parent intercept again, and returning false leaves normal
                // EditText touch handling in place.
                if (view.getId() == R.id.edt_input_content) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (motionEvent.getActionMasked()) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        if (inputWatcher != null) {
            binding.inputField.removeTextChangedListener(inputWatcher);
        }
        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change copies the full text into both text and value of this row's state.
                // The whole state list then goes to the listener.
                if (callback != null) {
                    String text = charSequence.toString();
                    MessageHolder holder = (MessageHolder) callback;
                    holder.message.itemStates.get(itemIndex).text = text;
                    holder.message.itemStates.get(itemIndex).value = text;
                    ItemBotMessage message = holder.message;
                    ItemBotMessage.OnBotItemListener listener = message.actionListener;
                    if (listener != null) {
                        listener.updateInputField(message.itemStates);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only expanding fields resize. The layout is null before the first layout pass,
                // so resizing waits until then. With maxLines 10, 3 lines give setLines(3), 12
                // lines give setLines(10), and 0 lines give setLines(1).
                if (!expand) {
                    return;
                }
                Layout layout = binding.inputField.getLayout();
                if (layout == null)
                    return;
                int lines = layout.getLineCount();
                if (lines >= maxLines) {
                    binding.inputField.setLines(maxLines);
                } else {
                    binding.inputField.setLines(lines == 0 ? 1 : lines);
                }
            }
        };
        binding.inputField.addTextChangedListener(inputWatcher);

        // The default text is set after the watcher is attached, so if a callback is already set,
        // onTextChanged copies it into the row state as well.
        if (options != null && options.getElementDefault() != null) {
            binding.inputField.setText(options.getElementDefault().getValue());
        }

    }

    /**
     * Setting the text fires the input watcher, so a scanned code also reaches the row state and
     * the listener.
     */
    public void setQrCode(String s) {
        binding.inputField.setText(s);
    }

    public void setDropboxStringContent(String content) {
        binding.valueText.setText(content);
    }

    /**
     * Only single pickers are updated, and other types ignore the element. The text falls back to
     * the value when it is empty, and the element's image is shown as well.
     */
    public void setContentDropBox(DataElement element) {
        if (type.equals("picker_options")) {
            String textValue;
            if (element.getText().isEmpty()) {
                textValue = element.getValue();
            } else {
                textValue = element.getText();
            }
            binding.valueText.setText(textValue);
            showElementImage(element);
        }
    }

    /**
     * 1 gives "1 attachment", 3 gives "3 attachments", and 0 or less clears the text.
     */
    public void setAttachmentCount(int size) {
        String value = "";
        if (size > 0) {
            String text = "attachments";
            if (size == 1) {
                text = "attachment";
            }
            value = String.format("%s %s", size, text);
        }

        binding.valueText.setText(value);
    }

    public void setCallBack(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Has no methods. The handlers cast it to MessageHolder to reach the message and its listener.
     */
    public interface ActionCallback {
    }
}
