/*
 * A settings-row view that inflates one row layout, binds its child views through ButterKnife, and
 * shows one of five variants picked by an integer item type read from XML: a toggle (0), a text
 * value (1), a right chevron (2, the default), a check mark (3) or an edit field (4). The
 * constructor reads each attribute into a public field, then pushes the fields into the views
 * through the same setters callers use later, so fields and display agree. The item type is fixed
 * at construction, and setCheck and setSettingValue branch on it. Row clicks are wired in the
 * binding class, which flips the check for type 3 and otherwise calls the item click listener,
 * while the toggle reports through its own listeners.
 */
package com.galdarel.messenger.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.AppAttrs;
import app.ui.datepicker.SettingCheckListener;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.util.Preconditions;

import lib.ui.display.util.DisplayUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

public class SettingItem extends RelativeLayout {
    @BindView(R.id.iv_setting_icon) public ImageView ivSettingIcon;
    @BindView(R.id.tv_setting_title) public TextView tvSettingTitle;
    @BindView(R.id.tb_enable) public ToggleButton tbEnable;
    @BindView(R.id.iv_chevron_right) public ImageView ivChevronRight;
    @BindView(R.id.tv_setting_value) public TextView tvSettingValue;
    @BindView(R.id.rl_setting_item) public ConstraintLayout rlSettingItem;
    @BindView(R.id.iv_check) public ImageView ivCheck;
    @BindView(R.id.edt_input_value) public EditText edtInputValue;
    @BindView(R.id.tv_count_value) public TextView tvCountValue;
    /**
     * Called by the row click handler in the binding class for every item type except 3.
     */
    public ItemClickListener itemClickListener;
    public String title = "";
    public boolean iconVisible;
    public boolean arrowVisible;
    public Drawable iconDrawable;
    /**
     * Holds the last state given to setCheck or flipped by a row click; the constructor seeds it
     * from the XML attribute, default false.
     */
    public boolean checked;
    /** The same state as checked, under the name the dialogs read. */
    public boolean isChecked;
    public boolean enabled;
    public boolean titleMultiLine = false;
    public Drawable background;
    public float titleTextSize;
    public float iconSize;
    public int maxLength;
    /**
     * Fixed in the constructor; a value outside 0 to 4 leaves every optional view at the
     * visibility the layout file gives it.
     */
    public int itemType;

    /**
     * Notified only for type 3 row clicks, with the new state.
     */
    public CheckedChangeListener checkedChangeListener;
    public ToggleClickListener toggleClickListener;
    /**
     * -1 means no title colour override, so the constructor keeps the layout's colour.
     */
    public int titleColor = -1;
    /**
     * False only while setCheck is running and true at all other times; the binding's click
     * handler notifies only when it is true.
     */
    public boolean suppressListener = true;

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns the value text, which setSettingValue sets only for type 1 and setTitleSelectNormal
     * sets for any type.
     */
    public String getValue() {
        return tvSettingValue.getText().toString();
    }

    public SettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position in AppAttrs.SettingView. Defaults when absent: type 2,
        // enabled, icon and arrow visible, max input length 40, title 16sp, icon 28dp. The
        // TypedArray is recycled right after the last read and must not be used after that.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AppAttrs.SettingView, defStyleAttr, 0);
        title = a.getString(5);
        iconDrawable = a.getDrawable(3);
        background = a.getDrawable(2);
        itemType = a.getInt(6, 2);
        checked = a.getBoolean(0, false);
        enabled = a.getBoolean(1, true);
        iconVisible = a.getBoolean(10, true);
        arrowVisible = a.getBoolean(9, true);
        maxLength = a.getInteger(8, 40);
        titleTextSize = a.getDimension(7, DeviceUtils.spToPx(context, 16));
        // getDimensionPixelSize rounds to whole pixels, while the title size stays a float from
        // getDimension.
        iconSize = a.getDimensionPixelSize(4, (int)DeviceUtils.dpToPx(getContext().getResources(), 28));

        titleMultiLine = a.getBoolean(12, false);
        titleColor = a.getColor(11, -1);
        a.recycle();

