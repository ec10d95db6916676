/*
 * Binds a header block and a RecyclerView list under a ConstraintLayout root. The header is a
 * LinearLayout with title and subtitle texts. Callers get typed references to each view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Argument names differ from field names: header fills container, recyclerView fills list,
     * titleView fills titleText, and subtitleView fills subtitleText. In the arguments the title
     * comes before the subtitle, which is the reverse of the field declarations, so the two lists
     * must not be matched by position.
     */
    public ListHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout header,
            @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView titleView,
            @NonNull AppCompatTextView subtitleView) {
        this.rootView = rootView;
        this.container = header;
        this.list = recyclerView;
        this.titleText = titleView;
        this.subtitleText = subtitleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
