/*
 * Binds the loading row, a LinearLayout that contains a ProgressBar. inflate builds the view tree,
 * attaches it to the parent if asked, checks that the progress bar exists and only then constructs
 * the binding. The constructor on its own just stores the root under two names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;

/**
 * ViewBinding for {@link R.layout#row_loading} which represents loading progress.
 * <p>
 * This layout use {@code LinearLayout}.
 */
public final class LoadingRowBinding implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;

  @NonNull
  public final LinearLayout root;

    public LoadingRowBinding(
            @NonNull LinearLayout root,
            @NonNull ProgressBar progressBar
    )
    {
        this.rootView = root;
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }

    @NonNull
    public static LoadingRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach)
    {
        // With attachToRoot set to false, parent only supplies layout parameters and the view is
        // not added, so the attach flag alone decides whether it is added.
        View root = inflater.inflate(R.layout.row_loading, parent, false);

        if( attach )
        {
            parent.addView(root);
        }

        String idName = "progressBar";
        int progressBarId = R.id.progressBar;

        ProgressBar progressBar = (ProgressBar) root.findViewById(progressBarId);

        // A layout without the progressBar ID fails here, before any binding exists, and the
        // message names the missing ID.
        if( progressBar == null )
        {
            throw new NullPointerException("Missing required view with ID: ".concat(idName));
        }

        // The cast requires the layout's top element to be a LinearLayout. Any other root type
        // throws ClassCastException here.
        return new LoadingRowBinding((LinearLayout) root, progressBar);
    }
}
