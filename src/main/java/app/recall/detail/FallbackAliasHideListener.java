package app.recall.detail;

import android.view.View;

import androidx.annotation.Nullable;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import e.d.a.o.a;
import e.d.a.s.g_2;
import e.d.a.s.l.h_2;

public class FallbackAliasHideListener implements g_2 {
    public final RecentCallDetailActivity activity;

    public FallbackAliasHideListener(RecentCallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(@Nullable e.d.a.o.o.r e, Object model, h_2 target, boolean isFirstResource) {
        return false;
    }

    /**
     * Same as AliasHideListener: a successful load hides tvShortAlias, a failed one leaves it
     * shown, and both callbacks return false.
     */
    @Override
    public boolean a(Object resource, Object model, h_2 target, a dataSource, boolean isFirstResource) {
        activity.tvShortAlias.setVisibility(View.GONE);
        return false;
    }
}
