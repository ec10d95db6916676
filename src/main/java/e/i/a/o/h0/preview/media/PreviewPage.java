/*
 * Base type for one page of the media previewer. It holds the attachment item, the page's position
 * and its root view, and declares the lifecycle each page implements: createView builds and
 * returns the view, bind loads content, and pause, resume, reset, release and detach handle
 * playback and teardown. showToast gives each subclass one reusable custom toast.
 */
package e.i.a.o.h0.preview.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

import e.i.a.o.h0.n.attachment.AttachmentItem;

public abstract class PreviewPage {
    public AttachmentItem item;
    public int position;
    public View rootView;

    public PreviewPage(AttachmentItem item, int position) {
        this.item = item;
        this.position = position;
    }

    public abstract void bind();

    public Toast toast;

    public abstract void detach(PreviewerActivity.ActionCallback callback);

    public abstract void reset(boolean hideControls);

    public abstract void pause();

    public abstract void resume();

    public abstract void release();

    public abstract View createView(ViewGroup parent);

    public void showToast(Context context, String message) {
        View toastLayout = LayoutInflater.from(context).inflate(R.layout.view_custom_toast, null);

        TextView toastMessage = toastLayout.findViewById(R.id.tv_toast_content);

        // One Toast per page, created on first use and reused; while its earlier view is still on
        // screen a new message is dropped rather than queued, so two quick errors show only the
        // first, and the layout inflated above goes unused.
        if (toast == null) {
            toast = new Toast(context);
        }

        if (toast.getView() != null && toast.getView().isShown()) {
            return;
        }

        toastMessage.setText(message);
        toast.setView(toastLayout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
