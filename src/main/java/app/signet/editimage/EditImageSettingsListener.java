/*
 * Receives one editing setting at a time: tool, color, rotation, scale, both flips, stroke width
 * and opacity.
 */
package app.signet.editimage;

import app.ui.editdetail.Alignment;

public interface EditImageSettingsListener {
	void setTool(Alignment tool);
	void setColor(int color);
	void setRotation(float rotation);
	void setScale(float scale);
	void setFlipHorizontal(boolean flipHorizontal);
	void setFlipVertical(boolean flipVertical);
	void setStrokeWidth(int width);
	void setOpacity(int opacity);
}
