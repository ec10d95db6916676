/*
 * Long-press listener that hands the pressed view and its FileAdapter to the adapter companion's
 * onContentLongClick.
 */
package app.chat.item.file;

import android.view.View;

public final class ItemFileLongClickListener implements View.OnLongClickListener {
    private final FileAdapter adapter;

    public ItemFileLongClickListener(FileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        FileAdapter.Companion.onContentLongClick(this.adapter, view);
        // False leaves the long press unconsumed.
        return false;
    }
}
