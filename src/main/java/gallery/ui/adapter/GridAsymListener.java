/*
 * Receives taps, download-button taps and long presses from GridAsymAdapter's cells.
 */
package gallery.ui.adapter;

import gallery.ui.adapter.item.GridAsymItem;

public interface GridAsymListener {

    void onLongPress();

    void onItemClick(int position, GridAsymItem item, boolean isDownloadClick);

    void onEmptyClick();
}
