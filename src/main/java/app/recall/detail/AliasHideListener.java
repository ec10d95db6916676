/*
 * Glide request listener that hides the recent-call detail activity's short-alias text as soon as
 * an image resource is ready. Both callbacks return false, so Glide still applies the resource, or
 * its own error handling, to the target itself. A failed load leaves the alias text unchanged.
 */
package app.recall.detail;

import android.view.View;

import androidx.annotation.Nullable;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class AliasHideListener implements RequestListener {
    public final RecentCallDetailActivity activity;

    public AliasHideListener(RecentCallDetailActivity activity) {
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
