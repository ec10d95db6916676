/*
 * Pager adapter that builds one preview page per attachment entry. instantiateItem creates a
 * VideoPage or PhotoPage, adds its root view to the container and records the page in pages.
 * destroyItem removes the view and drops the matching page, so pages holds only the pages
 * currently alive, which is what findPageByKey searches.
 */
package app.media.previewer.recent;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.media3.common.util.UnstableApi;
import androidx.viewpager.widget.PagerAdapter;

import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

import e.i.a.o.h0.n.attachment.AttachmentItem;
import e.i.a.o.h0.preview.media.PhotoPage;
import e.i.a.o.h0.preview.media.PreviewPage;
import e.i.a.o.h0.preview.media.VideoPage;

import java.util.ArrayList;
import java.util.List;

public class ItemPagerAdapter extends PagerAdapter {

    /**
     * Backing list; getCount reads its size and instantiateItem indexes into it by position.
     */
    public List<AttachmentItem> entries;
    public ArrayList<PreviewPage> pages;
    /**
     * Optional filter offered each new page; the first time it returns false it is set to null and
     * never consulted again.
     */
    public PreviewerActivity.ItemFilter filter;

    /**
     * Returns null when no live page has the key, including entries whose page was never
     * instantiated or was already destroyed.
     */
    public PreviewPage findPageByKey(String key) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).item.key.equals(key))
                return pages.get(i);
        }

        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);

        PreviewPage target = null;

        // Only the first page with this position is released; if none matches, only the view is
        // removed.
        for (int i = 0; i < pages.size(); i++) {
            if (position == pages.get(i).position) {
                target = pages.get(i);
                break;
            }
        }

        if (target != null) {
            target.rootView.setOnClickListener(null);
            target.rootView = null;

            pages.remove(target);
        }
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @UnstableApi
    @Override
    public @NonNull Object instantiateItem(@NonNull ViewGroup container, int position) {
        PreviewPage page;

        int type = entries.get(position).type;

        // Type 3 builds a video page and type 1 a photo page; any other type throws.
        if (type == 3) {
            page = new VideoPage(entries.get(position), position);
        } else if (type == 1) {
            page = new PhotoPage(entries.get(position), position);
        } else {
            throw new IllegalStateException("unsupported item type");
        }

        pages.add(page);

        if (page.rootView == null) {
            page.rootView = page.createView(container);
        }

        container.addView(page.rootView);

        if (filter != null) {
            if (!filter.accept(page)) filter = null;
        }

        return page.rootView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    public ItemPagerAdapter(List<AttachmentItem> entries) {
        this.entries = entries;
        pages = new ArrayList<>();
    }
}
