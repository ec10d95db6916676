/*
 * Callback the adapter hands to each of its view holders, carrying a single position value.
 */
package app.signet.editimage;

public interface EditImageCallback {
	void onPositionChanged(int position);
}
