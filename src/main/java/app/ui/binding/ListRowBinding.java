/*
 * Holds a RelativeLayout root, three LinearLayout columns and two CustomTextView labels in final
 * fields set once by the constructor, and getRoot returns the RelativeLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ListRowBinding implements ViewBinding
{
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout leftColumn;

    @NonNull
    public final LinearLayout middleColumn;

    @NonNull
    public final LinearLayout rightColumn;

    @NonNull
    public final CustomTextView primaryLabel;

    @NonNull
    public final CustomTextView secondaryLabel;


    /**
     * The nine arguments bind by position. leftColumn, middleColumn and rightColumn keep the
     * parameters of the same name, primaryLabel takes primaryText and secondaryLabel takes
     * secondaryText. No field holds ripple, leftImage or menuLayout. Because the three columns
     * share a type, reordering them compiles but changes which column each field names.
     */
    public ListRowBinding(
            @NonNull RelativeLayout root,
            @NonNull ImageView ripple,
            @NonNull ImageView leftImage,
            @NonNull LinearLayout leftColumn,
            @NonNull LinearLayout middleColumn,
            @NonNull LinearLayout rightColumn,
            @NonNull RelativeLayout menuLayout,
            @NonNull CustomTextView primaryText,
            @NonNull CustomTextView secondaryText
    )
    {
        this.rootView = root;
        this.leftColumn = leftColumn;
        this.middleColumn = middleColumn;
        this.rightColumn = rightColumn;
        this.primaryLabel = primaryText;
        this.secondaryLabel = secondaryText;
    }

    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }
}
