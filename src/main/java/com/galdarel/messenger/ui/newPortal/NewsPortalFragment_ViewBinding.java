/*
 * Looks up the fragment's views by id and assigns them to its fields, wiring the back icon to the
 * host's refresh action, then clears them all in unbind. The reference to the back view is held
 * here so its listener can be removed.
 */
package com.galdarel.messenger.ui.newPortal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

import app.bot.callback.ConversationActions;

public class NewsPortalFragment_ViewBinding implements Unbinder {
	public NewsPortalFragment target;
	public View backView;

	@UiThread
	public NewsPortalFragment_ViewBinding(final NewsPortalFragment target, View source) {
		this.target = target;

		target.rvNewsPortal = Utils.findRequiredViewAsType(source, R.id.rv_news_portal, "field 'rvNewsPortal'", RecyclerView.class);
		target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
		// The back view is found once and used both for the field and for the click listener. The
		// description names the field and handler in the error raised if it is missing.
		View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClicked'");
		target.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
		backView = view;
		view.setOnClickListener(new DebouncedClickListener() {

			@Override
			public void onDebouncedClick(View view) {
				// Read at click time, so a listener set in onAttach is used even though binding
				// happens earlier. A null listener makes the click do nothing.
				ConversationActions listener = target.optionClickListener;
				if (listener != null) {
					listener.onRefresh();
				}
			}
		});
		target.vaAvatar = Utils.findRequiredViewAsType(source, R.id.va_avatar, "field 'vaAvatar'", ViewAvatar.class);
		target.rlProgressLoading = Utils.findRequiredViewAsType(source, R.id.rl_progress_loading, "field 'rlProgressLoading'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NewsPortalFragment target = this.target;
		if (target == null) {
			// A second unbind throws, because target is cleared on the first.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.rvNewsPortal = null;
		target.tvAuthor = null;
		target.ivBack = null;
		target.vaAvatar = null;
		target.rlProgressLoading = null;

		// Removing the listener drops the anonymous class's reference to the fragment held by the
		// view.
		backView.setOnClickListener(null);
		backView = null;
	}
}
