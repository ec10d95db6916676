/*
 * Holds references to a font size setting layout: a back icon, a font size seekbar, a text view
 * and a title. These arrive through the constructor and are kept as final fields, and getRoot
 * returns the LinearLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.customSeekbar.CustomSeekbarFontSize;

/**
 * Holds the views of the font size setting layout. Only the root, ivBack, sbFontSize and textView can
 * be reached as fields.
 */
public final class FontSizeSettingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final CustomSeekbarFontSize sbFontSize;

    @NonNull
    public final TextView textView;

  @NonNull
  public final CustomTextView tvTitle;

    /**
     * The table row, the three extra CustomTextViews and secondTextView and thirdTextView are
     * accepted but not stored. Only textView and tvTitle survive among the text views.
     */
    public FontSizeSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
            @NonNull CustomSeekbarFontSize sbFontSize, @NonNull TableRow tableRow,
            @NonNull CustomTextView text, @NonNull CustomTextView secondText,
            @NonNull CustomTextView thirdText, @NonNull TextView textView,
            @NonNull TextView secondTextView, @NonNull TextView thirdTextView,
            @NonNull CustomTextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.sbFontSize = sbFontSize;
        this.textView = textView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
