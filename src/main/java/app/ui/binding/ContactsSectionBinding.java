/*
 * Inflates the row_contacts_section layout and exposes its LinearLayout root and six
 * CustomTextView children as final fields. inflate inflates the layout, attaches it to a parent if
 * asked, and finds each text view by id in a fixed order. It throws a NullPointerException naming
 * the first id that is absent, and otherwise hands the views to the constructor. The root is
 * stored twice, as rootLayout and rootView, so both names refer to one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ContactsSectionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

  /**
   * The same view as rootLayout.
   */
  @NonNull
  public final LinearLayout rootView;

    @NonNull
    public final CustomTextView allText;

    @NonNull
    public final CustomTextView clearAllText;

    @NonNull
    public final CustomTextView sectionText;

    @NonNull
    public final CustomTextView showMoreText;

    @NonNull
    public final CustomTextView starText;

    @NonNull
    public final CustomTextView statusUnknownText;

    /**
     * All six text parameters are CustomTextView, so the compiler cannot catch a reordering. The
     * order must match the call at the end of inflate.
     */
    public ContactsSectionBinding(@NonNull LinearLayout rootLayout, @NonNull CustomTextView allText,
            @NonNull CustomTextView clearAllText,
            @NonNull CustomTextView sectionText,
            @NonNull CustomTextView showMoreText,
            @NonNull CustomTextView starText,
            @NonNull CustomTextView statusUnknownText) {
        this.rootLayout = rootLayout;
        // Gives rootView the very object stored in rootLayout, so either name can be used to reach
        // the root.
        this.rootView = rootLayout;
        this.allText = allText;
        this.clearAllText = clearAllText;
        this.sectionText = sectionText;
        this.showMoreText = showMoreText;
        this.starText = starText;
        this.statusUnknownText = statusUnknownText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ContactsSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself, which the later cast
        // to LinearLayout needs. parent still supplies the layout parameters.
        View root = inflater.inflate(R.layout.row_contacts_section, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
        // The root is added before the lookups, so it stays in parent even if a later check
        // throws.
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        id = R.id.tv_all;
        // A null result means the id is absent from this layout, and a view of another type makes
        // the cast throw a ClassCastException.
        CustomTextView allText = (CustomTextView) root.findViewById(id);
        if(allText == null) {
            throw createMissingViewException("tvAll");
        }
        id = R.id.tv_clear_all;
        CustomTextView clearAllText = (CustomTextView) root.findViewById(id);
        if(clearAllText == null) {
            throw createMissingViewException("tvClearAll");
        }
        id = R.id.tv_section;
        CustomTextView sectionText = (CustomTextView) root.findViewById(id);
        if(sectionText == null) {
            throw createMissingViewException("tvSection");
        }
        id = R.id.tv_show_more;
        CustomTextView showMoreText = (CustomTextView) root.findViewById(id);
        if(showMoreText == null) {
            throw createMissingViewException("tvShowMore");
        }
        id = R.id.tv_star;
        CustomTextView starText = (CustomTextView) root.findViewById(id);
        if(starText == null) {
            throw createMissingViewException("tvStar");
        }
        id = R.id.tv_status_unknow;
        CustomTextView statusUnknownText = (CustomTextView) root.findViewById(id);
        if(statusUnknownText == null) {
            throw createMissingViewException("tvStatusUnknow");
        }
        // Casting root to LinearLayout requires the layout's outermost element to be a
        // LinearLayout or a subclass of it.
        return new ContactsSectionBinding((LinearLayout) root, allText, clearAllText, sectionText, showMoreText,
                starText, statusUnknownText);
    }

    /**
     * Only builds the exception; the callers throw it. The message is, for example, "Missing
     * required view with ID: tvStar".
     */
    private static NullPointerException createMissingViewException(String viewId) {
        return new NullPointerException("Missing required view with ID: ".concat(viewId));
    }
}
