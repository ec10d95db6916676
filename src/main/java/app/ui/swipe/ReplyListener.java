/*
 * Receives the adapter position of the row a reply swipe completed on.
 */
package app.ui.swipe;

public interface ReplyListener {
	void onReply(int position);
}
