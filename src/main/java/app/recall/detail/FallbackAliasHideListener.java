/*
 * Glide listener that behaves like AliasHideListener: a ready resource sets the activity's
 * tvShortAlias to GONE, and a failed load changes nothing. Returning false from each callback lets
 * Glide carry on with its usual handling of the target, so this listener only adds the visibility
 * change.
 */
package app.recall.detail;

import android.view.View;

import androidx.annotation.Nullable;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class FallbackAliasHideListener implements RequestListener {
    public final RecentCallDetailActivity activity;

    public FallbackAliasHideListener(RecentCallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        activity.tvShortAlias.setVisibility(View.GONE);
        return false;
    }
}
