package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Search screen with a header, three filter layouts, a result list, a search view and a title
 * under a ConstraintLayout root.
 */
public final class SearchLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView backImage;
    @NonNull
    public final LinearLayoutCompat firstFilterLayout;
    @NonNull
    public final LinearLayoutCompat secondFilterLayout;
    @NonNull
    public final LinearLayoutCompat thirdFilterLayout;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final RecyclerView resultList;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final CustomTextView titleText;

    /**
     * The three filter layouts share one type and the four CustomTextView arguments share another,
     * so a swapped argument compiles silently. titleText is the first of the four text views. The
     * second ConstraintLayout argument is not the root.
     */
    public SearchLayoutBinding(@NonNull ConstraintLayout rootView,
                               @NonNull ConstraintLayout extraLayout,
                               @NonNull AppCompatImageView backImage,
                               @NonNull LinearLayoutCompat firstFilterLayout,
                               @NonNull LinearLayoutCompat secondFilterLayout,
                               @NonNull LinearLayoutCompat thirdFilterLayout,
                               @NonNull RelativeLayout headerLayout,
                               @NonNull RecyclerView resultList,
                               @NonNull SearchView searchView,
                               @NonNull CustomTextView titleText,
                               @NonNull CustomTextView firstExtraView,
                               @NonNull CustomTextView secondExtraView,
                               @NonNull CustomTextView thirdExtraView) {
        this.rootView = rootView;
        this.backImage = backImage;
        this.firstFilterLayout = firstFilterLayout;
        this.secondFilterLayout = secondFilterLayout;
        this.thirdFilterLayout = thirdFilterLayout;
        this.headerLayout = headerLayout;
        this.resultList = resultList;
        this.searchView = searchView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