        // Inflated without a parent, so the layout root's own layout params are dropped and
        // explicit match-parent width, wrap-content height params are given to addView.
        View view = LayoutInflater.from(context).inflate(R.layout.setting_item, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Every view field is null until this bind runs, so no setter may be called before it;
        // binding also attaches the row click handler.
        ButterKnife.bind(this, view);

        // Replaces the row's layout params so its height wraps a title of up to three lines, with
        // 12dp above and below.
        if (titleMultiLine) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rlSettingItem.setLayoutParams(layoutParams);
            rlSettingItem.setPadding(0, (int) AppUtils.dpToPx(getContext(), 12), 0, (int) AppUtils.dpToPx(getContext(), 12));
            tvSettingTitle.setMaxLines(3);
        }

        // Runs after the multi-line block, so with both set the 6dp padding on all sides replaces
        // the 12dp top and bottom padding.
        if (background != null) {
            int padding = (int) DisplayUtils.Density.dpToPx(6, getContext());
            rlSettingItem.setPadding(padding, padding, padding, padding);
            rlSettingItem.setBackground(background);
        }

        setVisibilityIcon(iconVisible);
        setSettingTitle(title);

        // Only the toggle (0) and check mark (3) ignore arrowVisible; types 1, 2 and 4 show the
        // chevron when it is true.
        switch (itemType){
            case 0:// switch enable
                tbEnable.setVisibility(VISIBLE);
                ivChevronRight.setVisibility(GONE);
                tvSettingValue.setVisibility(GONE);
                ivCheck.setVisibility(GONE);
                edtInputValue.setVisibility(GONE);

                break;
            case 1:// value
                tbEnable.setVisibility(GONE);
                ivChevronRight.setVisibility(arrowVisible ? VISIBLE : GONE);
                tvSettingValue.setVisibility(VISIBLE);
                ivCheck.setVisibility(GONE);
                edtInputValue.setVisibility(GONE);
                break;
            case 2: // chevron right
                tbEnable.setVisibility(GONE);
                ivChevronRight.setVisibility(arrowVisible ? VISIBLE : GONE);
                tvSettingValue.setVisibility(GONE);
                ivCheck.setVisibility(GONE);
                edtInputValue.setVisibility(GONE);
                break;
            case 3:// check
                tbEnable.setVisibility(GONE);
                ivChevronRight.setVisibility(GONE);
                tvSettingValue.setVisibility(GONE);
                ivCheck.setVisibility(VISIBLE);
                edtInputValue.setVisibility(GONE);
                break;
            case 4: // edt input
                tbEnable.setVisibility(GONE);
                ivChevronRight.setVisibility(arrowVisible ? VISIBLE : GONE);
                tvSettingValue.setVisibility(GONE);
                ivCheck.setVisibility(GONE);
                edtInputValue.setVisibility(VISIBLE);
                break;
            default:
                break;
        }

        // Runs after the switch, so for type 3 it hides the check mark just shown when checked is
        // false; an XML item of type 3 with no checked attribute starts with the mark hidden.
        setCheck(checked);
        // Installs the length filter; a later setFilterInput call replaces it.
        setMaxLength(maxLength);
        setEnableItem(enabled);
        setTextSize(titleTextSize);
        setIconSize(iconSize);
        ivSettingIcon.setImageDrawable(iconDrawable);
        if (titleColor != -1) {
            tvSettingTitle.setTextColor(titleColor);
        }

        // Registered after setCheck above, so the initial state taken from XML does not reach this
        // listener.
        tbEnable.setOnCheckedChangeListener(new SettingCheckListener(this));

