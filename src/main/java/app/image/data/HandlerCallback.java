/*
 * Handler callback that handles no message itself, so Handler falls through to its own
 * handleMessage.
 */
package app.image.data;

import android.os.Handler;
import android.os.Message;

public class HandlerCallback implements Handler.Callback
{
	//////////////////////////////////
	// Public Instance Methods
	//////////////////////////////////
	@Override
	public boolean handleMessage(Message message) {
		return false;
	}
}
