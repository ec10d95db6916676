/*
 * Brightness popup subclass that reacts to font size changes on the post detail screen. It wraps
 * the new value in a ProgressItem and passes it as a change payload to the activity's detail
 * adapter. It then calls notifyDataSetChanged, which rebinds every row.
 */
package app.newsportal.detail;

import android.app.Activity;
import android.view.View;

import com.galdarel.messenger.ui.newPortal.torreVoDetail.TorreVoDetailActivity;
import com.galdarel.messenger.ui.newPortal.torreVoDetail.NewsPortalDetailAdapter;

import app.chat.base.BrightnessPopup;
import app.newsportal.detail.item.DetailItem;
import app.newsportal.detail.item.ProgressItem;

public class NewsDetailProgressCallback extends BrightnessPopup {

    public final TorreVoDetailActivity activity;

    public NewsDetailProgressCallback(TorreVoDetailActivity activity, Activity _activity, View rootView) {
        super(_activity, rootView);
        this.activity = activity;
    }

    @Override
    public void onFontSizeChanged(Float progress) {
        DetailItem item = new ProgressItem(progress);
        NewsPortalDetailAdapter adapter = activity.adapter;
        adapter.notifyItemChanged(adapter.items.indexOf(item.getType() == 1), item);
        adapter.notifyItemChanged(adapter.items.indexOf(item.getType() == 0), item);
        adapter.notifyItemChanged(adapter.items.indexOf(item.getType() == 2), item);
        adapter.notifyDataSetChanged();
    }
}
