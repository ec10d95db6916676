/*
 * Presenter operations to show the stored font scale and to read or save the font size index.
 */
package app.profile.fontsize;

import app.data.state.Presenter;

public interface FontSizeContract<V extends FontSizeView> extends Presenter<V> {
    void loadFontSize();
    void saveFontSize(int position);
    int getFontSize();
}