        // ToggleButton flips its state before running click listeners, so the value passed is the
        // state after the click.
        tbEnable.setOnClickListener(view1 -> {
            if (toggleClickListener != null) toggleClickListener.onToggleClick(tbEnable.isChecked());
        });
    }

    public void setBackgroundRes(Drawable drawable) {
        this.background = drawable;
    }

    /**
     * For type 0 this changes the toggle, which calls the listener registered in the constructor
     * while suppressListener is false; types 1, 2 and 4 only store the value.
     */
    public void setCheck(boolean check) {
        suppressListener = false;
        this.checked = check;
        this.isChecked = check;
        if (itemType == 0) {
            tbEnable.setChecked(check);
        }
        if (itemType == 3) ivCheck.setVisibility(check ? VISIBLE : GONE);
        suppressListener = true;
    }

    /**
     * Shows the count in its own view and hides the value text: 99 shows as "99", 100 or more as
     * "99+".
     */
    public void setCountMember(int countMember) {
        tvSettingValue.setVisibility(GONE);
        tvCountValue.setVisibility(VISIBLE);
        if (countMember < 100) {
            tvCountValue.setText(String.valueOf(countMember));
        } else {
            tvCountValue.setText("99+");
        }
    }

    /**
     * Moves the cursor to the end of the new text; after "abc" the caret sits at index 3.
     */
    public void setEdtInputValue(String value) {
        edtInputValue.setText(value);
        edtInputValue.setSelection(edtInputValue.length());
    }

    /**
     * Disabling fades the icon, title and toggle to 30% opacity and stops the row and toggle
     * taking clicks; the chevron, value, check mark and edit field keep full opacity.
     */
    public void setEnableItem(boolean enable) {
        this.enabled = enable;
        float alphaValue = 1.0f;
        if(enable){
            rlSettingItem.setEnabled(true);
            alphaValue = 1.0f;
        } else {
            rlSettingItem.setEnabled(false);
            alphaValue = 0.3f;
        }
        ivSettingIcon.setAlpha(alphaValue);
        tvSettingTitle.setAlpha(alphaValue);
        tbEnable.setAlpha(alphaValue);
        tbEnable.setEnabled(enable);
    }

    /**
     * Replaces every filter on the edit field, including the length limit from setMaxLength.
     */
    public void setFilterInput(InputFilter[] filters) {
        edtInputValue.setFilters(filters);
    }

    /**
     * Truncates the size to whole pixels for width and height; requestLayout is needed because
     * editing the params in place does not by itself trigger a new layout.
     */
    public void setIconSize(float size) {
        iconSize = size;
        ivSettingIcon.getLayoutParams().height = (int) iconSize;
        ivSettingIcon.getLayoutParams().width = (int) iconSize;
        ivSettingIcon.requestLayout();
    }

    /**
     * Replaces any filters set earlier, so a length limit combined with other filters has to go
     * through setFilterInput.
     */
    public void setMaxLength(int maxLength) {
        InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(maxLength)};
        edtInputValue.setFilters(filters);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnToggleClickListener(ToggleClickListener listener) {
        this.toggleClickListener = listener;
    }

    public void setSettingIcon(int iconRes) {
        ivSettingIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconRes));
    }

    /**
     * Unlike setTitle, this also stores the text in the title field.
     */
    public void setSettingTitle(String value) {
        this.title = value;
        tvSettingTitle.setText(title);
    }

    /**
     * For any type other than 1 the text becomes the edit field's hint instead, whether or not
     * that field is visible.
     */
    public void setSettingValue(String settingValue) {
        if (itemType == 1) {
            tvCountValue.setVisibility(GONE);
            tvSettingValue.setVisibility(VISIBLE);
            tvSettingValue.setText(settingValue);
        } else edtInputValue.setHint(settingValue);
    }

    /**
     * Overrides the chevron visibility the item type chose, for any type.
     */
    public void setShowArrow(boolean show) {
        ivChevronRight.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Takes pixels, the same unit as the XML dimension read in the constructor.
     */
    public void setTextSize(float textSize) {
        this.titleTextSize = textSize;
        tvSettingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Takes a colour resource id, not a colour value.
     */
    public void setTextTitleColor(int color) {
        tvSettingTitle.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    /**
     * Takes a string Color.parseColor accepts, such as "#RRGGBB"; other strings throw
     * IllegalArgumentException.
     */
    public void setTextTitleColor(String color) {
        tvSettingTitle.setTextColor(Color.parseColor(color));
    }

    /**
     * Changes only the displayed text; the title field keeps its earlier value.
     */
    public void setTitle(String title){
        tvSettingTitle.setText(title);
    }

    /**
     * Writes the value text without changing its visibility, unlike setSettingValue.
     */
    public void setTitleSelectNormal(String titleNormal){
        tvSettingValue.setText(titleNormal);
    }

    public void setVisibilityIcon(boolean b) {
        this.iconVisible = b;
        ivSettingIcon.setVisibility(b ? VISIBLE : GONE);
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * Called for each click on the toggle, after its state has flipped.
     */
    public interface ToggleClickListener {
        void onToggleClick(boolean isChecked);
    }

    public interface ItemClickListener {
        void onItemClick();
    }
}
