/*
 * Callback that receives the position of a clicked item.
 */
package app.ui.album.model;

public interface ItemListener {
    void onItemClick(int position);
}
