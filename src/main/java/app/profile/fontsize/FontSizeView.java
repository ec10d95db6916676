/*
 * Receives the font scale that the presenter loads, for display.
 */
package app.profile.fontsize;

import app.data.state.BaseView;

public interface FontSizeView extends BaseView {
    void showFontSize(float fontSize);
}
